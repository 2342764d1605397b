/*
 * DialogProvider for a spinner-style ProgressDialog. createDialog builds it with the translucent
 * style and keeps its ProgressBar when setView runs; updateDialog swaps the content for
 * view_load_background, shows the message if it is non-empty and makes the bar visible. title and
 * message are saved and restored under id-suffixed keys, and getBundle and restoreFromBundle
 * follow the same Bundle pattern as the other providers.
 */
package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.R;

/**
 * 加载进度对话框提供器
 */
public class ProgressDialogProvider implements DialogProvider {
	private CharSequence title;
	private CharSequence message;
	private ProgressBar progressBar;
	private Context context;
	private Bundle bundle;

	public ProgressDialogProvider(Context context) {
		this.context = context;
		this.bundle = new Bundle();
	}

	/**
	 * 创建一个对话框
	 * 
	 * @return dialog
	 */
	@Override
	public Dialog createDialog() {
		ProgressDialog pd = new ProgressDialog(context, R.style.translucent) {

			@Override
			public void setView(View view) {
				super.setView(view);
				// progressBar is captured from the view passed to setView, so updateDialog depends
				// on setView having already run on this dialog.
				progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
			}

		};
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.setTitle(R.string.app_name);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return pd;
	}

	/**
	 * 更新对话框的内容
	 * 
	 * @param dialog 对话框
	 */
	@Override
	public void updateDialog(Dialog dialog) {
		ProgressDialog progressDialog = (ProgressDialog) dialog;
		progressDialog.setContentView(R.layout.view_load_background);
		// An empty message leaves the message view at the visibility its layout gives it.
		if (message.length() > 0) {
			TextView msgView = (TextView) progressDialog.findViewById(R.id.message);
			msgView.setText(message);
			msgView.setVisibility(View.VISIBLE);
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 用户存储dialog的状态
	 * 
	 * @param outState bundle
	 * @param id dialog的id
	 */
	@Override
	public void saveState(Bundle outState, int id) {
		// The field is rebound to outState, so later getBundle and restoreFromBundle work on the
		// Activity's Bundle rather than the one made in the constructor; restoreState rebinds it
		// in the same way.
		bundle = outState;
		if (bundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		// Keys carry the id; for example, id 0 writes dialog_title0 and dialog_message0.
		bundle.putCharSequence("dialog_title" + id, title);
		bundle.putCharSequence("dialog_message" + id, message);
	}

	/**
	 * 恢复dialog的状态
	 * 
	 * @param savedInstanceState bundle
	 * @param id dialog的id
	 */
	@Override
	public void restoreState(Bundle savedInstanceState, int id) {
		bundle = savedInstanceState;
		if (bundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		title = bundle.getCharSequence("dialog_title" + id);
		message = bundle.getCharSequence("dialog_message" + id);
	}

	/**
	 * 从bundle中恢复状态
	 */
	@Override
	public void restoreFromBundle() {
		if (bundle == null) {
			throw new RuntimeException("bundle should not be null");
		}
		title = bundle.getCharSequence("title");
		message = bundle.getCharSequence("message");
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
		bundle.clear();
		return bundle;
	}

}
