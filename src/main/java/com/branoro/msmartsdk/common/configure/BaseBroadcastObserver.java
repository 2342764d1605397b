package com.branoro.msmartsdk.common.configure;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;

import java.util.List;

/**
 * Base observer registered at {@link BroadcastObserverManager} to receive devices found by
 * {@link BroadcastManager}. Two observers are equal if they share the same callback.<br>
 * Note: !This is the internal module interface. Do not use it.
 * <br>
 *
 */
public abstract class BaseBroadcastObserver implements IObserve {

    /**
     * Get search result key in {@link android.os.Bundle}.
     */
    public static final String KEY_RESULT_LIST="result_list";

    /**
     * callback.
     */
    protected RequestCallback mCallBack;

    /**
     * whether updated or not.
     */
    protected boolean isUpdated;

    /**
     * device filter.
     */
    protected BroadcastFilter mFilter;

    /**
     * observer type {@link BroadcastObserverManager.ObserverType}.
     */
    protected BroadcastObserverManager.ObserverType mType;

    public BaseBroadcastObserver(RequestCallback callback,BroadcastFilter filter,BroadcastObserverManager.ObserverType type) {
        this.mCallBack=callback;
        this.mFilter=filter;
        this.mType=type;
    }

    /**
     * Observer update status when manager data updated.
     *
     * @param data new data from device or others.
     */
    @Override
    public void update(BroadcastObserverManager manager, Object data) {
        // The flag only ever goes from false to true here; nothing in this class resets it, so
        // once any data has arrived it stays set.
        if (!isUpdated) {
            isUpdated = true;
        }
    }

    /**
     * Get request call back of a listener.
     *
     * @return current callback.
     */
    public RequestCallback getCallback() {
        return mCallBack;
    }

    /**
     * check valid or not.
     * @return whether this observer is valid
     */
    public abstract boolean isValid();

    /**
     * filter device.
     * @param devices devices to filter
     */
    public abstract void filterResults(List<DataDevice> devices);

    /**
     * check update or not.
     * @return whether this observer has been updated
     */
    public boolean isUpdated() {
        return isUpdated;
    }

    /**
     * get callback
     * @return current callback
     */
    @Override
    public RequestCallback getCallBack(){
        return mCallBack;
    }

    @Override
    public boolean equals(Object o) {
        if(o==null){
            return false;
        }

        if(this == o){
            return true;
        }

        // Equality and hash rest only on the callback, so the observer set holds at most one
        // observer per callback, whatever its type or filter. A null mCallBack makes equals and
        // hashCode throw.
        BaseBroadcastObserver other = (BaseBroadcastObserver) o;
        return this.mCallBack.equals(other.mCallBack);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the hash comes from the callback alone.
        return this.mCallBack.hashCode();
    }
}
