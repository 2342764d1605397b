/*
 * Opens the web view activity whose class name is configured in LoginContext, passing the page
 * address as the "url" extra. Nothing happens when no class name is set. Optionally it finishes
 * the launching activity after starting the new one.
 */
package com.mivaro.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WebViewLauncher {

    private Context context;
    private boolean finishAfterLaunch;

    private String logTag = WebViewLauncher.class.getSimpleName();

    public WebViewLauncher(Context context, boolean finishAfterLaunch) {
        this.context = context;
        this.finishAfterLaunch = finishAfterLaunch;
    }

    public WebViewLauncher(Context context) {
        this(context, false);
    }

    private void startIntent(Intent intent) {
        boolean isActivity = (context instanceof Activity);
        if (!isActivity) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finishAfterLaunch has no effect for a context that is not an Activity.
        if (finishAfterLaunch && isActivity) {
            ((Activity) context).finish();
        }
    }

    public void openWebView(String url) {
        Log.d(logTag, "toWebview url: " + url);
        if (LoginContext.getInstance().getWebViewClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(context, LoginContext.getInstance().getWebViewClassName());
            intent.putExtra("url", url);
            startIntent(intent);
        }
    }

}
