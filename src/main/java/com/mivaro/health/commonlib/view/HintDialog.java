/*
 * Dialog built on the shared alert dialog base with the selector_dialog style. On creation it
 * finds the TextView whose id is message and keeps it in hintView.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

public class HintDialog extends CommonAlertDialog {


    private TextView hintView;
    private String tag = HintDialog.class.getCanonicalName();

    public HintDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(tag, "onCreate");
        // The lookup runs after super.onCreate so that the base class finishes its setup first.
        hintView = findViewById(R.id.message);
    }
}
