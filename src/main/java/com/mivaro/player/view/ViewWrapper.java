/*
 * Gives ObjectAnimator named setters that apply one value to several views at once. The
 * constructor stores a weak reference per view; each setter walks them, skips collected views and
 * updates the rest. Scale and rotation pivot around each view's current center. The margin and
 * size setters rewrite layout params and pass them back through setLayoutParams to trigger a new
 * layout. @Keep stops code shrinking from removing or renaming the setters, since animators find
 * them by name.
 */
package com.mivaro.player.view;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 装饰者模式实现动画  修改布局参数
 */

@Keep
public class ViewWrapper {

    /**
     * One weak reference per constructor argument, in order; the wrapper never keeps a view alive.
     */
    private WeakReference[] viewRefs;

    /**
     * 构造方法
     */
    public ViewWrapper(@NonNull View... views) {
        // Passing no views gives an empty array, making every setter a no-op.
        viewRefs = new WeakReference[views.length];
        for(int i=0;i<views.length;i++){
            viewRefs[i] = new WeakReference(views[i]);
        }
    }

    @Keep
    public void setScale(float scale) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                // The pivot is reset on each call, so scaling follows size changes; for example, a
                // 200x100 view scales about (100, 50).
                view.setPivotX(view.getWidth() / 2.0f);
                view.setPivotY(view.getHeight() / 2.0f);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    @Keep
    public void setAlpha(float alpha) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                view.setAlpha(alpha);
            }
        }
    }

    @Keep
    public void setRotation(float rotation) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                view.setPivotX(view.getWidth() / 2.0f);
                view.setPivotY(view.getHeight() / 2.0f);
                view.setRotation(rotation);
            }
        }

    }

    @Keep
    public void setLeftMargin(int leftMargin) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                // The cast requires MarginLayoutParams. The same object is passed back because
                // setLayoutParams is what requests the new layout.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Keep
    public void setRightMargin(int rightMargin) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = rightMargin;
                view.setLayoutParams(layoutParams);
            }
        }

    }

    @Keep
    public void setTopMargin(int topMargin) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = topMargin;
                view.setLayoutParams(layoutParams);
            }
        }

    }

    @Keep
    public void setBottomMargin(int bottomMargin) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = bottomMargin;
                view.setLayoutParams(layoutParams);
            }
        }

    }

    @Keep
    public void setVisibility(int visibility) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                view.setVisibility(visibility);
            }
        }

    }

    /**
     * Takes pixels or a LayoutParams constant such as MATCH_PARENT; any LayoutParams type works
     * here, unlike the margin setters.
     */
    @Keep
    public void setWidth(int width) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Keep
    public void setHeight(int height) {
        for (WeakReference wr : viewRefs) {
            if (wr.get() != null) {
                View view = (View) wr.get();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }

    }
}
