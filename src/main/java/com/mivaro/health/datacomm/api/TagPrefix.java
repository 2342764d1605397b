/*
 * Shared prefix for log tags, put in front of each class name so these classes' logs can be
 * filtered together.
 */
package com.mivaro.health.datacomm.api;

public class TagPrefix {

    public static String prefix = "datacomm-z-";

}
