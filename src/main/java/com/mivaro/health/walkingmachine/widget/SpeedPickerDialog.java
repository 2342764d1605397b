package com.mivaro.health.walkingmachine.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.NumberPicker;

/**
 * 类描述：定速模式的速度选择弹框（带标题，关闭时通知）
 */
public class SpeedPickerDialog extends NumberPicker {

    private int titleRes;
    private DismissListener dismissListener;

    public SpeedPickerDialog(Activity activity) {
        super(activity);
        a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDismiss();
            }
        });
    }

    public void setDividerBitmap(Bitmap bitmap) {
        a(bitmap);
    }

    /**
     * 选择区高度(dp)
     */
    public void setPickerHeight(int heightDp) {
        c(heightDp);
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected View f() {
        View wheel = super.f();
        if (titleRes == 0) {
            return wheel;
        }
        LinearLayout layout = new LinearLayout(A);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = i();
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(wheel);
        return layout;
    }

    @Override
    public void g() {
        super.g();
        notifyDismiss();
    }

    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
