/*
 * Shows the user's feedback messages in a paged RecyclerView, and swaps in loading, empty and
 * error panels in place of the list. onCreate builds the views and asks the presenter for the
 * first page through refresh(). The presenter answers through showFeedbacks or showListError,
 * which merge rows into feedbackList and clear the loading flag. When scrolling stops at the last
 * row, the page after the last feedbackId is requested, until a short page sets reachedEnd.
 * Tapping a row marks it read and opens the detail screen with request code 1; onActivityResult
 * copies the returned reply back into that row.
 */
package com.mivaro.health.myTab.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ActionConstants;
import com.mivaro.health.commonlib.utils.ButtonUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.httplib.bean.feedback.FeedbackListResponseBean;
import com.mivaro.health.myTab.feedback.adapter.FeedbackListAdapter;
import com.mivaro.health.myTab.feedback.bean.FeedbackBriefBean;
import com.mivaro.health.myTab.feedback.contract.FeedbackListContract;
import com.mivaro.health.myTab.feedback.widget.DividerItemDecoration2;
import com.mivaro.health.walkingmachine.toast.ToastHelper;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈消息列表
 */
public class FeedBackListActivity extends BaseActivity implements FeedbackListAdapter.OnItemClickListener, FeedbackListContract.ListView2 {

    private Context context;
    private View rootView;
    private String TAG = getClass().getSimpleName();
    private View backButton;
    private LinearLayout noContentLayout;
    private RelativeLayout contentContainer;

    private RecyclerView recyclerView;
    private FeedbackListAdapter adapter;
    private ImageView noContentImage;
    private TextView noContentTips;
    private TextView noContentSuggest;
    private RelativeLayout loadingProgressBar;
    /**
     * 检测到了滑动事件后，滑动到了哪个位置
     */
    private int lastVisiblePosition;
    /**反馈消息列表*/
    private List<FeedbackBriefBean> feedbackList = new ArrayList<>();
    /**每页条数*/
    private final int pageSize = 20;
    /**
     * Blocks a second refresh while one is running. It is set in refresh() and before a load-more
     * request, and cleared when a page result or an error arrives.
     */
    private boolean loading;
    /**
     * Only showFeedbacks changes this, from the size of each direction-1 page; while it is true,
     * the scroll listener stops asking for more pages.
     */
    private boolean reachedEnd = false;
    /**presenter对象，负责反馈消息列表的加载，刷新动作*/
    private FeedbackListContract.ListPresenter presenter;
    /** 刷新按钮 */
    private TextView suggestAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_feedback);
        // The presenter is given this activity, which implements FeedbackListContract.ListView2
        // and receives its results through showFeedbacks and showListError.
        presenter = new FeedbackListPresenterImpl(this);
        rootView = findViewById(R.id.root_view);
        // From Android M on, the root view is padded by the status bar height so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        // hideTip() looks up every view and sets up the list, so it must run before refresh(),
        // which may touch the error views at once.
        hideTip();
        // Calls presenter.refreshFeedbacks() once, separately from the first page load that
        // follows.
        loadUnreadCount();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogger.logDebug(TAG, "onResume()");
    }

    /**
     *     刷新
     */
    private void refresh(){
        // Without a network no request is made and loading stays false, so the retry action can
        // call refresh() again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showErrorView(true);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        setLoadingVisible(true);
        // A sinceId of 0 asks for the first page; when its result arrives with since 0 and
        // direction 1, showFeedbacks replaces the list instead of adding to it.
        loadFeedbackPage(0, 1);
    }

    /**
     * 数据加载动画显示
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络或加载失败页面
     */
    private void showErrorView(boolean noNetwork) {
        // Hides the list and shows the no-content panel; the retry action stays visible, and its
        // click listener calls refresh().
        contentContainer.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);
        if (noNetwork) {
            noContentImage.setImageResource(R.drawable.no_network);
            noContentTips.setText(R.string.no_network);
            noContentSuggest.setText(R.string.no_network_suggest);
        } else {
            noContentImage.setImageResource(R.drawable.load_failure);
            noContentTips.setText(R.string.load_data_fail);
            noContentSuggest.setText(R.string.load_data_fail_suggest);
        }
        suggestAction.setText(R.string.try_to_refresh);
        suggestAction.setVisibility(View.VISIBLE);

    }
    /**
     * 显示没有任何消息页面
     */
    private void showEmptyView(){
        // Unlike showErrorView, this hides the retry action, so an empty list offers no refresh
        // from this panel.
        contentContainer.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);
        suggestAction.setVisibility(View.GONE);
        noContentImage.setImageResource(R.drawable.no_history);
        noContentTips.setText("暂无反馈记录");
        noContentSuggest.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     *     返回关闭时需要统一释放的presenter
     */
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     *     初始化UI
     */
    private void hideTip() {
        // Finds every view and hides the loading and no-content panels. It builds the adapter from
        // feedbackList, which showFeedbacks and updateReply later change before notifying the
        // adapter.
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackListActivity.this.finish();
            }
        });
        noContentImage = (ImageView) rootView.findViewById(R.id.iv_no_content);
        noContentTips = (TextView) rootView.findViewById(R.id.tv_no_content_tips);
        noContentSuggest = (TextView) rootView.findViewById(R.id.tv_no_content_suggest);
        suggestAction = (TextView) rootView.findViewById(R.id.tv_suggest_action);
        suggestAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        loadingProgressBar = (RelativeLayout) rootView.findViewById(R.id.data_loading_progressbar);
        loadingProgressBar.setVisibility(View.GONE);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        noContentLayout.setVisibility(View.GONE);
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content_list);
        // The scroll listener casts the layout manager to LinearLayoutManager to read the last
        // visible position, so it has to stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FeedbackListAdapter(context, feedbackList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrollDown = false;//最近一次滑动是否向下，true表示是，false表示否

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                DebugLogger.logDebug(TAG, "onScrollStateChanged");
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // More is loaded only when scrolling has stopped, the last adapter position is in
                // view, the last scroll moved down, nothing is loading and the end is not reached.
                // For example, with getItemCount() of 21, stopping with position 20 visible
                // qualifies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() &&
                        !loading && scrollDown && !reachedEnd) {
                    // 底部显示加载更多状态
                    adapter.setFooterState(1);
                    // The next page starts after the feedbackId of the last loaded row. Loading is
                    // set before the request so a second idle event cannot send the same request.
                    long lastFeedBackId = feedbackList.get(feedbackList.size() - 1).feedbackId;
                    loading = true;
                    loadFeedbackPage(lastFeedBackId, 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step overwrites the flag, so a final upward movement cancels an
                // earlier downward one.
                scrollDown = dy > 0;
                DebugLogger.logDebug(TAG, "onScrollStateChanged dy=" + dy + ",dx=" + dx);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL,
                DimenUtils.dip2px(context, 1), getResources().getColor(R.color.backgroud_color),
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                getResources().getDimensionPixelSize(R.dimen.dp_20), true));

        adapter.setListener(FeedBackListActivity.this);
    }

    /**
     * 列表点击跳转到详情
     */
    @Override
    public void onItemClick(FeedbackBriefBean feedBackBean, int position) {
        // Ignores fast repeat taps. Without a network it shows a toast and leaves the row unread.
        if (ButtonUtils.isDoubleClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.show(context, getString(R.string.network_not_available_tips));
            return;
        }
        // The row is taken from feedbackList by position rather than from the passed bean. Its
        // feedbackId goes to presenter.loadFeedbacks, readState is set to 1 locally, and only that
        // row is redrawn before the detail screen opens.
        markAsRead(feedbackList.get(position).feedbackId);
        // 已读
        feedbackList.get(position).readState = 1;
        adapter.notifyItemChanged(position);
        openFeedbackDetail(feedbackList.get(position));
    }

    public void loadUnreadCount(){
        // Only forwards to presenter.refreshFeedbacks(); onCreate calls it once, before the first
        // page load.
        presenter.refreshFeedbacks();
    }

    /**
     * 刷新或加载更多数据
     *  @param sinceId  反馈消息列表从哪一条消息id开始刷新或加载
     */
    private void loadFeedbackPage(long sinceId, int count) {
        // Both refresh and load-more go through here; the answer arrives later in showFeedbacks or
        // showListError.
        presenter.loadFeedbacksPage(sinceId, count);
    }

    /**
     * 将接口返回的数据转换为列表展示用的数据
     */
    private List<FeedbackBriefBean> convertToBriefBeans(List<FeedbackListResponseBean> source) {
        // Always returns a list: it is empty for a null or empty source, so callers never receive
        // null.
        List<FeedbackBriefBean> result = new ArrayList<FeedbackBriefBean>();
        if(!DataUtil2.isListEmpty(source)){
            for (FeedbackListResponseBean item : source) {
                FeedbackBriefBean bean = new FeedbackBriefBean();
                bean.feedbackId = item.getId();
                bean.description = item.getDescription();
                bean.happenedTimeMs = item.getHappenedTimeMs();
                bean.readState = item.getReadState();
                bean.imgurl = item.getImgurl();
                // imgurl holds a JSON array of strings, parsed with Gson. Malformed JSON makes
                // Gson throw JsonSyntaxException out of this method, and an empty imgurl leaves
                // imgurlList unset.
                if (!TextUtils.isEmpty(bean.imgurl)) {
                    Gson gson = new Gson();
                    bean.imgurlList = gson.fromJson(bean.imgurl, new TypeToken<List<String>>(){}.getType());
                }
                // Only the first entry of the reply list is copied into the brief bean.
                if (!DataUtil2.isListEmpty(item.getReplyList())) {
                    bean.feedbackReply = item.getReplyList().get(0).getFeedbackReply();
                    bean.feedbackType = item.getReplyList().get(0).getFeedbackType();
                }
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 打开反馈消息详情
     */
    public void openFeedbackDetail(FeedbackBriefBean bean) {
        Intent intent = new Intent(ActionConstants.FEEDBACK_DETAIL_ACTION);
        intent.putExtra("feeback_brief_desc", bean);
        // Request code 1 is the one onActivityResult checks before it reads the returned reply.
        startActivityForResult(intent, 1);
    }

    private void markAsRead(long feedbackId) {
        presenter.loadFeedbacks(feedbackId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing id yields -1, and updateReply then changes nothing unless some row has
            // that id.
            long feedbackId = data.getLongExtra("feebackId", -1);
            String latestReply = data.getStringExtra("feeback_latest_reply");
            String latestType = data.getStringExtra("feeback_latest_reply_type");
            updateReply(feedbackId, latestReply, latestType);
        }
    }

    private void updateReply(long feedbackId, String latestReply, String latestType) {
        if (feedbackList == null || feedbackList.size() <= 0) {
            return;
        }
        // Finds the first row with the given id, updates its reply text and type, redraws only
        // that row and stops; when no row matches, nothing changes.
        for (int i=0; i<feedbackList.size(); i++) {
            if (feedbackList.get(i).feedbackId == feedbackId) {
                feedbackList.get(i).feedbackType = latestType;
                feedbackList.get(i).feedbackReply = latestReply;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     *     列表加载成功，更新UI
     */
    @Override
    public void showFeedbacks(List<FeedbackListResponseBean> result, long since, int direction) {
        // Footer state 4 is set first and stays, unless this page is short, in which case state 3
        // replaces it.
        adapter.setFooterState(4);
        List<FeedbackBriefBean> feedbackBriefs = convertToBriefBeans(result);
        //拉完所有数据了，调整拉取更多按钮状态
        if ((since == 0 && direction == 1) ||
                (direction == 1)) {
            if (feedbackBriefs != null && ((feedbackBriefs == null || feedbackBriefs.size() >= pageSize))) {
                this.reachedEnd = false;
            } else {
                this.reachedEnd = true;
                adapter.setFooterState(3);
            }
        }

        // A result with since 0 and direction 1 replaces the list, direction 0 puts the new rows
        // in front, and any other result appends them. An empty page leaves feedbackList as it
        // was.
        if (feedbackBriefs != null && feedbackBriefs.size() > 0) {
            if (since == 0 && direction == 1) {
                feedbackList.clear();
                feedbackList.addAll(feedbackBriefs);
            } else {
                if (direction == 0) {
                    feedbackList.addAll(0, feedbackBriefs);
                } else {
                    feedbackList.addAll(feedbackBriefs);
                }
            }
        }

        // The empty panel appears only when no rows are held at all, so a short last page keeps
        // the rows already loaded.
        if (feedbackList.size() == 0) {
            showEmptyView();
        } else {
            noContentLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        setLoadingVisible(false);
        loading = false;
    }

    /**
     *     列表获取失败
     */
    @Override
    public void showListError(String status, String msg) {
        // When DataUtil2.isEmptyOrPlaceholder(msg) is true the no-network panel is shown,
        // otherwise the load-failure panel. The list is hidden in both cases, even after a failed
        // load-more.
        showErrorView(DataUtil2.isEmptyOrPlaceholder(msg));
        setLoadingVisible(false);
        loading = false;
        adapter.setFooterState(4);
    }
}
