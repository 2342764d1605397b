/*
 * Shows one image loaded from a URL in a themed dialog. Tapping the image dismisses the dialog.
 */
package com.mivaro.health.myTab.feedback.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivaro.health.R;

/**
 * @ClassName： FullscreenImageDialog
 * @Description： 全屏图片展示弹窗
 */
public class FullscreenImageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView imageView;

    public FullscreenImageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image_dialog_layout);
        initViews();
    }

    /**
     * imageView is only set in onCreate, which runs when the dialog is first shown. Call this
     * after show(), otherwise Glide is given a null target.
     */
    public void loadImage(String url) {
    Glide.with(context).load(url).into(imageView);
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_pic);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pic) {
            dismiss();
        }
    }
}
