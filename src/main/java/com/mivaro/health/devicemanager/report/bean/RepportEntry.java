/*
 * Empty marker class with no members, kept by @Keep annotation.
 */
package com.mivaro.health.devicemanager.report.bean;

import android.support.annotation.Keep;

@Keep
public class RepportEntry {

}
