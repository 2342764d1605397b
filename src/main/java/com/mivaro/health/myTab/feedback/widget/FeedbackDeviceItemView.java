/*
 * Shows one selectable device tile in the feedback screen: an icon, a title below it, and a mask
 * image over the icon. The layout is inflated into the view itself. The icon can be set directly
 * from a drawable or loaded from a URL with Glide. Selection only toggles the mask.
 */
package com.mivaro.health.myTab.feedback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.R;

/**
 * @ClassName： FeedbackDeviceItemView
 * @Description： 意见反馈设备选择图标
 */
public class FeedbackDeviceItemView extends LinearLayout {

    private ImageView iconView;
    private ImageView maskView;
    private TextView titleView;
    /**
     * Static, so every instance shares one options object, created by the first initView. Its
     * placeholder and error images are null, so the icon shows nothing while loading or after a
     * failed load.
     */
    private static RequestOptions requestOptions;

    public FeedbackDeviceItemView(Context context) {
        super(context);
        initView(context);
    }

    public FeedbackDeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedbackDeviceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout. The findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_feedback_device_item_view, this);
        iconView = (ImageView) findViewById(R.id.iv_feedback_device_item);
        maskView = (ImageView) findViewById(R.id.img_mask);
        titleView = (TextView) findViewById(R.id.tv_feedback_device_item);
        setOrientation(VERTICAL);
    setGravity(1);
        if (null == requestOptions){
            requestOptions = new RequestOptions().placeholder(null).error(null);
        }
    }

    /**
     * 获取图标ImageView实例
     *
     * @return
     */
    public ImageView getImageView() {
        return iconView;
    }

    /**
     * 获取图标Drawable
     *
     * @return
     */
    public Drawable getImageDrawable() {
        return iconView.getDrawable();
    }

    /**
     * 获得文本标签
     *
     * @return
     */
    public CharSequence getText() {
        return titleView.getText();
    }

    /**
     * 设置文本标签
     *
     * @param text
     */
    public void setText(CharSequence text) {
        titleView.setText(text);
        // Setting text also clears any background the title had, for example one from the layout.
        titleView.setBackground(null);
    }

    /**
     * 设置图标drawable
     *
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * 设置图标url，网络请求
     *
     * @param url
     */
    public void setImageUrl(String url) {
        // Glide.with(iconView) ties the request to the view's lifecycle, so the load is dropped if
        // the view goes away first.
        Glide.with(iconView).load(url).apply(requestOptions).into(iconView);
    }

    /**
     * 设置item选择状态
     *
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // Only the mask's visibility changes. super.setSelected is not called, so the layout's own
        // selected state and its children's drawable states stay as they were. INVISIBLE keeps the
        // mask's space in the layout.
        if (selected) {
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(INVISIBLE);
        }
    }
}
