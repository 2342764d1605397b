package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;

/**
 * Stand-in for the YunXin IM SDK's message list screen (the SDK is not served): an empty screen.
 */
public class NewsListActivity extends Activity {
}
