/*
 * Declares a constants class that defines no fields or methods.
 */
package com.mivaro.health.commonlib.Constants;

public class EmptyConstants {
}
