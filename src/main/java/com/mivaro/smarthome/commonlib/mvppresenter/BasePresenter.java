package com.mivaro.smarthome.commonlib.mvppresenter;

import java.lang.ref.WeakReference;

/**
 * The presenter side of a smart-home MVP screen: holds its view between attach and detach.
 */
public abstract class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The attached view, or null after detach. */
    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
