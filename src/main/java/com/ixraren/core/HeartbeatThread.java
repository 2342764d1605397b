/*
 * Sends a "--check--" string through MessageManager every two seconds while both running and
 * heartbeatActive are set. Clearing either flag ends the loop after at most one more send, because
 * the send follows the sleep.
 */
package com.ixraren.core;

class HeartbeatThread extends Thread {

    final MessageManager messageManager;
    HeartbeatThread(MessageManager messageManager){
        this.messageManager = messageManager;
    }
    
    @Override
    public void run() {
        while (messageManager.running && messageManager.heartbeatActive) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            messageManager.sendString("--check--");
        }
    }

}
