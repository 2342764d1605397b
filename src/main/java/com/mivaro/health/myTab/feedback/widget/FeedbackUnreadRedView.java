/*
 * Shows or hides a red dot according to the number of unread feedback items. It listens on the
 * shared-object registry only while attached to a window, and reacts only to UnreadFeedbackEvent.
 * A positive count shows the dot, and anything else removes it from the layout.
 */
package com.mivaro.health.myTab.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.RedPointView;
import com.mivaro.health.database.dataoberver.shared.SharedObjectObserver;
import com.mivaro.health.database.dataoberver.shared.SharedObjectRegistry;
import com.mivaro.health.database.dataoberver.events.feedback.UnreadFeedbackEvent;

/**
 * @ClassName： FeedbackUnreadRedView
 * @Description： 意见反馈红点
 */
public class FeedbackUnreadRedView extends RedPointView implements SharedObjectObserver {

    private String tag = getClass().getSimpleName();

    public FeedbackUnreadRedView(Context context) {
        super(context);
    }

    public FeedbackUnreadRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackUnreadRedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means the dot only receives events while it
        // is on screen. The registry also does not keep this view after it leaves the window.
        SharedObjectRegistry.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedObjectRegistry.getInstance().unregister(this);
    }

    @Override
    public void onEvent3(Object obj) {
        DebugLogger.logDebug(tag, "showUnreadFeedback,obj = " + obj);
        // Every other event type is logged and then ignored.
        if (obj instanceof UnreadFeedbackEvent) {
            int unreadNum = ((UnreadFeedbackEvent) obj).unreadNum;
            // A count of 0 or less uses GONE, so the dot takes no space. For example, unreadNum 3
            // shows it and unreadNum 0 hides it.
            if (unreadNum > 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }
}
