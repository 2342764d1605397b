/*
 * Dialog on the common alert dialog base with the selector_dialog style. Its onCreate logs and
 * looks up the message view once the base setup has run.
 */
package com.mivaro.health.running.startrun.customview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.running.R;

public class MessageDialog extends CommonAlertDialog {
    private TextView messageView;

    private String logTag = MessageDialog.class.getCanonicalName();

    /**
     * Only the style is chosen here; no text or layout is set by this constructor.
     */
    public MessageDialog(Context context) {
        super(context, R.style.selector_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        messageView = (TextView) findViewById(R.id.message);

    }


}
