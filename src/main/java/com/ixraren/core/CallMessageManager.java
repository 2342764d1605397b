/*
 * Sends input and text messages to a remote device through a MessageManager, and opens the TCP
 * socket used to reach a target device. Each send method does nothing when messageManager is null.
 * sendTouchEvent packs the touch points into a compact little-endian byte message before
 * forwarding it. getSocket stores the address it dialled in the static lastSocketAddress, which
 * getSocketAddress later returns.
 */
package com.ixraren.core;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

public class CallMessageManager {
	private final static String LOG_TAG = "CallMessageManager";
	public MessageManager messageManager;
	public Socket socket;
    /**
     * Static, so every instance shares it; it holds the address from the most recent getSocket
     * call whether or not that connect succeeded.
     */
    public static InetSocketAddress lastSocketAddress;
    /**
     * Touch message layout, all ints little-endian: point count at byte 0, event at 4, width at 8,
     * height at 12, then one 8-byte x/y pair per point starting at byte 16.
     */
    private final static int POINT_BYTE_SIZE = 8;

    private static final int DEVICE_WIDTH_BYTE_START = 8;
    private static final int DEVICE_HEIGHT_BYTE_START = 12;
    private static final int EVENT_BYTE_START = 4;
    private static final int POINT_X_BYTE_START = 16;
    private static final int POINT_Y_BYTE_START = 20;
    /**
     * Size of the scratch buffer, which fits at most (1024 - 16) / 8 = 126 points; a larger pCount
     * throws ArrayIndexOutOfBoundsException.
     */
    private final static int BYTE_ARRAY_SIZE = 1024;

	
	public CallMessageManager(Handler pDiscoverErroHandler,Handler pDisConnectHandler){
		messageManager=new MessageManager(pDiscoverErroHandler,pDisConnectHandler);
	}
	
	
	public void sendKeyEvent(int pValue){
		if(messageManager!=null){
			messageManager.sendKeyEvent(pValue);
		}
		
	}



	/**
	 * pX and pY need at least pCount entries, and pDeviceResolution needs at least two (width,
	 * height).
	 */
	public void sendTouchEvent(int pCount, int pEvent, int[] pDeviceResolution, int[] pX, int[] pY) {
		if(messageManager != null){

            byte[] downMessageNative = new byte[BYTE_ARRAY_SIZE];

            putIntLittleEndian(downMessageNative, pCount, 0);
            putIntLittleEndian(downMessageNative, pEvent, EVENT_BYTE_START);
            putIntLittleEndian(downMessageNative, pDeviceResolution[0],
                    DEVICE_WIDTH_BYTE_START);
            putIntLittleEndian(downMessageNative, pDeviceResolution[1],
                    DEVICE_HEIGHT_BYTE_START);
            // put a sequence of x/y pairs
            int offset;
            for (int i = 0; i < pCount; i++) {
                offset = i * POINT_BYTE_SIZE;
                putIntLittleEndian(downMessageNative, pX[i], offset + POINT_X_BYTE_START);
                putIntLittleEndian(downMessageNative, pY[i], offset + POINT_Y_BYTE_START);
            }

            // Only the used prefix is sent; for pCount 2 the length is 16 + 8 * 2 = 32 bytes.
            int length = POINT_X_BYTE_START + POINT_BYTE_SIZE
                    * pCount;
            byte[] downMessageShort = new byte[length];
            System.arraycopy(downMessageNative, 0, downMessageShort, 0, length);

            messageManager.sendTouchEvent(downMessageShort);
		}
	}


    /**
     * Writes the low byte first, so 0x01020304 written at pos becomes bytes 04 03 02 01; pos + 3
     * must lie inside the array.
     */
    private void putIntLittleEndian(byte[] bytes, int i, int pos) {
        bytes[pos + 3] = (byte) (0xFF & (i >> 24));
        bytes[pos + 2] = (byte) (0xFF & (i >> 16));
        bytes[pos + 1] = (byte) (0xFF & (i >> 8));
        bytes[pos] = (byte) (0xFF & (i >> 0));
    }

	public void sendString(String pValue){
		if(messageManager!=null){
			messageManager.sendString(pValue);
		}
		
	}
	public void sendVideo(String cid,String vid){
		if(messageManager!=null){
			// Both ids go out as one plain string message; for example, cid 7 and vid 9 give
			// "cid:7,vid:9".
			messageManager.sendString("cid:"+cid+",vid:"+vid);
		}
		
	}
	public void setsocket(Socket pSocket,CoreManager pCoreManager){
		if(messageManager!=null){
			 messageManager.setSocket(pSocket,pCoreManager);
		}
	
	}
	
	public void closeSocket(){
		if(messageManager!=null){
			messageManager.closeSocket();
		}
	}

	
public void tearDown() {
		
		if(messageManager!=null){
			messageManager.tearDown();
		}
	}
	
	
	public InetSocketAddress getSocketAddress(){
		
		return lastSocketAddress;
	}


	private final static int SOCKET_CREATION_TIMEOUT_MS = 3000;
	
	/**
	 * A negative port returns null after closing the unused socket, and lastSocketAddress is left
	 * unchanged in that case; otherwise the connect timeout is 3000 ms.
	 */
	public Socket getSocket(RemoteDevice mTargetDev) throws GeneralSecurityException, IOException{

            Socket socket = new Socket();
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);

            int port = mTargetDev.getPort();
            if (port < 0) {
                socket.close();
                return null;
            }
            InetSocketAddress sockaddr = new InetSocketAddress(
                    mTargetDev.getAddress(), port);
            try {
                socket.connect(sockaddr, SOCKET_CREATION_TIMEOUT_MS);
            } catch (IOException e) {
                // connection failures are ignored; the socket is returned anyway
            }
            lastSocketAddress = sockaddr;
            return socket;
        
	}

	
}
