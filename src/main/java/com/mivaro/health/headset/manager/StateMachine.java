/*
 * Holds one enum state and reports each real change to a single listener. When setState runs off
 * the handler's looper thread and dispatch is allowed, the old state, new state and extras go into
 * a Bundle message. The listener then hears of the change later in onMessageReceived, on that
 * looper thread. Otherwise the listener is called at once on the caller's thread. The field is
 * updated before either path, so getState can already show the new state before the listener is
 * told.
 */
package com.mivaro.health.headset.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.MainThread;

import com.mivaro.health.headset.manager.utils.WeakHandler;

/**
 * 一个简单的状态机,监听状态变化,同时事件触发存在线程安全问题时,可在主线程分发消息
 */
public class StateMachine<T extends Enum<T>> implements WeakHandler.MessageCallback {

    private T state;

    private StateListener<T> listener;

    /**
     * Each message posted here comes back to onMessageReceived, because this machine is the
     * callback.
     */
    private Handler handler;

    public StateMachine(T initialState, Handler handler) {
        this.state = initialState;
        if (handler != null) {
            // The given handler only chooses the thread: its looper delivers the messages to
            // onMessageReceived.
            this.handler = new WeakHandler<>(this, handler.getLooper());
        } else {
            this.handler = new WeakHandler<>(this);
        }
    }

    public StateMachine(T initialState) {
        this(initialState, null);
    }

    public void setListener(StateListener<T> listener) {
        this.listener = listener;
    }

    public T getState() {
        return state;
    }

    /**
     * Dispatches to the handler thread by default whenever the caller is on another thread.
     */
    public void setState(T state, Parcelable... extras) {
        setState(state, true, extras);
    }

    public void setState(T state, boolean dispatchMessageIfNeeded, Parcelable... extras) {
        if (state == null) {
            throw new IllegalStateException("New state cannot be null.");
        }
        // Setting the current state again is a no-op with no notification, for example CONNECTED
        // to CONNECTED.
        if (this.state == state) {
            return;
        }
        T oldState = this.state;
        this.state = state;

        // Thread ids are compared to tell whether the caller is already on the looper thread. If
        // dispatchMessageIfNeeded is false, the listener runs on the calling thread even when that
        // is another thread.
        if (handler.getLooper().getThread().getId() != Thread.currentThread().getId() && dispatchMessageIfNeeded) {
            Message message = handler.obtainMessage(0);
            Bundle bundle = new Bundle();
            // Enum constants are Serializable, so the Bundle can carry them and they are cast back
            // to T on receipt.
            bundle.putSerializable("oldState", oldState);
            bundle.putSerializable("newState", state);
            bundle.putParcelableArray("params", extras);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            if (null != listener) {
                listener.onStateChanged(oldState, state, extras);
            }
        }
    }

    public boolean isState(T state) {
        return this.state == state;
    }

    @Override
    public void onMessageReceived(Message msg) {
        // what 0 is the only message kind that setState sends.
        if (msg.what == 0) {
            Bundle bundle = msg.getData();
            T oldState = (T) bundle.getSerializable("oldState");
            T newState = (T) bundle.getSerializable("newState");
            Parcelable[] parcelables = bundle.getParcelableArray("params");
            if (null != listener) {
                listener.onStateChanged(oldState, newState, parcelables);
            }
        }
    }

    public interface StateListener<T extends Enum<T>> {

        @MainThread
        void onStateChanged(T oldState, T newState, Parcelable... parcelables);
    }
}
