package com.mivaro.health.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 对话框的提供者
 */
public interface DialogProvider {

    /**
     * 创建一个新的对话框
     * @return 对话框
     */
    Dialog createDialog();

    /**
     * 更新对话框的内容
     * @param dialog 对话框
     */
    void updateDialog(Dialog dialog);

    /**
     * 用户存储dialog的状态
     * @param outState bundle
     * @param id dialog的id
     */
	void saveState(Bundle outState, int id);

	/**
	 * 恢复dialog的状态
	 * @param savedInstanceState bundle
	 * @param id dialog的id
	 */
	void restoreState(Bundle savedInstanceState, int id);

	/**
	 * 从bundle中恢复状态
	 */
	void restoreFromBundle();

    /**
     * 返回Bundle
     * @return bundle
     */
    Bundle getBundle();
}
