/*
 * Small helpers: a time-seeded random integer and a close that accepts a null socket.
 */
package com.branoro.airkiss.sdk;

import java.net.DatagramSocket;
import java.util.Random;

class NetUtils2 {
    /**
     * 获得一个0~max的随机数
     */
    public static int randomInt(int max) {
        Random random = new Random(System.currentTimeMillis());
        // nextInt is exclusive of its bound, so adding 1 makes max reachable: max 255 gives 256
        // possible values, 0 through 255.
        return random.nextInt(max + 1);
    }

    public static void closeQuietly(DatagramSocket socket) {
        if (socket != null) {
            socket.close();
        }
    }
}
