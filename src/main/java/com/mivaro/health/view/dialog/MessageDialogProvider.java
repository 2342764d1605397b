/*
 * DialogProvider that builds a CustomDialog2 and fills it with a message and a positive button
 * bound to the listener given at construction. message and positiveTitle survive Activity
 * recreation through id-suffixed keys in the saved Bundle. A second path uses the owned bundle:
 * getBundle hands out a cleared Bundle for the caller to fill under the keys positive_title and
 * message, and restoreFromBundle then copies those values into the fields.
 */
package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;

/**
 * 信息对话框提供者
 */
public class MessageDialogProvider implements DialogProvider {
	/** 正向按钮文案 */
	protected CharSequence positiveTitle;
	/** 消息 */
	protected CharSequence message;
	/** 监听 */
	private android.view.View.OnClickListener listener;
	/** 上下文 */
	private Context context;
	/** bundle */
	private Bundle bundle;

	/**
	 * Constructor
	 *
	 * @param context Context
	 * @param listener OnClickListener
	 */
	public MessageDialogProvider( Context context, android.view.View.OnClickListener listener ) {
		this.context = context;
		this.listener = listener;
		this.bundle = new Bundle();
	}

	/**
	 * 创建一个对话框
	 *
	 * @return dialog
	 */
	@Override
	public Dialog createDialog() {
		final CustomDialog2 dialog = new CustomDialog2( context, R.style.selector_dialog );
		dialog.setCancelable( true );
		// Can be cancelled with the back key but not by touching outside.
		dialog.setCanceledOnTouchOutside( false );
		return dialog;
	}

	/**
	 * 更新对话框
	 *
	 * @param dialog dialog
	 */
	@Override
	public void updateDialog( Dialog dialog ) {
		CustomDialog2 dia = (CustomDialog2) dialog;
		// A null or empty message leaves whatever message the dialog already shows.
		if (message != null && message.length() > 0) {
			dia.setMessage( message );
		}
		dia.setCancelable( true );
		dia.setPositiveButton( positiveTitle, listener );
	}

	/**
	 * 用户存储dialog的状态
	 *
	 * @param outState bundle
	 * @param id dialog的id
	 */
	@Override
	public void saveState(Bundle outState, int id) {
		// The id suffix keeps providers that share one Bundle apart; for example, id 2 writes
		// dialog_message2 and dialog_pos_title2.
		outState.putCharSequence("dialog_message" + id, message);
		outState.putCharSequence("dialog_pos_title" + id, positiveTitle);
	}

	/**
	 * 恢复dialog的状态
	 *
	 * @param savedInstanceState bundle
	 * @param id dialog的id
	 */
	@Override
	public void restoreState(Bundle savedInstanceState, int id) {
		positiveTitle = savedInstanceState.getString( "dialog_pos_title" + id );
		message = savedInstanceState.getString("dialog_message" + id);
	}

	/**
	 * 从bundle中恢复状态
	 */
	@Override
	public void restoreFromBundle() {
		if (bundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		positiveTitle = bundle.getString("positive_title");
		message = bundle.getString("message");
	}

	/**
	 * 获取bundle
	 *
	 * @return bundle
	 */
	@Override
	public Bundle getBundle() {
		if (bundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		// Cleared before return, so values put by an earlier caller are gone and restoreFromBundle
		// reads only what the new caller adds.
		bundle.clear();
		return bundle;
	}

	/** 对话框 */
	static class CustomDialog2 extends CommonAlertDialog {
		/**
		 * 构造函数
		 * @param context
		 * @param themeResId
		 */
		public CustomDialog2( Context context, int themeResId ) {
			super( context, themeResId );
		}

		@Override
		protected void onCreate( Bundle savedInstanceState ) {
			super.onCreate( savedInstanceState );
		}
	}
}
