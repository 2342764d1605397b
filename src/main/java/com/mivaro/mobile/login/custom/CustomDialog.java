package com.mivaro.mobile.login.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * A confirm dialog with a title, a message and one or two buttons, built by CustomDialogBuilder.
 */
public class CustomDialog extends LoginDialogFragment {

    private CustomDialogBuilder builder;

    @Override
    public String getFragmentTag() {
        return "CustomDialog";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        if (builder == null) {
            // Restored after the activity was recreated: the builder (texts, listeners) is not kept.
            dismiss();
            return b.create();
        }
        b.setTitle(builder.title).setMessage(builder.message);
        if (builder.singleButtonMode) {
            b.setPositiveButton(builder.positiveText, clickOf(builder.positiveListener));
        } else {
            b.setNegativeButton(builder.leftText, clickOf(builder.leftListener));
            b.setPositiveButton(builder.rightText, clickOf(builder.rightListener));
        }
        final AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(builder.disappear);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.leftColorRes);
                colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.rightColorRes);
            }
        });
        return dialog;
    }

    private void colorButton(Button button, int colorRes) {
        if (button != null && colorRes != 0) {
            button.setTextColor(getResources().getColor(colorRes));
        }
    }

    private DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) d).getButton(which));
                }
            }
        };
    }

    public static class CustomDialogBuilder {
        private CharSequence title;
        private CharSequence message;
        private CharSequence leftText;
        private CharSequence rightText;
        private CharSequence positiveText;
        private int leftColorRes;
        private int rightColorRes;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View.OnClickListener positiveListener;
        private boolean disappear;
        private boolean cancelable = true;
        private boolean singleButtonMode;

        public CustomDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setLeftButton(CharSequence text, View.OnClickListener listener) {
            return setLeftButton(text, 0, listener);
        }

        public CustomDialogBuilder setLeftButton(CharSequence text, int colorRes, View.OnClickListener listener) {
            this.leftText = text;
            this.leftColorRes = colorRes;
            this.leftListener = listener;
            return this;
        }

        public CustomDialogBuilder setRightButton(CharSequence text, View.OnClickListener listener) {
            return setRightButton(text, 0, listener);
        }

        public CustomDialogBuilder setRightButton(CharSequence text, int colorRes, View.OnClickListener listener) {
            this.rightText = text;
            this.rightColorRes = colorRes;
            this.rightListener = listener;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        public CustomDialogBuilder setDisappear(boolean disappear) {
            this.disappear = disappear;
            return this;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setSingleButtonMode(boolean singleButtonMode) {
            this.singleButtonMode = singleButtonMode;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
