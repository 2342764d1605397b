/*
 * Builds one permission row from an icon, a title and a subtitle, inflated from a layout into this
 * ConstraintLayout. Every constructor passes through initViews, which finds the three child views
 * and, when XML attributes are present, fills them from the styleable. The public setters can then
 * replace the text or icon later from a CharSequence, a Drawable or a resource id.
 */
package com.mivaro.health.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.R;

public class PermissionStatementItemView extends ConstraintLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Created from code with no attributes, so the row stays empty until a setter is called.
     */
    public PermissionStatementItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    public PermissionStatementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PermissionStatementItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why findViewById on this finds them on the next lines.
        LayoutInflater.from(context).inflate(R.layout.permission_statement, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.dialog_title);
        subtitleView = (TextView) findViewById(R.id.dialog_content);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PermissionStatementItemView);
            // 属性下标: 0 图标, 1 副标题, 2 标题
            titleView.setText(typedArray.getString(2));
            subtitleView.setText(typedArray.getString(1));
            iconView.setImageDrawable(typedArray.getDrawable(0));
            // recycle hands the TypedArray back for reuse, so it has to come after the last read
            // above.
            typedArray.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubtitle(@StringRes int subtitleId) {
        subtitleView.setText(subtitleId);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIcon(@DrawableRes int iconId) {
        iconView.setImageResource(iconId);
    }
}
