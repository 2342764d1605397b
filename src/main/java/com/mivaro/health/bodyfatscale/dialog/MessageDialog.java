/*
 * A CommonAlertDialog styled with R.style.selector_dialog that, when created, logs the event and
 * looks up the view with id message.
 */
package com.mivaro.health.bodyfatscale.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

public class MessageDialog extends CommonAlertDialog {

    private TextView messageView2;
    /**
     * The log tag is the class's canonical name.
     */
    private String tag = MessageDialog.class.getCanonicalName();
    public MessageDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        // The lookup runs after super.onCreate so the superclass setup runs first.
        messageView2 = findViewById(R.id.message);
    }


}
