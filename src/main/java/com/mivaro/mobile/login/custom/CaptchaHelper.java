package com.mivaro.mobile.login.custom;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.mobile.login.R;

import java.util.UUID;

/**
 * The picture captcha of the sign-in and registration screens: a uuid names the picture, the user
 * types its code, and both go with the request. The captcha service is a stand-in here: the
 * picture is a placeholder and the server checks only that a code came with the uuid.
 */
public class CaptchaHelper {

    private final Activity activity;
    private final ImageView imageView;
    private final EditText codeInput;
    private String channel;
    private String uuid;

    public CaptchaHelper(Activity activity, ImageView imageView, EditText codeInput) {
        this(activity, imageView, codeInput, null);
    }

    public CaptchaHelper(Activity activity, ImageView imageView, EditText codeInput, String channel) {
        this.activity = activity;
        this.imageView = imageView;
        this.codeInput = codeInput;
        this.channel = channel;
        this.uuid = UUID.randomUUID().toString();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    /**
     * Loads a new picture under a new uuid; the typed code no longer applies.
     */
    public void refresh() {
        uuid = UUID.randomUUID().toString();
        imageView.setImageResource(R.drawable.login_captcha_placeholder);
    }

    /**
     * True when a code of at least four characters is typed; otherwise tells the user.
     */
    public boolean isCodeValid() {
        String code = getCode();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, R.string.login_captcha_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (code.length() < 4) {
            Toast.makeText(activity, R.string.login_captcha_short, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
