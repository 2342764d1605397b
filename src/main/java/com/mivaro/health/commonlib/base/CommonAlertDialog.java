/*
 * Alert dialog with an optional title, a message and up to two buttons, laid out from base_dialog.
 * Callers store text and listeners with the setters first. onCreate, run by show() or create(),
 * sizes the window, and initViews copies the stored values into the views, so text or listeners
 * set afterwards are not shown. setMessageGravity, setTipsVisible and the typeface setters act on
 * live views instead, and so depend on onCreate having run. Each button runs its listener and then
 * dismisses the dialog.
 */
package com.mivaro.health.commonlib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;

public class CommonAlertDialog extends Dialog {
    private String tag = CommonAlertDialog.class.getCanonicalName();
    /**
     * Once true, the message view's layout listener stops changing its alignment.
     */
    private boolean gravitySet = false;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence message;
    private TextView messageView;
    private CharSequence title;
    private TextView tipsView;
    private Button positiveButton;
    private TextView messageSecondView;
    private TextView messageThirdView;
    private View dividerView;
    private Button negativeButton;
    /**
     * Fraction of the display width given to the window; onCreate reads it, so set it before
     * show() or create().
     */
    private float widthRatio = 0.9f;

    public CommonAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonAlertDialog(Context context) {
        this(context, R.style.selector_dialog);
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        setContentView(R.layout.base_dialog);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: on a 1080-pixel-wide display, the default 0.9 gives a 972-pixel window and a
        // ratio of 1 gives the full 1080.
        p.width = (int) (d.getWidth() * widthRatio); // 宽度按比例取屏幕宽度
        getWindow().setAttributes(p);
        initViews();
    }

    public void initViews() {
        tipsView = (TextView) findViewById(R.id.tips_one);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.button1);
        negativeButton = (Button) findViewById(R.id.button2);
        dividerView = findViewById(R.id.dialog_vertical_line);
        messageSecondView = (TextView) findViewById(R.id.message_second);
        messageThirdView = (TextView) findViewById(R.id.message_third);

        // With a title, all three message views get text size 14; without one, they get 16.
        if (!TextUtils.isEmpty(title)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(title);
            messageView.setTextSize(14);
            messageSecondView.setTextSize(14);
            messageThirdView.setTextSize(14);
        } else {
            messageView.setTextSize(16);
            messageSecondView.setTextSize(16);
            messageThirdView.setTextSize(16);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            // Unless a gravity has been set, the message is re-aligned after each layout
            // pass. It starts at the leading edge when its one-line width exceeds the view, so it
            // wraps, and is centred otherwise.
            if (!gravitySet) {
                messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (gravitySet) {
                            return;
                        }
                        // Measures the text as one line. Example: text measuring 600 pixels in a
                        // 500-pixel view is left-aligned and wraps, and text measuring 300 is
                        // centred.
                        int width = (int) messageView.getPaint().measureText(messageView.getText().toString());
                        if (width > messageView.getWidth()) {
                            messageView.setGravity(Gravity.START);
                        } else {
                            messageView.setGravity(Gravity.CENTER);
                        }
                    }
                });
            }
        }

        // The negative button and divider keep their layout state unless a negative listener is
        // set, so negative text without a listener shows no button.
        if (negativeListener != null) {
            dividerView.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setSingleLine(true);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), so it still sees the dialog open.
                    negativeListener.onClick(v);
                    dismiss();
                }
            });
        }

        if (positiveListener != null) {
            // If no negative button is showing, the divider between the buttons is hidden.
            if (negativeButton.getVisibility() == View.GONE) {
                dividerView.setVisibility(View.GONE);
            }
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setSingleLine(true);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    positiveListener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    public void setTipsVisible(boolean visible) {
        if (tipsView != null) {
            tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPositiveTypeface(Typeface tf) {
        // Needs onCreate to have run, because the button is looked up there.
        positiveButton.setTypeface(tf);
    }

    public void setNegativeTypeface(Typeface tf) {
        negativeButton.setTypeface(tf);
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            // Before onCreate the message view is not found yet, so the call does nothing and
            // gravitySet stays false.
            gravitySet = true;
            messageView.setGravity(gravity);
        }
    }

    public void setTipsText(CharSequence title) {
        // Only stored; initViews reads it when the dialog is created.
        this.title = title;
    }

    public void setTipsTextRes(int resId) {
        this.title = getContext().getString(resId);
    }

    public void setMessage(CharSequence msg) {
        this.message = msg;

    }

    public void setMessageRes(int res) {
        this.message = getContext().getString(res);

    }

    public void setPositiveButton(CharSequence string, View.OnClickListener l) {
        this.positiveText = string;
        this.positiveListener = l;
    }

    public void setPositiveButtonRes(int res, View.OnClickListener l) {
        this.positiveText = getContext().getString(res);
        this.positiveListener = l;
    }

    public void setNegativeButton(CharSequence string, View.OnClickListener l) {
        this.negativeText = string;
        this.negativeListener = l;
    }

    public void setNegativeButtonRes(int res, View.OnClickListener l) {
        this.negativeText = getContext().getString(res);
        this.negativeListener = l;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Shows a message dialog with a positive button and, when a negative text is given, a negative
     * one that closes it (and runs its callback, if any). A title id of 0 means no title.
     */
    public static CommonAlertDialog show(Context context, int titleId, int messageId, int negativeId, int positiveId,
                                         int gravity, final View.OnClickListener negativeCallback,
                                         View.OnClickListener positiveCallback) {
        CommonAlertDialog dialog = new CommonAlertDialog(context);
        if (titleId != 0) {
            dialog.setTipsTextRes(titleId);
        }
        dialog.setMessageRes(messageId);
        dialog.setPositiveButtonRes(positiveId, positiveCallback);
        if (negativeId != 0) {
            // The wrapper gives the negative button a non-null listener, so the button appears
            // even without a callback and then only closes the dialog.
            dialog.setNegativeButtonRes(negativeId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeCallback != null) {
                        negativeCallback.onClick(v);
                    }
                }
            });
        }
        dialog.show();
        // The message view exists only once show() has run onCreate.
        dialog.setMessageGravity(gravity);
        return dialog;
    }
}
