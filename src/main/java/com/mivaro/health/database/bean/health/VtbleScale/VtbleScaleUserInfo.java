package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

/**
 * The user data a scale calculation used.
 */
@Keep
public class VtbleScaleUserInfo {
}
