/*
 * Edits the user's nickname, which starts prefilled from the "nickName" intent extra. Saving
 * non-blank text calls the presenter's saveNickname. Blank text first asks for confirmation and
 * then clears the nickname field through clearFields. The loading dialog, finishLoading and
 * onResult share the "nick_name_edit_key" key, so only this screen's result closes the page or
 * shows the stored error.
 */
package com.mivaro.mobile.login.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.userinfo.mvp.contract.HeadImageView;
import com.mivaro.mobile.login.userinfo.mvp.presenter.NicknamePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改昵称
 */

public class NicknameEditActivity extends BaseActivity implements View.OnClickListener
        , HeadImageView {
    private static final String TAG = "NicknameEditActivity";
    private EditText nicknameEditText;
    private Button deleteButton;
    private NicknamePresenter presenter;
    /**
     * Holds the error text from showUploadError so onResult can toast it; it is null until a
     * failure happens.
     */
    private String nickname = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);
        presenter = new NicknamePresenter(this);
        // Non-production environments show the environment name in the title, for example "昵称_"
        // followed by its toString.
        if(EnvConfig.getEnv() == HealthConfig.Env.PRD){
            setTitleText("昵称");
        }else{
            setTitleText("昵称_" + EnvConfig.getEnv().toString());
        }
        initView();
    }

    public void initView() {
        nicknameEditText = (EditText) findViewById(R.id.et_nickname);
        headerButton = (Button) findViewById(R.id.btn_positive);
        headerButton.setVisibility(View.VISIBLE);
        headerButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickName");
        // The cursor is placed after the prefilled text so typing continues at the end.
        if(!TextUtils.isEmpty(nickName)){
            nicknameEditText.setText(nickName);
            nicknameEditText.setSelection(nicknameEditText.getText().length());
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nicknameEditText.setText("");
            }
        });
    }

    @Override
    public void showUploadSuccess() {
        finishLoading(true,"nick_name_edit_key");
    }

    @Override
    public void showUploadError(String message) {
        // The message must be stored before finishLoading, because the failure branch of onResult
        // toasts this field.
        nickname = message;
        finishLoading(false, "nick_name_edit_key");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_positive){
            // Whitespace-only input counts as empty and is treated as a request to clear the
            // nickname, which needs confirmation.
            if (TextUtils.isEmpty(nicknameEditText.getText().toString().trim())) {
            	showClearConfirmDialog(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showLoadingDialog(1, "", "nick_name_edit_key");
						ArrayList<String> field=new ArrayList<>();
						// A single field code is sent, so only that one field is cleared.
						field.add("276000000020");
						presenter.clearFields(field);
					}
				});
            }else {
				showLoadingDialog(1, "", "nick_name_edit_key");
				// The untrimmed text is sent, so leading and trailing spaces are kept.
				presenter.saveNickname(nicknameEditText.getText().toString());
			}

        }
    }

    @Override
    public void onResult(boolean success, String key) {
        super.onResult(success, key);
        // Results for other keys only reach the base class handling.
        if ("nick_name_edit_key".equals(key)) {
            if (success) {
                finish();
            } else {
                Toast.makeText(this, nickname, Toast.LENGTH_LONG).show();
            }
        } 
    }
    
    private void showClearConfirmDialog(View.OnClickListener listener) {
        CommonAlertDialog dlg = new CommonAlertDialog(this);
        dlg.setTipsText(getString(R.string.dialog_clear_user_info_title));
        dlg.setMessage(getString(R.string.dialog_clear_user_info_content));
        dlg.setPositiveButton(getString(R.string.app_dialog_confirm), listener);
        dlg.setNegativeButton(getString(R.string.app_dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
        });
        dlg.show();
        // show() runs the dialog's onCreate first, so the gravity is applied after the dialog's
        // views exist.
        dlg.setMessageGravity(Gravity.LEFT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }
}
