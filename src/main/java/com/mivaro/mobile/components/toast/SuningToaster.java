package com.mivaro.mobile.components.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class SuningToaster {

    public static void showMessage(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int messageRes) {
        showMessage(context, context.getText(messageRes));
    }
}
