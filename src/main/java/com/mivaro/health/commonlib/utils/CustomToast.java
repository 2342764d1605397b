/*
 * Wraps a long, centered Toast whose content is inflated from a layout the caller chooses. The
 * constructor sets the message text, setIconResource can fill an icon, and show displays the
 * toast.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commonlib.R;

/**
 * 自定义样式的toast
 */
public class CustomToast {
    private String message;
    private Toast toast;
    private TextView messageView;
    private ImageView iconView;
    private boolean visible = true;
    /**
     * Handler() binds to the Looper of the constructing thread, so the object must be built on a
     * thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    
    public CustomToast(Context context, int view_id, String message) {
        
        this.message = message;
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(view_id, null);
        
        // The layout must contain a TextView with id toast_msg, or setText throws. The icon_iv
        // view may be absent, which setIconResource tolerates.
        messageView = (TextView)layout.findViewById(R.id.toast_msg);
        iconView = (ImageView)layout.findViewById(R.id.icon_iv);
        messageView.setText(this.message);
        
        Log.i("ToastUtil", "Toast start...");
        if (toast == null) {
            toast = new Toast(context);
            Log.i("ToastUtil", "Toast create...");
        }
        
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
    }
    
    public void setIconResource(int icon_id) {
        if (null != iconView) {
            iconView.setBackgroundResource(icon_id);
        }
    }
    
    public void show() {
        toast.show();
        Log.i("ToastUtil", "Toast show...");
    }
    
}
