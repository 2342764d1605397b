/*
 * Refresh layout that adds three plain callbacks on top of SmartRefreshLayout. Two overridden
 * superclass hooks, d and a, call the refresh or load-more callback only while the layout's state
 * is None, then always run the superclass version. Each constructor passes the layout itself to
 * the superclass's a as the e.b type it implements. Of the listener overrides, only the
 * state-change one does anything: when the new state is None it fires the header-disappear
 * listener. Callbacks live in fields, may be null, and can be set through the setters at any time.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * <p>
 * 描述：加载刷新回调
 * </p>
 */
public class CustomSmartRefreshLayout extends SmartRefreshLayout implements com.scwang.smartrefresh.layout.e.b {
    private String TAG = CustomSmartRefreshLayout.class.getSimpleName();

    private OnRefreshListener refreshCallBack;
    private OnLoadMoreListener loadMoreCallBack;
    // 头部消失了
    private OnHeaderDisappearListener mOnHeaderDisappearListener;



    public CustomSmartRefreshLayout(Context context) {
        super(context);
        // The cast picks the overload of a that accepts the e.b type this class implements.
        a((com.scwang.smartrefresh.layout.e.b) this);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        a((com.scwang.smartrefresh.layout.e.b) this);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a((com.scwang.smartrefresh.layout.e.b) this);
    }

    @Override
    protected void d() {
        // Only at rest: in any other state the callback is skipped, but super.d() still runs.
        if (getState() == RefreshState.None) {
            if (refreshCallBack != null) {
                refreshCallBack.onLoadMore();
            }
        }
        super.d();
    }

    @Override
    protected void a() {
        // Mirrors d: the load-more callback fires only in state None, before super.a() runs.
        if (getState() == RefreshState.None) {
           if (loadMoreCallBack != null){
               loadMoreCallBack.onInitLoadMoreFooter();
           }
        }
        super.a();
    }

    public OnHeaderDisappearListener getmOnHeaderDisappearListener() {
        return mOnHeaderDisappearListener;
    }

    public void setmOnHeaderDisappearListener(OnHeaderDisappearListener mOnHeaderDisappearListener) {
        this.mOnHeaderDisappearListener = mOnHeaderDisappearListener;
    }

    public void setRefreshCallBack(OnRefreshListener refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public void setLoadMoreCallBack(OnLoadMoreListener loadMoreCallBack) {
        this.loadMoreCallBack = loadMoreCallBack;
    }

    @Override
    public void a(h refreshLayout) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.d header, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.d header, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.d header, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.d header, boolean success) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e footer, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.e footer, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.e footer, boolean success) {

    }

    @Override
    public void a_(h refreshLayout) {

    }

    /**
     * Receives the old and new states; reaching None counts as the header having disappeared, so
     * the listener fires on every transition into None, whatever the old state was.
     */
    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
        DebugLogger.logDebug(TAG, "onStateChanged: oldState - " + oldState + ", newState - " + newState);
        if (newState == RefreshState.None && mOnHeaderDisappearListener != null){
            mOnHeaderDisappearListener.onHeaderDisappear();
        }
    }



    /**
     * Its single method is the one d calls while the layout is in state None.
     */
    public interface OnRefreshListener{
        void onLoadMore();
    }

    /**
     * Its single method is the one a calls while the layout is in state None.
     */
    public interface OnLoadMoreListener{
        void onInitLoadMoreFooter();
    }

    // Other names of the two callbacks above.

    public interface RefreshCallBack extends OnRefreshListener {
    }

    /**
     * Alias with no added methods; any implementation can be passed to setRefreshCallBack.
     */
    public interface RefreshListener extends OnRefreshListener {
    }

    public interface LoadMoreCallBack extends OnLoadMoreListener {
    }

    /**
     * <p>
     * 描述：header在隐藏状态后的回调
     * </p>
     */
    public interface OnHeaderDisappearListener {
        void onHeaderDisappear();
    }
}
