/*
 * Builds a bottom tab bar from the tabs a subclass returns, with two extra TabWidget rows, a
 * "larger" row and a "status" row, laid over it. Each row holds one image view per tab at the same
 * position. onCreate adds every tab to the host and a hidden, disabled view to each row, and a tab
 * change marks the view at the matching position as selected in both rows. The larger and status
 * setters show an overlay view and hide the host's own tab view, and the clear methods undo that.
 * Tab switches asked for after onSaveInstanceState wait until onResume, and pause/resume calls
 * onHide/onShow on the current SuningTabFragment.
 */
package com.mivaro.mobile.widget;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 *widget Tab切换界面
 * */
public abstract class SuningTabActivity extends SuningBaseActivity {
    private SuningTabHost mTabHost;
    private TabWidget mTWLarger;
    private TabWidget mTWStatus;
    /**
     * Set in onPause and cleared in onResume, so onShow is only called on the current fragment
     * when a real pause came before the resume.
     */
    private boolean hasPaused;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, setCurrentTab only
     * records the index in mPreIndex instead of switching.
     */
    private boolean isAfterOnSaveInstanceState;
    /**
     * Tab index waiting to be applied in onResume; -1 means nothing is pending.
     */
    private int mPreIndex = -1;
    /**
     * Statuses registered through addTabStatus, keyed by tab position; stays null until the first
     * add, and a key may map to null after deleteStatusTab.
     */
    private SparseArray<List<SuningTabStatus>> mStatusMap;
    /**
     * The last mode passed to changeDefaultTab, stored as the resource id that is also used as a
     * view tag key; it starts as the lottie mode.
     */
    protected int mCurrentTabMode = R.id.main_tab_lottie_tag;
    private RelativeLayout mLayoutTabLarger;
    private View mTabUpLine;
    public View mViewAddTabLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_tab);

        mTabUpLine = findViewById(R.id.tab_up_line);
        mLayoutTabLarger = (RelativeLayout) findViewById(R.id.rl_layout_base_tab_larger);
        mViewAddTabLayoutListener = findViewById(R.id.view_add_tab_layout_listener);
        mTabHost = (SuningTabHost) findViewById(android.R.id.tabhost);
        // The host must be set up with the fragment manager and content container before the
        // addTab calls further down can attach fragments.
        mTabHost.setup(this, getFragmentManager(), R.id.realtabcontent);
        // The subclass hook runs first, then both overlay rows are synced to the new position, so
        // the hook still sees the old overlay selection.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                SuningTabActivity.this.onBottomTabChanged(tabId);
                // Overlay rows are filled in the same loop as the host's tabs, so a host index is
                // also the position of the matching overlay child; an unknown tag gives an index
                // that matches no child, which deselects every overlay view.
                int index = mTabHost.getTabIndex(tabId);//设置大空间的下标
                synchronizeSpecialTab(mTWLarger, index);
                synchronizeSpecialTab(mTWStatus, index);
            }
        });
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTWLarger = (TabWidget) findViewById(R.id.tw_main_larger);
        mTWLarger.setDividerDrawable(null);
        mTWLarger.setStripEnabled(false);
        mTWStatus = (TabWidget) findViewById(R.id.tw_main_status);
        mTWStatus.setDividerDrawable(null);
        mTWStatus.setStripEnabled(false);
        List<SuningTab> tabList = getTabList();
        // With a null or empty list all three rows stay empty, and every index-checked method
        // below then returns early.
        if (null != tabList && !tabList.isEmpty()) {
            int count = tabList.size();
            for (int index = 0; index < count; index++) {
                SuningTab tab = tabList.get(index);
                mTabHost.addTab(tab.getTabSpec(), tab.getTabClass(),
                        tab.getArgments());
                // Each overlay view starts invisible and disabled (see addSpecialTabView), so the
                // host's own tab view shows until a setter reveals the overlay.
                addSpecialTabView(mTWLarger, index);
                addSpecialTabView(mTWStatus, index);
            }
        }
    }

    /**更换默认tab的mode
     * @param defaultTabNumber 要更换的tab的mode,R.id.main_tab_lottie_tag代表lottie动画
     * 不是SuningTabView的tab由onDefaultTabChange处理。
     * */
    public void changeDefaultTab(int defaultTabNumber) {
        // Tab views that are SuningTabView are switched through changeTab; other views go to
        // onDefaultTabChange, which gets the tab position as its first argument and the mode as
        // its second.
        mCurrentTabMode = defaultTabNumber;
        SuningTabView view;
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View tabView = mTabHost.getTabWidget().getChildTabViewAt(i);
            if (tabView instanceof SuningTabView) {
                view = (SuningTabView) tabView;
                changeTab(view, defaultTabNumber);
            } else {
                onDefaultTabChange(i, defaultTabNumber);
            }
        }
    }

    /**更改Tab的显示mode
     * @param view 要更改的view
     * @param defaultTabNumber 要切换到的mode
     * */
    protected void changeTab(SuningTabView view, int defaultTabNumber) {
        // Normal mode needs an Integer under the normal tag key, and lottie mode needs a String
        // under the lottie tag key and API 21 or later; initDefaultTabView stores both tags. A
        // null lottie JSON fails the instanceof check, so in that case the view keeps its current
        // mode.
        if (R.id.main_tab_normal_tag == defaultTabNumber && view.getTag(defaultTabNumber) instanceof Integer) {
            view.setMode("normal");
            view.setImageResource((Integer) view.getTag(defaultTabNumber));
        } else if (isSupportSDK() && R.id.main_tab_lottie_tag == defaultTabNumber && view.getTag(defaultTabNumber) instanceof String) {
            view.setMode("lottie");
            view.setAnimation((String) view.getTag(defaultTabNumber), null);
            // Re-applies the view's current selected state after the new animation is loaded.
            view.setSelected(view.isSelected());
        }
    }

    protected void onDefaultTabChange(int defaultTabNumber, int tabMode) {

    }

    /**
     * The click listener makes an overlay view act as the tab at the same position by routing
     * through setCurrentTab, so the deferral after onSaveInstanceState also applies to overlay
     * clicks.
     */
    private void addSpecialTabView(TabWidget tab, int index) {
        View view = createLargeTabView(index);
        tab.addView(view);
        disabledTab(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });

    }

    /**
     * 設置大空间
     *
     * @param index tab页
     * @return view
     */
    protected View createLargeTabView(int index) {
        // Factory for the overlay views of both rows. The setters cast larger-row views to
        // ImageView and status-row views to SuningTabView, so an override must return a type that
        // fits those casts.
        SuningTabView imageView = new SuningTabView(this);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }



    /**
     * 更换Tab子布局时，初始化tab的mode和动画图资源
     *
     * @param view       图形容器
     * @param resId      普通图形资源文件id
     * @param lottieJson 带有动画的布局资源
     * @param firstNotPlay true代表，第一次曝光后依然停留在初始的状态，不播放动画。
     */

    protected void initDefaultTabView(SuningTabView view, int resId, String lottieJson, boolean firstNotPlay) {
        // Both resources are stored as tags so that changeDefaultTab can switch modes later.
        // Lottie is used only on API 21 or later with non-empty JSON; otherwise the static
        // resource is shown.
        view.setTag(R.id.main_tab_normal_tag, resId);
        view.setTag(R.id.main_tab_lottie_tag, lottieJson);
        if (isSupportSDK() && !TextUtils.isEmpty(lottieJson)) {
            view.setAnimation(lottieJson, null);
            view.setMode("lottie");
            view.setFirstNotPlay(firstNotPlay);
        } else {
            view.setImageResource(resId);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setMode("normal");
        }
    }

    /**
     * 判断是否支持高版本sdk API
     */
    protected boolean isSupportSDK() {
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a switch that was deferred by setCurrentTab. The flag is cleared first, so the
        // setCurrentTab call below switches directly instead of deferring again. Example: state
        // saved on tab 0, then setCurrentTab(2) stores 2; on resume the host moves to tab 2, and
        // the early return also skips the onShow step below.
        if (isAfterOnSaveInstanceState) {
            isAfterOnSaveInstanceState = false;
            if (mPreIndex >= 0) {
                if (mTabHost.getCurrentTab() != mPreIndex) {
                    setCurrentTab(mPreIndex);
                    mPreIndex = -1;
                    hasPaused = false;
                    return;
                } else {
                    mPreIndex = -1;
                }
            }
        }
        // Only a resume that follows onPause calls onShow, which pairs it with the onHide call
        // made there.
        if (hasPaused) {
            hasPaused = false;
            Fragment fragment = mTabHost.getCurrentTabFragment();
            if (null != fragment && fragment instanceof SuningTabFragment) {
                SuningTabFragment baseFragment = (SuningTabFragment) fragment;
                baseFragment.onShow();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause for onResume and tells the visible tab fragment it is hidden.
        hasPaused = true;
        Fragment fragment = mTabHost.getCurrentTabFragment();
        if (null != fragment && fragment instanceof SuningTabFragment) {
            SuningTabFragment baseFragment = (SuningTabFragment) fragment;
            baseFragment.onHide();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, tab switches are queued rather than applied.
        isAfterOnSaveInstanceState = true;
    }

    /**
     * 设置分隔线的颜色
     */
    public final void setTabUpLineColor(int color) {
        if (mTabUpLine == null) {
            return;
        }
        mTabUpLine.setBackgroundColor(color);
    }

    /**
     * 设置tab布局颜色
     *
     * @param color 颜色
     */
    public final void setTabBackgroundColor(int color) {
        if (mTabHost == null) {
            return;
        }
        mTabHost.setBackgroundColor(color);
    }

    /**
     * 设置tab布局背景
     *
     * @param drawable drawable
     */
    public final void setTabBackgroundDrawable(Drawable drawable) {
        if (mTabHost == null) {
            return;
        }
        mTabHost.setBackgroundDrawable(drawable);
    }

    /**
     * Changes the layout params of the three rows in place; the overlay rows get 1.2 times the
     * height, e.g. 100 becomes 120 after the int cast.
     */
    protected final void setTabHeight(int height) {
        if (mTabHost == null) {
            return;
        }
        ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();
        params.height = height;
        params = mTWLarger.getLayoutParams();
        params.height = (int) (height * 1.2d);
        params = mTWStatus.getLayoutParams();
        params.height = (int) (height * 1.2d);
    }

    /**
     * 获得tab高度
     */
    public final int getTabHeight() {
        if (mTabHost == null) {
            return 0;
        }
        // Returns the main widget's layout height, which can be a negative LayoutParams constant
        // such as MATCH_PARENT if no fixed height was set.
        return mTabHost.getTabWidget().getLayoutParams().height;
    }

    /**
     * 设置当前显示tab
     *
     * @param index 序号
     */
    public final void setCurrentTab(int index) {
        // The last call made during the deferral window wins; onResume applies it.
        if (isAfterOnSaveInstanceState) {
            mPreIndex = index;
            return;
        }
        if (mTabHost == null) {
            return;
        }
        mTabHost.setCurrentTab(index);

    }

    /**
     * 获得tab页下标
     */
    protected int getTabIndex(String tag) {
        if (mTabHost == null) {
            return -1;
        }
        return mTabHost.getTabIndex(tag);
    }

    /**
     * Only views whose selected state differs are changed, so exactly the child at index ends up
     * selected and all others deselected.
     */
    private void synchronizeSpecialTab(TabWidget tab, int index) {
        int count = tab.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tab.getChildAt(i);
            if (view != null) {
                if (i == index && !view.isSelected()) {
                    view.setSelected(true);
                } else if (i != index && view.isSelected()) {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * 设置大空间的空间资源
     *
     * @param index   下标
     * @param resId 资源id
     */
    public void setLargerTab(int index, int resId) {
        if (mTabHost == null) {
            return;
        }
        // The bounds check uses the larger row's child count, which matches the host's tab count
        // as both are filled in onCreate. The overlay is shown with the new image and the host's
        // tab view at the same position is hidden.
        if (index < 0 || index >= mTWLarger.getChildCount()) {
            return;
        }
        ImageView mImageView = (ImageView) mTWLarger.getChildTabViewAt(index);
        enabledTab(mImageView);
        mImageView.setImageResource(resId);
        // Gives the newly shown overlay the selected state when its tab is already the current
        // one, because no tab change will fire to sync it.
        if (index == mTabHost.getCurrentTab()) {
            mTWLarger.setCurrentTab(index);
        }
        View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
        disabledTab(tab);
    }
    /**
     * 设置大空间的空间资源
     *
     * @param index             下标
     * @param selectedDrawable  选中或按下资源
     * @param normalDrawable    默认资源
     */
    public void setLargerTab(int index, Bitmap selectedDrawable, Bitmap normalDrawable) {
        if (mTabHost == null) {
            return;
        }
        if (index < 0 || index >= mTWLarger.getChildCount()) {
            return;
        }
        ImageView mImageView = (ImageView) mTWLarger.getChildTabViewAt(index);
        enabledTab(mImageView);
        // The selected bitmap is shown while the overlay is selected or pressed, and the normal
        // bitmap otherwise.
        mImageView.setImageDrawable(getStateListDrawable(
                new SuningDrawable(getResources(), selectedDrawable),
                new SuningDrawable(getResources(), normalDrawable)));
        if (index == mTabHost.getCurrentTab()) {
            mTWLarger.setCurrentTab(index);
        }
        View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
        disabledTab(tab);
    }

    /**
     * 存储tab状态
     */
    public void addTabStatus(int index, SuningTabStatus status) {
        // A null status or an out-of-range index is ignored. A status equal to one already in the
        // list is removed and appended again, so each status appears once with the latest at the
        // end. The status view's mode is set from this status's lottie JSON, but the view stays
        // hidden until setTabStatus.
        if (status == null) {
            return;
        }
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return;
        }
        if (mStatusMap == null) {
            mStatusMap = new SparseArray<>();
        }
        List<SuningTabStatus> list = mStatusMap.get(index);
        if (list == null) {
            list = new ArrayList<SuningTabStatus>();
        }
        if(list.contains(status)){
            list.remove(list.indexOf(status));
        }
        list.add(status);
        mStatusMap.put(index, list);
        View view = mTWStatus.getChildTabViewAt(index);
        if (view instanceof SuningTabView) {
            if (isSupportSDK() && !TextUtils.isEmpty(status.getLottieJson())) {
                ((SuningTabView) view).setMode("lottie");
                ((SuningTabView) view).setAnimation(status.getLottieJson(), null);
            } else {
                ((SuningTabView) view).setMode("normal");
            }
        }
    }
    /**
     * 设置tab状态
     *
     * @param index   下标
     * @param statusId 状态id
     * @param showFinalFrame 是否显示最后一帧
     */
    public void setTabStatus(int index, int statusId, boolean showFinalFrame) {
        // Uses the first registered status whose id matches statusId: it shows the status overlay,
        // hides the host tab at that position, plays the lottie animation or jumps to its last
        // frame (progress 1.0), or sets the bitmap in normal mode. The status listener replaces
        // the overlay's setCurrentTab click handler. If no id matches, nothing changes.
        if (mTabHost == null || mStatusMap == null || mTWStatus == null) {
            return;
        }
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return;
        }
        List<SuningTabStatus> list = mStatusMap.get(index);
        if (list == null) {
            return;
        }
        for (SuningTabStatus status : list) {
            if (status == null || status.getStatusId() != statusId) {
                continue;
            }
            SuningTabView view = (SuningTabView) mTWStatus.getChildTabViewAt(index);
            enabledTab(view);
            View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
            disabledTab(tab);
            if (view.isLottie()) {
                view.setAnimation(status.getLottieJson(), null);
                if (showFinalFrame) {
                    view.setProgress(1.0f);
                } else {
                    view.playAnimation();
                }
            } else {
                view.setImageDrawable(new SuningDrawable(getResources(), status.getStatusImage()));
            }
            view.setOnClickListener(status.getStatusListener());
            break;
        }
    }

    /**
     * 设置tab状态（默认显示动画）
     *
     * @param index    下标
     * @param statusId 状态id
     */
    public void setTabStatus(int index, int statusId) {
        // Plays the animation rather than showing the final frame.
        setTabStatus(index, statusId, false);
    }
    /**
     * 获得大空间view
     *
     * @param index 下标
     */
    protected final View getLargeTabContentView(int index) {
        // Returns null for out-of-range positions instead of throwing.
        if (index < 0 || index >= mTWLarger.getChildCount()) {
            return null;
        }
        return mTWLarger.getChildTabViewAt(index);
    }

    /**
     * 获得状态tab控件
     *
     * @param index 下标
     * @return view
     */
    public final View getStatusTabContentView(int index) {
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return null;
        }
        return mTWStatus.getChildTabViewAt(index);
    }

    /**
     * 设置tab图标
     *
     * @param index    序号
     * @param drawable drawable
     */
    protected void setTab(int index, Drawable drawable) {
        if (mTabHost == null) {
            return;
        }
        // Shows the host's own tab view and, if it is an ImageView, sets the new icon. It also
        // re-selects the current tab and hides the larger overlay so the new icon is visible; the
        // status overlay is left as it is.
        View view = getTabContentView(index);
        if (view != null) {
            enabledTab(view);
        }
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            // Hides the larger overlay at this position so it no longer covers the updated host
            // icon.
            setLargerTabEnabled(index, false);
        }
    }
    /**
     * 设置tab图标
     *
     * @param index    序号
     * @param selectedDrawable  drawable
     * @param normalDrawable     drawable
     */
    protected void setTab(int index, Bitmap selectedDrawable, Bitmap normalDrawable) {
        if (mTabHost == null) {
            return;
        }
        View view = getTabContentView(index);
        if (view != null) {
            enabledTab(view);
        }
        if (view != null && view instanceof ImageView) {
            SuningDrawable selectDrawable = new SuningDrawable(getResources(), selectedDrawable);
            SuningDrawable unSelectDrawable = new SuningDrawable(getResources(), normalDrawable);
            ((ImageView) view).setImageDrawable(getStateListDrawable(selectDrawable, unSelectDrawable));
            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            setLargerTabEnabled(index, false);
        }
    }

    /**
     * 设置tab图标
     *
     * @param index 序号
     * @param img   图片资源
     */
    public void setTab(int index, int img) {
        if (mTabHost == null) {
            return;
        }
        View view = getTabContentView(index);
        if (view != null) {
            enabledTab(view);
        }
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(img);
            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            setLargerTabEnabled(index, false);
        }
    }

    /**
     * 设置大空间是否可用
     *
     * @param index   下标
     * @param enabled enabled
     */
    protected void setLargerTabEnabled(int index, boolean enabled) {
        if (index < 0 || index >= mTWLarger.getChildCount()) {
            return;
        }
        View view = mTWLarger.getChildTabViewAt(index);
        if (enabled) {
            enabledTab(view);
        } else {
            disabledTab(view);
        }
    }

    /**
     * 设置状态空间是否可用
     *
     * @param index   下标
     * @param enabled enabled
     */
    protected void setStatusTabEnabled(int index, boolean enabled) {
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return;
        }
        View view = mTWStatus.getChildTabViewAt(index);
        if (enabled) {
            enabledTab(view);
        } else {
            disabledTab(view);
        }
    }

    /**
     * 设置空间是否可用
     *
     * @param index   空间序号
     * @param enabled enabled
     */

    protected void setTabEnabled(int index, boolean enabled) {
        if (mTabHost == null) {
            return;
        }
        TabWidget tab = mTabHost.getTabWidget();
        if (index < 0 || index >= tab.getChildCount()) {
            return;
        }
        View view = tab.getChildTabViewAt(index);
        if (enabled) {
            enabledTab(view);
        } else {
            disabledTab(view);
        }
    }

    /**
     * 获得不同状态下tab控件图标
     *
     * @param selectedDrawable drawable
     * @param normalDrawable   drawable
     * @return drawable
     */
    protected static Drawable getStateListDrawable(Drawable selectedDrawable, Drawable normalDrawable) {
        // StateListDrawable uses the first state set that matches, so the empty set must come last
        // as the fallback; if it came first, the normal image would match in every state.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        // 默认状态, 普通图片
        selector.addState(new int[]{}, normalDrawable);
        return selector;
    }

    /**
     * 还原大空间控件
     *
     * @param index 下标
     */
    public final void clearLargerTab(int index) {
        if (mTabHost == null) {
            return;
        }
        if (index < 0 || index >= mTWLarger.getChildCount()) {
            return;
        }
        // Hides the larger overlay and shows the host's tab view again, which reverses
        // setLargerTab.
        View imageview = mTWLarger.getChildTabViewAt(index);
        disabledTab(imageview);
        View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
        enabledTab(tab);
    }

    /**
     * 还原状态tab控件
     *
     * @param index 下标
     */
    public final void clearStatusTab(int index) {
        if (mTabHost == null) {
            return;
        }
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return;
        }
        // Hides the status overlay and removes its click listener. Registered statuses stay in
        // mStatusMap, so setTabStatus can show them again.
        View view = mTWStatus.getChildTabViewAt(index);
        disabledTab(view);
        view.setOnClickListener(null);
        View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
        enabledTab(tab);
    }

    /**
     * 删除状态tab
     * @param index index
     */
    public final void deleteStatusTab(int index){
        if (mTabHost == null) {
            return;
        }
        if (index < 0 || index >= mTWStatus.getChildCount()) {
            return;
        }
        if (mStatusMap != null) {
            // Stores null rather than removing the key; setTabStatus treats null as no statuses,
            // and addTabStatus starts a new list.
            mStatusMap.put(index, null);
        }
        View view = mTWStatus.getChildTabViewAt(index);
        disabledTab(view);
        view.setOnClickListener(null);
        View tab = mTabHost.getTabWidget().getChildTabViewAt(index);
        enabledTab(tab);
    }

    /**
     * 清除所有tab状态
     */
    public final void clearAllTabStatus() {
        if (mStatusMap != null) {
            // Only forgets the registered statuses; overlay views keep what they currently show.
            mStatusMap.clear();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so children in all three rows stay lined
     * up by position.
     */
    private void enabledTab(View view) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }

    private void disabledTab(View view) {
        view.setVisibility(View.INVISIBLE);
        view.setEnabled(false);
    }

    /**
     * 获得tab的SuningTabView
     */
    public SuningTabView getTabView(int index) {
        // Returns null when the position is out of range or the tab view is not a SuningTabView.
        View view = getTabContentView(index);
        if (view instanceof SuningTabView) {
            SuningTabView imageView = (SuningTabView) view;
            return imageView;
        }
        return null;
    }

    /**
     * 获得空间view
     *
     * @param index 下标
     * @return view
     */
    protected final View getTabContentView(int index) {
        if (mTabHost == null) {
            return null;
        }
        TabWidget tab = mTabHost.getTabWidget();
        if (index < 0 || index >= tab.getChildCount()) {
            return null;
        }
        return tab.getChildTabViewAt(index);
    }

    /**
     * 更新Tab
     *
     * @param index      下标
     * @param resId      资源id
     * @param fragment   tab对应的fragment类
     * @param fragmentNo fragment参数
     */
    public void updateTab(int index, int resId, Class<?> fragment, Bundle fragmentNo) {
        if (isFinishing()) {
            return;
        }
        if (mTabHost == null) {
            return;
        }
        // Works only on SuningTabView tabs. It forces normal mode with the new icon, then has the
        // host swap the fragment class and arguments at that position.
        SuningTabView imageView = getTabView(index);
        if (null == imageView) {
            return;
        }
        imageView.setMode("normal");
        imageView.setImageResource(resId);
        mTabHost.updateTab(index, fragment, fragmentNo);
    }

    /**
     * 根据tag设置当前tab页
     */
    protected final void setCurrentTabByTag(String tag) {
        if (mTabHost == null) {
            return;
        }
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * 获得当前tab下标
     */
    public final int getCurrentTab() {
        if (mTabHost == null) {
            return -1;
        }
        return mTabHost.getCurrentTab();
    }

    /**
     * 获得当前tab tag
     */
    public String getCurrentTabTag() {
        if (mTabHost == null) {
            return "";
        }
        return mTabHost.getCurrentTabTag();
    }

    /**
     * 当前tab fragment
     */
    protected final Fragment getCurrentFragment() {
        if (mTabHost == null) {
            return null;
        }
        return mTabHost.getCurrentTabFragment();
    }

    protected TabHost.TabSpec createTabSpec(String tag) {
        if (mTabHost == null) {
            return null;
        }
        return mTabHost.newTabSpec(tag);
    }

    /**
     * 设置tab切换前的监听事件
     */
    protected void setOnPreTabChangedListener(SuningTabHost.OnPreTabChangeListener l) {
        if (mTabHost == null) {
            return;
        }
        mTabHost.setOnPreTabChangedListener(l);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the host so it can hand them on to its fragments.
        mTabHost.performActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook called on every tab change, before the overlay rows are synced.
     */
    protected void onBottomTabChanged(String tabId) {

    }

    /**
     * Called once in onCreate; list order sets each tab's index, which all index-based methods
     * use.
     */
    protected abstract List<SuningTab> getTabList();

    public SuningTabHost getSuningTabHost() {
        return mTabHost;
    }

    public RelativeLayout getTabLarger() {
        return mLayoutTabLarger;
    }
}
