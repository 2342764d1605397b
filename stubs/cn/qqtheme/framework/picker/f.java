// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.WheelPicker: a dialog at the bottom of the screen with a cancel and a
// confirm button above wheels. Subclasses make the wheels (f()) and report the pick (g()).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class f {
    /** The activity the dialog shows over. */
    protected Activity A;
    /** Wheel style: line space, text padding, text size (sp), typeface, colours, offset, flags. */
    protected float n = 2.5f;
    protected int o = -1;
    protected int p = 16;
    protected Typeface q = Typeface.DEFAULT;
    protected int r = 0xff999999;
    protected int s = 0xff333333;
    protected int v = 2;
    protected boolean w = true;
    protected boolean x = true;
    protected boolean y = true;
    protected WheelView.c z = new WheelView.c();
    protected Bitmap dividerBitmap;

    private Dialog dialog;
    private int heightDp;
    private int paddingXDp;
    private int paddingYDp;
    private boolean cancelOnTouchOutside = true;
    private CharSequence cancelText = "取消";
    private int cancelTextColor = 0xff666666;
    private View.OnClickListener cancelListener;

    public f(Activity activity) {
        A = activity;
    }

    /** makeCenterView */
    protected abstract View f();

    /** onSubmit: the confirm button was pressed. */
    public abstract void g();

    /** createWheelView, styled as set. */
    protected WheelView h() {
        WheelView wheel = new WheelView(A);
        wheel.setLineSpaceMultiplier(n);
        if (o > 0) {
            wheel.setTextPadding(o);
        }
        wheel.setTextSize(p);
        wheel.setTypeface(q);
        wheel.a(r, s);
        wheel.setDividerConfig(z);
        wheel.setDividerBitmap(dividerBitmap);
        wheel.setOffset(v);
        wheel.setCycleDisable(w);
        wheel.setUseWeight(x);
        wheel.setTextSizeAutoFit(y);
        return wheel;
    }

    /** createLabelView */
    protected TextView i() {
        TextView label = new TextView(A);
        label.setTextColor(s);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, p);
        return label;
    }

    /** Divider picture drawn above and below the selected item. */
    public void a(Bitmap divider) {
        dividerBitmap = divider;
    }

    /** setLineSpaceMultiplier */
    public void a(float multiplier) {
        n = multiplier;
    }

    /** setCycleDisable */
    public void a(boolean cycleDisable) {
        w = cycleDisable;
    }

    /** The cancel button's action (it dismisses the dialog by default). */
    public void a(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** setHeight, in dp. */
    public void c(int heightDp) {
        this.heightDp = heightDp;
    }

    /** setUseWeight */
    public void c(boolean useWeight) {
        x = useWeight;
    }

    /** setTextSize, in sp. */
    public void d(int textSize) {
        p = textSize;
    }

    /** setTextSizeAutoFit */
    public void d(boolean autoFit) {
        y = autoFit;
    }

    /** setTextPadding, in px. */
    public void e(int padding) {
        o = padding;
    }

    /** setDividerVisible */
    public void e(boolean visible) {
        z.a(visible);
    }

    /** setCanceledOnTouchOutside */
    public void f(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    /** setCancelText */
    public void f(int textRes) {
        cancelText = A.getText(textRes);
    }

    /** setCancelTextColor */
    public void g(int color) {
        cancelTextColor = color;
    }

    /** setContentPadding around the wheels, in dp: left and right, top and bottom. */
    public void g(int leftAndRightDp, int topAndBottomDp) {
        paddingXDp = leftAndRightDp;
        paddingYDp = topAndBottomDp;
    }

    /** show */
    public void m() {
        if (dialog == null) {
            dialog = makeDialog();
        }
        dialog.show();
    }

    /** isShowing */
    public boolean l() {
        return dialog != null && dialog.isShowing();
    }

    /** dismiss */
    public void o() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog makeDialog() {
        final Dialog popup = new Dialog(A);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setCanceledOnTouchOutside(cancelOnTouchOutside);
        float dp = A.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(A);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(A);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        TextView cancel = new TextView(A);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelTextColor);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        TextView confirm = new TextView(A);
        confirm.setText("确定");
        confirm.setTextColor(0xff0288ce);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                g();
            }
        });
        header.addView(cancel);
        header.addView(new View(A), new LinearLayout.LayoutParams(0, 1, 1f));
        header.addView(confirm);
        root.addView(header);

        FrameLayout center = new FrameLayout(A);
        center.setPadding((int) (paddingXDp * dp), (int) (paddingYDp * dp), (int) (paddingXDp * dp),
                (int) (paddingYDp * dp));
        center.addView(f(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * dp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setContentView(root);
        Window window = popup.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return popup;
    }
}
