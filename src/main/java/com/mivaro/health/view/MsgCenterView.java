package com.mivaro.health.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.health.R;

/**
 * The message-centre button of the "me" tab: a tap opens the list of the user's messages.
 */
public class MsgCenterView extends AppCompatImageView implements View.OnClickListener {
    /** The message list screen (login part's Yunxin messages), started by name. */
    private static final String MESSAGE_LIST_ACTIVITY = "com.mivaro.mobile.yunxin.activity.NewsListActivity";

    public MsgCenterView(Context context) {
        this(context, null);
    }

    public MsgCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.common_msg_center);
        setContentDescription(context.getString(R.string.common_msg_center));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(getContext(), MESSAGE_LIST_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }
}
