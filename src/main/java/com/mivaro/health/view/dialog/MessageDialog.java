/*
 * Alert dialog based on CommonAlertDialog with the selector_dialog style that, once created, keeps
 * a reference to its message TextView.
 */
package com.mivaro.health.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

/*
 * 消息提示框
 */
public class MessageDialog extends CommonAlertDialog {
	/** 消息显示框 */
	private TextView messageView;
	private String TAG = MessageDialog.class.getCanonicalName();

	public MessageDialog( Context context ) {
		super( context, R.style.selector_dialog );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Log.d( TAG, "onCreate" );
		// Looked up after super.onCreate so the base class's setup runs first.
		messageView = findViewById( R.id.message );
	}
}
