package com.mivaro.smarthome.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.ViewUtils;

/**
 * Full-page views for "no network" and "nothing here", to be added over a page's content.
 */
public class NoDateViewUtils {

    private NoDateViewUtils() {
    }

    /** The "network not connected" page; a tap on it calls the listener. */
    public static View initNoNetView(Context context, View.OnClickListener listener) {
        View view = ViewUtils.createErrorNetView(context);
        view.setLayoutParams(fill());
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * A page with a picture, a text and a button ({@code buttonText} empty hides the button, whose tap
     * calls the listener).
     */
    public static View initNoCustomView(Context context, int imageRes, String text, String buttonText,
                                        View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_no_custom_view, null);
        view.setLayoutParams(fill());
        ImageView image = view.findViewById(R.id.no_custom_iv);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.no_custom_tv)).setText(text);
        Button button = view.findViewById(R.id.no_custom_btn);
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setOnClickListener(listener);
        }
        return view;
    }

    private static ViewGroup.LayoutParams fill() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
