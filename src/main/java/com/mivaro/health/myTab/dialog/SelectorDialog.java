package com.mivaro.health.myTab.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

/**
 * Dialog built with the selector_dialog style.
 */
public class SelectorDialog extends CommonAlertDialog {


    private String tag = SelectorDialog.class.getCanonicalName();

    private TextView messageView;

    public SelectorDialog(Context context) {
        super(context,R.style.selector_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag,"onCreate");
        // messageView is null until onCreate runs. It stays null if the layout has no
        // R.id.message view.
        messageView = (TextView) findViewById(R.id.message);
    }

}
