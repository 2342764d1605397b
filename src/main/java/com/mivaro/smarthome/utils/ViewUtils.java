package com.mivaro.smarthome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 界面View控制类，根据UI尺寸动态适配屏幕显示
 */
public class ViewUtils {

    /**
     * This is the design reference size that all sizes are scaled from. It is static, so
     * setScreenWidth and setScreenHeight change every later call in the process.
     */
    private static float screenWidth = 640;// 默认的屏幕宽度
    private static float screenHeight = 1136;// 默认的屏幕高度
    public static final float STANDARD_WIDTH = 640;// 手机标准尺寸(640x1136)
    public static final float STANDARD_HEIGHT = 1136;// 手机标准尺寸(640x1136)
    public static final float STANDARD_WIDTH2 = 750;// 手机标准尺寸(750x1334)
    public static final float STANDARD_HEIGHT2 = 1334;// 手机标准尺寸(750x1334)
    /**
     * Passing INVALID for a dimension leaves that layout field as it is.
     */
    public static final int INVALID = Integer.MIN_VALUE;

    /**
     * 设置屏幕宽度
     *
     * @param screenWidth 宽度尺寸
     */
    public static void setScreenWidth(float screenWidth) {
        ViewUtils.screenWidth = screenWidth;
    }

    /**
     * 设置屏幕高度
     *
     * @param screenHeight 高度尺寸
     */
    public static void setScreenHeight(float screenHeight) {
        ViewUtils.screenHeight = screenHeight;
    }

    /**
     * float size
     * 取得换算成比例后的宽度，这个是针对布局
     *
     * @param context Context
     * @param size    屏幕比例
     * @return int 整型
     */
    public static int getWidthSize(Context context, int size) {
        // The scale is actual width over design width, and the result is truncated. A 1080 px wide
        // screen with the default 640 gives 1.6875, so 100 becomes 168.
        float ratio = (float) ScreenUtils.getScreenWidth(context)
                / screenWidth;
        return (int) (ratio * size);
    }

    /**
     * float size
     * 取得换算成比例后的高度，这个是针对布局
     *
     * @param context Context
     * @param size    屏幕比例
     * @return int 整型
     */
    public static int getHightSize(Context context, int size) {
        float ratio = (float) ScreenUtils.getScreenHeight(context)
                / screenHeight;

        return (int) (ratio * size);
    }
    /**
     * float size
     * 取得换算成比例后的字体大小WIDTH，这个是针对字体
     *
     * @param context Context
     * @param size    屏幕比例
     * @return float 浮点型
     */
    public static float getFontSize(Context context, float size) {

        // The scaled pixels are divided by density because TextView.setTextSize(float) takes sp.
        // At font scale 1 the text then lands at the scaled pixel size.
        float ratio = (float) ScreenUtils.getScreenWidth(context)
                / screenWidth;
            return (ratio * size)
                    / ScreenUtils.getScreenDensity(context);

    }
    /**
     * float size
     * 取得换算成比例后的字体大小HEIGHT，这个是针对字体
     *
     * @param context Context
     * @param size    屏幕比例
     * @return float 浮点型
     */
    public static float getFontSizeByHeight(Context context, float size) {

        // For example, with screen height 1920, design 1136, density 3 and size 28, the text is
        // about 47.3 px, so roughly 15.8 is returned.
        float ratio = (float) ScreenUtils.getScreenHeight(context)
                / screenHeight;
        return (ratio * size)
                / ScreenUtils.getScreenDensity(context);

    }
    /**
     * 设置控件尺寸
     *
     * @param context Context
     * @param width   宽
     * @param height  高
     * @param v       View
     */
    public static void setViewSize(Context context, int width, int height, View v) {
        if (v == null) {
            return;
        }
        int disWidth = getWidthSize(context, width);
        int disHeight = getHightSize(context, height);

        // The view must already hold MarginLayoutParams, meaning its parent's params extend them;
        // otherwise the cast fails.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        if (width != INVALID) {
            lp.width = disWidth;
        }
        if (height != INVALID) {
            lp.height = disHeight;
        }

        v.setLayoutParams(lp);
    }
    /**
     * 设置控件尺寸
     * 用于固定宽高相同的控件，如头像设置此方法避免换算出现偏差
     * @param context Context
     * @param size   宽高
     * @param v       View
     */
    public static void setViewSizeWidthEqual(Context context, int size, View v) {
        if (v == null) {
            return;
        }
        // Both sides come from the width ratio, so the view stays square.
        int disWidth = getWidthSize(context, size);


        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        if (size != INVALID) {
            lp.width = disWidth;
        }
        if (size != INVALID) {
            lp.height = disWidth;
        }

        v.setLayoutParams(lp);
    }
    /**
     * 设置控件尺寸
     * 用于固定宽高相同的控件，如头像设置此方法避免换算出现偏差
     * @param context Context
     * @param size   宽高
     * @param v       View
     */
    public static void setViewSizeHeightEqual(Context context, int size, View v) {
        if (v == null) {
            return;
        }
        // Both sides come from the height ratio.
        int disHeight = getHightSize(context, size);


        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        if (size != INVALID) {
            lp.width = disHeight;
        }
        if (size != INVALID) {
            lp.height = disHeight;
        }

        v.setLayoutParams(lp);
    }
    /**
     * 设置控件内边距
     *
     * @param context Context
     * @param left    左边
     * @param top     上边
     * @param right   右边
     * @param bottom  下边
     * @param v       View
     */
    public static void setViewPadding(Context context, int left, int top, int right, int bottom, View v) {
        if (v == null) {
            return;
        }
        int l = getWidthSize(context, left);
        int t = getHightSize(context, top);
        int r = getWidthSize(context, right);
        int b = getHightSize(context, bottom);

        v.setPadding(l, t, r, b);
    }

    /**
     * 设置控件外边距
     *
     * @param context Context
     * @param left    左边
     * @param right   右边
     * @param top     上边
     * @param bottom  下边
     * @param v       View
     */
    public static void setViewMargin(Context context, int left, int right, int top, int bottom, View v) {
        if (v == null) {
            return;
        }
        // The argument order here is left, right, top, bottom, unlike setPadding's left, top,
        // right, bottom.
        int l = getWidthSize(context, left);
        int r = getWidthSize(context, right);
        int t = getHightSize(context, top);
        int b = getHightSize(context, bottom);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (left != INVALID) {
            params.leftMargin = l;
        }
        if (right != INVALID) {
            params.rightMargin = r;
        }
        if (top != INVALID) {
            params.topMargin = t;
        }
        if (bottom != INVALID) {
            params.bottomMargin = b;
        }
        v.setLayoutParams(params);
    }

    /**
     * float size
     * 设置字体大小主要针对EditText 与 TextView 这里WIDTH
     *
     * @param context Context
     * @param size    屏幕比例
     * @param tv      TextView EditText
     */
    public static void setFontSize(Context context, float size, TextView tv) {
        if (tv == null) {
            return;
        }
        float disWidth = getFontSize(context, size);
        tv.setTextSize(disWidth);
    }
    /**
     * float size
     * 设置字体大小主要针对EditText 与 TextView 这里HEIGHT
     *
     * @param context Context
     * @param size    屏幕比例
     * @param tv      TextView EditText
     */
    public static void setFontSizeByHeight(Context context, float size, TextView tv) {
        if (tv == null) {
            return;
        }
        float disWidth = getFontSizeByHeight(context, size);
        tv.setTextSize(disWidth);
    }
    /**
     * 获取焦点
     *
     * @param v View
     */
    public static void getFocus(View v) {
        if (v == null) {
            return;
        }
        // requestFocus does nothing on a view that cannot take focus, so the view is made
        // focusable first.
        setFocus(v, true);

        if (v.isInTouchMode()) {
            v.requestFocusFromTouch();
        } else {
            v.requestFocus();
        }
    }

    /**
     * 清除焦点，失去焦点
     *
     * @param v View
     */
    public static void clearFocus(View v) {
        if (v == null) {
            return;
        }
        v.clearFocus();
    }

    /**
     * 设置视图焦点获取，不是失去焦点
     *
     * @param v   View
     * @param val 是否是获取焦点
     */
    public static void setFocus(View v, boolean val) {
        if (v == null) {
            return;
        }

        // Only one flag changes, chosen by the current touch mode.
        if (v.isInTouchMode()) {
            v.setFocusable(val);
        } else {
            v.setFocusableInTouchMode(val);
        }
    }

    /**
     * 设置可视状态
     *
     * @param v      View
     * @param status 可视状态
     */
    public static void setVisibility(View v, int status) {
        if (v == null) {
            return;
        }
        v.setVisibility(status);
    }

    /**
     * 获取可视状态
     *
     * @param v View
     * @return 可视状态的，如果为-1获取错误
     */
    @SuppressLint("WrongConstant")
    public static int getVisibility(View v) {
        if (v == null) {
            // -1 is none of VISIBLE, INVISIBLE or GONE, hence the lint suppression.
            return -1;
        }
        return v.getVisibility();
    }

    /**
     * 设置走马灯样式
     *
     * @param view TextView
     * @param val  是否为走马灯样式
     */
    public static void setMarquee(TextView view, boolean val) {
        if (view == null) {
            return;
        }
        if (val) {
            // Both branches force a single line; false only switches to an end ellipsis.
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * 设置是否可点击
     *
     * @param v   View
     * @param val 是否可点击
     */
    public static void setClickable(View v, boolean val) {
        if (v == null) {
            return;
        }
        v.setClickable(val);
    }

    public static void setAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * 控制系统键盘
     *
     * @param view 被点击的view
     * @param show true显示键盘 false，隐藏键盘
     */
    public static void controlInputMethod(final View view, final boolean show) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. A zero delay still defers the work until after the current message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current state, so show=true hides a keyboard that is
                // already showing.
                if (show) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                else imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 0);

    }

    /**
     * dp转像素
     *
     * @param dp dp值
     * @return px
     */
    public static int Dp2Px(int dp) {
        // Uses the system density and truncates, so at density 2.75 10 dp becomes 27, where dp2px
        // rounds to 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
    /**
     * 动态设置listview的高度
     *
     */
    public static void fixListViewHeight(ListView listView)
    {
        if (listView == null){
            return;
        }

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if ((listAdapter == null) || listAdapter.getCount() <= 0)
        {
            return;
        }

        // measure(0, 0) passes UNSPECIFIED both ways, so each item reports its natural height, not
        // one wrapped to the list width. getView with a null convertView builds every item anew on
        // each call.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++)
        {
            View listViewItem = listAdapter.getView(index, null, listView);
            if(listViewItem != null) {
                // 计算子项View 的宽高
                listViewItem.measure(0, 0);
                // 计算所有子项的高度和
                totalHeight += listViewItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if(params == null){
            return;
        }

        //listView.getDividerHeight()获取子项间分隔符的高度
        //params.height设置ListView完全显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // There are count - 1 dividers, so three 100 px items with 2 px dividers give 304.
        listView.setLayoutParams(params);
    }

    /**
     * 扩大View的触摸和点击响应范围,最大不超过其父View范围
     *
     * @param view 需要扩大的View
     * @param top  需要扩大的top大小
     * @param bottom  需要扩大的bottom大小
     * @param left  需要扩大的left大小
     * @param right  需要扩大的right大小
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // This is posted to the parent so the hit rect is read after layout. getHitRect
                // returns parent coordinates, which is what a TouchDelegate on the parent expects.
                // Touches outside the parent still never reach the view.
                Rect bounds = new Rect();
                // As a side effect, this also enables the view.
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
    /**
     * 根据手机的分辨率从 dp(或者dip) 的单位转成为 px(像素)
     *
     * @param deviceDensity  设备的分辨率
     * @param pxValue  需要转换的dp值
     * @return 转换后的px值
     */
    public static int dp2px(float deviceDensity, int pxValue) {
        if(pxValue == 0){
            return 0;
        }
        // Adding 0.5 rounds to nearest for non-negative values, so 10 at density 2.75 gives 28.
        return (int) (pxValue * deviceDensity + 0.5f);
    }

}
