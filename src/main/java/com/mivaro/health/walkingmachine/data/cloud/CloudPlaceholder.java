/*
 * Declares an empty class in the cloud package with no members.
 */
package com.mivaro.health.walkingmachine.data.cloud;

public class CloudPlaceholder {

}
