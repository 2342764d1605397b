/*
 * Shows one custom-styled toast at a time from any thread. Calls made on the main thread build and
 * show the toast at once. Other threads post the work to a main-looper handler along with the
 * application context. Each new toast cancels the previous one, which is held in a static field.
 */
package com.mivaro.health.walkingmachine.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.mivaro.health.walkingmachine.R;

public class ToastHelper {

    private static Toast toast;
    private static Handler mainHandler;

    public static void show( final Context context,
                             @NonNull final String message) {
        // Compares thread ids to detect the main thread, since a Toast must be built on a thread
        // with a Looper.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            showToast(context, message);
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The posted task captures the application context, so it does not hold the caller's
            // context until it runs.
            final Context appContext = context.getApplicationContext();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(appContext, message);
                }
            });
        }
    }

    public static void show(final Context context,
                            @StringRes int stringId) {
        show(context, context.getString(stringId));
    }

    private static void showToast(final Context context,
                           @NonNull String message) {
        if (toast != null) {
            toast.cancel();
        }
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_view,null);
        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_margin_bottom));
        toast.setText(message);
        // Messages longer than 20 characters use the long duration. For example, a 21-character
        // text gets LENGTH_LONG, while a text of exactly 20 characters stays LENGTH_SHORT.
        if(message.length()>20){
            toast.setDuration(Toast.LENGTH_LONG);
        }else{
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
