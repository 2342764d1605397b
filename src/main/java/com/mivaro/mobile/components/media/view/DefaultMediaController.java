/*
 * Replaces the inner layout of the platform MediaController with a custom inflated layout while
 * keeping the base class's play/pause, seek and time logic, by reaching into MediaController's
 * private fields and methods through reflection. Setting the anchor view clears the controller's
 * single content child and fills it with the new layout. The new views and the base class's
 * listeners are then written into the base class's fields. A full-screen button is added whose
 * listener and visibility may be set before or after that inflation. Window attach and detach are
 * reported to an optional visibility listener.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.media.IMediaController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 默认播放控件
 */

public class DefaultMediaController extends MediaController implements IMediaController {

    private ImageButton mControllerButton;
    private ImageButton mFullScreenButton;
    private SeekBar mProgressBar;
    private ViewGroup mContentLayout;
    private View.OnClickListener mFullScreenListener;
    private OnVisibleChangedListener mOnVisibleChangedListener;

    private boolean isFullScreenEnable = true;

    public DefaultMediaController(Context context) {
        super(context);
    }

    public DefaultMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The custom layout is installed only when the base class leaves exactly one child that is
        // a ViewGroup; otherwise the stock layout stays untouched.
        if (getChildCount() != 1) {
            return;
        }
        View contentView = getChildAt(0);
        if (contentView == null || !(contentView instanceof ViewGroup)) {
            return;
        }
        mContentLayout = (ViewGroup) contentView;
        resetContentLayout(mContentLayout);
    }

    private void resetContentLayout(ViewGroup contentLayout) {
        // Clearing first drops the stock views, so only the inflated layout remains.
        contentLayout.removeAllViews();
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.ijk_default_media_controller, null);
        // After adding, mRoot is pointed at the new view so the base class works on this layout
        // rather than the removed one.
        contentLayout.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //update mRoot
        setMediaControllerField("mRoot", v);

        //set Control Button
        mControllerButton = (ImageButton) v.findViewById(R.id.ib_pause);
        if (mControllerButton != null) {
            mControllerButton.requestFocus();
            // The base class's private pause listener is reused, so clicks toggle playback as in
            // the stock controller; a null from a failed lookup leaves the button without a
            // listener.
            Object listener = getMediaControllerField("mPauseListener");
            if (listener != null && listener instanceof View.OnClickListener) {
                mControllerButton.setOnClickListener((View.OnClickListener) listener);
            }
            setMediaControllerField("mPauseButton", mControllerButton);
        }

        //set full screen button
        mFullScreenButton = (ImageButton) v.findViewById(R.id.ib_full_screen);
        // Applies the listener and enable flag stored earlier, so calls made before the anchor was
        // set still take effect.
        mFullScreenButton.setOnClickListener(mFullScreenListener);
        mFullScreenButton.setVisibility(isFullScreenEnable ? View.VISIBLE : View.GONE);

        //init progress bar
        mProgressBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgressBar != null) {
            Object listener = getMediaControllerField("mSeekListener");
            if (listener != null && listener instanceof SeekBar.OnSeekBarChangeListener) {
                mProgressBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) listener);
            }
            // A fixed range of 0 to 1000 expresses progress in thousandths, e.g. 250 for a quarter
            // of the way through.
            mProgressBar.setMax(1000);
            setMediaControllerField("mProgress", mProgressBar);
        }

        setMediaControllerField("mCurrentTime", (TextView) v.findViewById(R.id.time_current));
        setMediaControllerField("mEndTime", (TextView) v.findViewById(R.id.time));
    }

    /**
     * Stored for the next inflation and applied at once if the button already exists.
     */
    public void setOnFullScreenListener(View.OnClickListener listener) {
        mFullScreenListener = listener;
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(mFullScreenListener);
        }
    }

    public void setFullScreenEnable(boolean enable) {
        this.isFullScreenEnable = enable;
        if (mFullScreenButton != null) {
            mFullScreenButton.setVisibility(isFullScreenEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks the field up on MediaController itself, since getDeclaredField does not search
     * superclasses or subclasses; a missing or inaccessible field is ignored, leaving the base
     * class unchanged.
     */
    private void setMediaControllerField(String key, Object value) {
        try {
            Field field = MediaController.class.getDeclaredField(key);
            field.setAccessible(true);
            field.set(this, value);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Returns null when the field is missing or inaccessible, which callers treat as no value.
     */
    private Object getMediaControllerField(String key) {
        Object value = null;
        try {
            Field field = MediaController.class.getDeclaredField(key);
            field.setAccessible(true);
            value = field.get(this);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return value;
    }

    /**
     * Only no-argument methods can be called; lookup failures and exceptions thrown by the method
     * itself are all swallowed.
     */
    private void invokeMediaControllerMethod(String methodName) {
        try {
            Method method = MediaController.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void updatePlayState() {
        // Has the base class refresh the play/pause button from the player's current state.
        invokeMediaControllerMethod("updatePausePlay");
    }

    @Override
    public void setOnVisibleChangedListener(OnVisibleChangedListener listener) {
        mOnVisibleChangedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // Reports true after the controller's view joins a window and false after it leaves, as a
        // shown/hidden signal.
        super.onAttachedToWindow();
        if (mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(false);
        }
    }
}
