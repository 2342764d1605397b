/*
 * Holds weak references to one or more views and applies one property value to every view still
 * alive, skipping any that have been garbage collected. Each setter is marked @Keep, so it
 * survives code shrinking and can still be found by name through reflection. Scale and rotation
 * also move the pivot to the view's centre, while the margin and size setters edit the layout
 * params and reassign them.
 */
package com.mivaro.health.headset.manager.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 封装View
 */
@Keep
public class ViewWrapper {

    /**
     * Weak references keep this wrapper from holding views in memory once nothing else does; the
     * array length is fixed at construction.
     */
    private WeakReference[] viewRefs;//弱引用View

    public ViewWrapper(@NonNull View... views) {
        viewRefs = new WeakReference[views.length];
        for (int i = 0; i < views.length; i++) {
            viewRefs[i] = new WeakReference<>(views[i]);
        }
    }

    @Keep
    public void setScale(float scale) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                // The pivot is reset to the view's centre at each call, using its size at that
                // moment. A view that has not been laid out yet has width and height 0 and so
                // scales about its top-left corner.
                v.setPivotX(v.getWidth() / 2f);
                v.setPivotY(v.getHeight() / 2f);
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }
    }

    @Keep
    public void setAlpha(float alpha) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                ((View) ref.get()).setAlpha(alpha);
            }
        }
    }

    @Keep
    public void setRotation(float degree) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                // As in setScale, the view turns about its current centre, and a view with no size
                // yet turns about its corner.
                v.setPivotX(v.getWidth() / 2f);
                v.setPivotY(v.getHeight() / 2f);
                v.setRotation(degree);
            }
        }
    }

    @Keep
    public void setLeftMargin(int leftMargin) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                // The cast requires the view's layout params to carry margins. Passing them back
                // through setLayoutParams requests a new layout, so the change shows up.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.leftMargin = leftMargin;
                v.setLayoutParams(lp);
            }
        }
    }

    @Keep
    public void setRightMargin(int rightMargin) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.rightMargin = rightMargin;
                v.setLayoutParams(lp);
            }
        }
    }

    @Keep
    public void setTopMargin(int topMargin) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.topMargin = topMargin;
                v.setLayoutParams(lp);
            }
        }
    }

    @Keep
    public void setBottomMargin(int bottomMargin) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.bottomMargin = bottomMargin;
                v.setLayoutParams(lp);
            }
        }
    }

    @Keep
    public void setVisibility(int visibility) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                ((View) ref.get()).setVisibility(visibility);
            }
        }
    }

    @Keep
    public void setWidth(int width) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                // Takes pixels or a LayoutParams constant such as MATCH_PARENT; plain LayoutParams
                // are enough here, so no margin cast is needed.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = width;
                v.setLayoutParams(lp);
            }
        }
    }

    @Keep
    public void setHeight(int height) {
        for (WeakReference ref : viewRefs) {
            if (ref.get() != null) {
                View v = (View) ref.get();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = height;
                v.setLayoutParams(lp);
            }
        }
    }
}
