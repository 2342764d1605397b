/*
 * Something a screen frees by calling release() when the screen is destroyed.
 */
package com.mivaro.health.commonlib.base;

public interface Releasable {
    void release();
}
