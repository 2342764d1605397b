/*
 * Holds one process-wide mutable flag that starts false until it is assigned.
 */
package com.mivaro.health.walkingmachine.state;

public class ModuleState {

    public static boolean enabled = false;

}
