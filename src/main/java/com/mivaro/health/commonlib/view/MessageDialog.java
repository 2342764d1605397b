/*
 * Dialog built on the shared alert dialog base with the selector_dialog style. On creation it
 * finds the TextView whose id is message and stores it as messageView.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

public class MessageDialog extends CommonAlertDialog {

    private TextView messageView;
    private String tag = MessageDialog.class.getCanonicalName();


    public MessageDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(tag, "onCreate");
        // The lookup comes after super.onCreate so that the base class has finished its setup
        // before the view is searched.
        messageView = findViewById(R.id.message);
    }
}
