/*
 * Base fragment that inflates a layout, then creates and attaches a presenter and view in
 * onCreateView, and detaches the presenter in onDestroy. afterAttachView runs right after that
 * wiring, so subclasses can look up views there through the findViewById shortcut. Loading calls
 * forward to the host activity's progress dialog when the host is a MyBaseActivity, and do nothing
 * otherwise.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.base.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;

public abstract class SmartHomeMVPBaseFragment<V extends IBaseView, T extends BasePresenter<V>> extends SuningBaseFragment implements IBaseView {
    public T basePresenter;
    public V baseView;
    public View mView;
    public String TAG = SmartHomeMVPBaseFragment.this.getClass().getName();
    SmartHomeMVPBaseActivity mBaseActivity;

    // 获取view
    public <T extends View> T findViewById(int paramInt) {
        // Searches inside mView, so it works only after onCreateView has inflated the layout. The
        // result is an unchecked cast to whatever type the caller assigns.
        return (T) mView.findViewById(paramInt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With no layout id the fragment has no view, and it skips both presenter creation and
        // afterAttachView.
        if (getLayoutId() == 0) {
            return null;
        }
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        mView = inflater.inflate(getLayoutId(), null);

        basePresenter = createPresenter();
        baseView = createView();
        if (basePresenter != null && baseView != null) {
            basePresenter.attachView(baseView);
        }
        afterAttachView();
        return mView;

    }

    protected int getLayoutId() {
        return 0;
    }

    protected void afterAttachView() {
    }

    protected abstract T createPresenter();

    protected abstract V createView();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host reference is kept only when the activity is the MVP base type. The tag passed
        // on is null for fragments added without one.
        if (context instanceof SmartHomeMVPBaseActivity) {
            mBaseActivity = (SmartHomeMVPBaseActivity) context;

            mBaseActivity.setFunctionForFragment(getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public void showLoading() {

        displayProgressDialog("正在加载");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    public void displayProgressDialog(int rstr) {
        if (getActivity() != null && getActivity() instanceof MyBaseActivity)
            ((MyBaseActivity) getActivity()).displayProgressDialog(rstr);
    }

    public void displayProgressDialog(String pmsg) {
        if (getActivity() != null && getActivity() instanceof MyBaseActivity)
            ((MyBaseActivity) getActivity()).displayProgressDialog(pmsg);
    }

    public void hideProgressDialog() {
        if (getActivity() != null && getActivity() instanceof MyBaseActivity)
            ((MyBaseActivity) getActivity()).hideProgressDialog();
    }
}
