/*
 * Stand-in for the player's QoS reporting SDK (com.ixraren.qos, not in the tree and served by no
 * registry). It reports nothing; it only lets the player build its statistics.
 */
package com.ixraren.qos;

public class QosManager {

    public QosManager(Object videoViewManager) {
    }
}
