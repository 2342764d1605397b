/*
 * Declares an empty class in the local package with no members.
 */
package com.mivaro.health.walkingmachine.data.local;

public class LocalPlaceholder {

}
