package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

@Keep
public class JoinedPlayerInfoBean extends BaseRaceNetInfo {
}
