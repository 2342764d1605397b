/*
 * Shows the conversation for one submitted feedback item and lets the member reply with text or
 * with pictures. The submitted item comes in through the launching Intent. Every server call goes
 * through the presenter, and its results come back through the ReplyView callbacks at the end of
 * the class. Reply history is loaded in pages: the newest replies first, then older pages as the
 * user scrolls to the top. Chosen pictures are queued, then compressed, uploaded and sent as
 * replies one at a time. The shared loading flag keeps a second history request from starting
 * while one is still running.
 */
package com.mivaro.health.myTab.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ButtonUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.InputMethodUtil;
import com.mivaro.health.commonlib.utils.KeyboardHeightObserver;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.StringFormatUtil;
import com.mivaro.health.database.bean.feedback.FeedbackReplyListQueryParam;
import com.mivaro.health.database.bean.feedback.SubmitFeedbackReplyPostParam;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.httplib.bean.feedback.GetFeedbackReplyListResponseBean;
import com.mivaro.health.myTab.feedback.adapter.FeedbackDetailAdapter;
import com.mivaro.health.myTab.feedback.bean.FeedbackBriefBean;
import com.mivaro.health.myTab.feedback.bean.FeedbackDetailBean;
import com.mivaro.health.myTab.feedback.compressor.CompressCallback;
import com.mivaro.health.myTab.feedback.compressor.ImageCompressor2;
import com.mivaro.health.myTab.feedback.compressor.PathFilter;
import com.mivaro.health.myTab.feedback.contract.FeedbackReplyContract;
import com.mivaro.health.myTab.feedback.widget.DividerItemDecoration2;
import com.mivaro.health.walkingmachine.toast.ToastHelper;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class FeedBackDetailActivity extends BaseActivity implements FeedbackDetailAdapter.ItemClickListener, FeedbackReplyContract.ReplyView {

    private String TAG = getClass().getSimpleName();

    /**
     * TEXT means the round button sends the typed text; IMAGE means it asks for storage permission
     * and then opens the picture picker. afterTextChanged switches between the two on every edit.
     */
    public enum EditMode {
        TEXT,
        IMAGE
    }

    private Context context;
    private List<FeedbackDetailBean> replyList = new ArrayList<>();

    private View rootView;
    private ImageView noContentImage;
    private TextView noContentTips;
    private TextView noContentSuggest;
    private TextView suggestAction;
    private RelativeLayout loadingLayout;
    private TextView loadingText;

    private LinearLayout noContentLayout;
    private RelativeLayout contentContainer;
    private RecyclerView recyclerView;
    private FeedbackDetailAdapter adapter;

    private ImageView addOrSendButton;
    private EditText replyEdit;

    private View backButton;

    private KeyboardHeightObserver keyboardHelper;

    /**
     * Starts as IMAGE because the reply box starts empty, which matches the add icon that
     * afterTextChanged shows for empty text.
     */
    EditMode editMode = EditMode.IMAGE;
    /**
     * Queue of picture paths still to send; sendNextImage takes from the front, and clearImages
     * empties it after any failure so the remaining pictures are dropped.
     */
    List<String> selectedImagePaths;

    private FeedbackReplyContract.ReplyPresenter presenter;

    /**
     * Built from the Intent extra and kept out of replyList until showReplies finds no older
     * replies, then inserted at index 0 so the member's own submission heads the conversation.
     */
    private FeedbackDetailBean feedbackBrief;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_feedback_detail);
        rootView = findViewById(R.id.root_view);
        presenter = new FeedbackReplyPresenter(this);
        // On API 23 and above the root view is padded by the status bar height so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }

        // The activity needs this extra; without it, it finishes at once and returns before any
        // view is set up or any request is made.
        FeedbackBriefBean fisrtSubmitTalkBean = (FeedbackBriefBean) getIntent().getSerializableExtra("feeback_brief_desc");
        if (fisrtSubmitTalkBean != null) {
            feedbackBrief = new FeedbackDetailBean();
            feedbackBrief.feedbackId = fisrtSubmitTalkBean.feedbackId;
            feedbackBrief.isFirstSubmit = true;
            feedbackBrief.read = true; // the adapter shows the member's submission (text, pictures) by this flag
            feedbackBrief.happenedTimeMs = fisrtSubmitTalkBean.happenedTimeMs;
            feedbackBrief.description = fisrtSubmitTalkBean.description;
            feedbackBrief.imgurlList = fisrtSubmitTalkBean.imgurlList;
            feedbackBrief.feedbackReply = "";
            DebugLogger.logDebug(TAG, "fisrtSubmitTalkBean exist");
        } else {
            finish();
            return;
        }

        initViews();
        loadReplies();
        setupKeyboardListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogger.logDebug(TAG, "onResume()");
    }

    /**
     * With no network it shows the no-network page and sends nothing. Otherwise it asks for the
     * newest page (start 0, back 1), which showReplies treats as a full reload that replaces the
     * list.
     */
    private void loadReplies() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            showErrorState(true);
        } else {
            // Drops the call while a history request is running; showReplies or onReplySubmitted
            // clears the flag.
            if (loading) {
                return;
            }
            loading = true;
            showLoading(true);
            requestReplyList(feedbackBrief.feedbackId, 0L, 1); // 从服务器获取聊天记录
        }
    }

    private void showLoading(boolean isLoading) {
        if(isLoading){
            loadingLayout.setVisibility(View.VISIBLE);
        }else{
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the empty page with no-network or load-failure art, and both
     * variants offer the refresh action that calls loadReplies again.
     */
    private void showErrorState(boolean isNoNetwork) {
        contentContainer.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);
        if (isNoNetwork) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the presenter as the only releasable for BaseActivity.
     */
    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    private void initViews() {

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noContentImage = (ImageView) rootView.findViewById(R.id.iv_no_content);
        noContentTips = (TextView) rootView.findViewById(R.id.tv_no_content_tips);
        noContentSuggest = (TextView) rootView.findViewById(R.id.tv_no_content_suggest);
        suggestAction = (TextView) rootView.findViewById(R.id.tv_suggest_action);
        suggestAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReplies();
            }
        });

        loadingLayout = (RelativeLayout)rootView.findViewById(R.id.data_loading_progressbar);
        loadingLayout.setVisibility(View.GONE);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        loadingText.setText("发送中");

        noContentLayout = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        noContentLayout.setVisibility(View.GONE);

        contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FeedbackDetailAdapter(context, replyList);
        recyclerView.setAdapter(adapter);
        // Pages in older history when the user scrolls to the very top of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Needs the scroll to have stopped with item 0 fully visible, no request running,
                // and older replies still possible. The last of these becomes false once a short
                // page has put the submitted item at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0
                        && !loading && !noMoreReplies) {
                    loading = true;
                    adapter.setFooterState(1);
                    // Uses the replyId of the current top item as the paging anchor with back 1,
                    // so showReplies inserts the result at the front of the list.
                    requestReplyList(feedbackBrief.feedbackId, replyList.get(0).replyId, 1); //加载历史记录
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updated on every scroll so onScrollStateChanged can test it when scrolling
                // stops; it stays -1 until the first scroll.
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration2(context,
                1,
                DimenUtils.dip2px(context, 0),
                getResources().getColor(R.color.backgroud_color),
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                false));
        adapter.setListener(this);

        addOrSendButton = (ImageView) findViewById(R.id.iv_add_or_send);
        replyEdit = (EditText) findViewById(R.id.et_reply);
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Tests the untrimmed text, so a box holding only spaces still shows the send icon
                // and TEXT mode; dismissLastSportsDialog then trims the text and rejects it as
                // empty.
                if (TextUtils.isEmpty(replyEdit.getText().toString())) {
                    replyEdit.setBackgroundResource(R.drawable.feedback_reply_text_bg_empty);
                    addOrSendButton.setImageResource(R.drawable.add);
                    editMode = EditMode.IMAGE;
                } else {
                    replyEdit.setBackgroundResource(R.drawable.feedback_reply_text_bg_not_empty);
                    addOrSendButton.setImageResource(R.drawable.send);
                    editMode = EditMode.TEXT;
                }
            }
        });

        addOrSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores a second quick tap on the same button id, so one tap cannot send the
                // same text twice.
                if(ButtonUtils.isDoubleClick(v.getId())){
                    return;
                }

                if (editMode == EditMode.TEXT) {
                    // send the text reply
                    dismissLastSportsDialog();
                } else {
                    hideTip();
                }

            }
        });
    }

    private static final String[] TIP_PERMISSION = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requests storage read and write permission under request code 4, and opens the picker once
     * it is granted. onActivityResult also opens the picker when request code 4 returns result
     * code 10010.
     */
    private void hideTip() {
        PermissionManager.requestPermissions(this, 4, "FeedBackActivity", TIP_PERMISSION,
                null, new PermissionCallback() {
            @Override
            public void onGranted() {
                //选择照片
                openImagePicker();
            }
        });
    }

    /**
     * Checks the text before sending: an empty trimmed text, any character outside the Basic
     * Multilingual Plane, or a width above 300 each show a toast and stop. Valid text is sent as a
     * reply of type 2.
     */
    private void dismissLastSportsDialog() {
        String feedbackContent = replyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastHelper.show(context, context.getResources().getString(R.string.feedback_hint_desc));
            DebugLogger.logDebug(TAG, "desc is empty");
            return;
        }

        if (StringFormatUtil.containsNonBmpChar(feedbackContent)) {
            ToastHelper.show(context, context.getResources().getString(R.string.feedback_error_desc));
            return;
        }

        // Uses the width measure from StringFormatUtil, not the character count, so the 300 limit
        // is a limit on that measure.
        final double stringLength = StringFormatUtil.getStringWidth(feedbackContent);
        if (stringLength > 300.0) {
            DebugLogger.logDebug(TAG, "desc is length:" + stringLength);
            ToastHelper.show(context, context.getResources().getString(R.string.feedback_limit_number));
            return;
        }

        // Closes the soft keyboard before sending, so the view is not left scrolled for typing.
        if (InputMethodUtil.isKeyboardShown(getWindow().getDecorView())) {
            DebugLogger.logDebug(TAG, "isSoftShowing===true, will hide");
            InputMethodUtil.hideKeyboard(getWindow().getDecorView());
        }
        sendReply(feedbackBrief.feedbackId , 2, feedbackContent);
    }

    private void sendImageReply(String feedbackContent) {
        sendReply(feedbackBrief.feedbackId , 1, feedbackContent);
    }

    /**
     * Builds the paging query. start is 0 for the newest page or a replyId anchor, and back is the
     * direction that showReplies reads to decide whether to replace, append or prepend.
     */
    private void requestReplyList(long feedbackId, long start, int back) {
        FeedbackReplyListQueryParam queryParam = new FeedbackReplyListQueryParam();
        queryParam.feedbackId = feedbackId;
        queryParam.start = start;
        queryParam.back = back;
        presenter.loadReplies(queryParam);
    }

    /**
     * Turns server reply beans into list items. A null or empty input gives an empty list, never
     * null, which the page-size test in showReplies depends on.
     */
    List<FeedbackDetailBean> parseReplies(List<GetFeedbackReplyListResponseBean> reps) {
        List<FeedbackDetailBean> addItems = new ArrayList<>();
        if (!DataUtil2.isListEmpty(reps)) {
            for (GetFeedbackReplyListResponseBean responseBean : reps) {
                FeedbackDetailBean fb = new FeedbackDetailBean();
                fb.isFirstSubmit = false;
                fb.replyId = responseBean.getId();
                fb.feedbackId = responseBean.getFeedbackId();
                // The server's type lands in feedbackStatus and its reply text in feedbackType;
                // onBackPressed reads these same two fields when it returns the latest reply.
                fb.feedbackStatus = responseBean.getFeedbackType();
                fb.feedbackType = responseBean.getFeedbackReply();
                fb.happenedTimeMs = responseBean.getCreateTimeMs();
                fb.feedbackReply = responseBean.getCreater();
                addItems.add(fb);
            }
        }
        DebugLogger.logDebug(TAG, "feedback reply list size is " + addItems.size());
        return addItems;
    }

    private void sendReply(long feedbackId, int type, String reply) {
        SubmitFeedbackReplyPostParam param = new SubmitFeedbackReplyPostParam();
        param.feedbackId = feedbackId;
        param.rtype = type;
        param.reply = reply;
        presenter.submitReply(param);
    }

    @Override
    public void onBackPressed() {

        // Returns a result only when the list holds more than one item and the last one is a
        // server reply, not the submitted item. Otherwise it finishes without setting a result.
        if (replyList != null && replyList.size() > 1) {

            FeedbackDetailBean lastReply = replyList.get(replyList.size() - 1);
            if (lastReply.isFirstSubmit == false) {
                //提交一条，需要回传至前一个页面
                Intent intent = new Intent();
                intent.putExtra("feebackId", lastReply.feedbackId);
                intent.putExtra("feeback_latest_reply", lastReply.feedbackType);
                intent.putExtra("feeback_latest_reply_type", lastReply.feedbackStatus);
                setResult(Activity.RESULT_OK, intent);
            }
        }

        finish();
    }

    // --- 键盘监听 ---

    private void setupKeyboardListener(Activity activity) {
        keyboardHelper = new KeyboardHeightObserver(activity);
        keyboardHelper.setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                DebugLogger.logDebug(TAG, "keyBoardShow");
                // Jumps to the last item when the keyboard opens, so the newest message stays
                // visible above the keyboard.
                FeedBackDetailActivity.this.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                DebugLogger.logDebug(TAG, "keyBoardHide");
            }
        });
    }

    /**
     * The chosen paths come back through onActivityResult, which reads them under request code 1.
     */
    public void openImagePicker() {
        com.zhihu.matisse.a_2.a(this)
                .a(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .a(true)
                .b(false)
                .a(9)
                .c(4)
                .b(-1)
                .a(0.85f)
                .a(new com.zhihu.matisse.a.a.a_2())
                .a("发送")
                .d(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Replaces any earlier queue with the new selection and starts the chain:
                    // compress, upload, send as a reply, then move to the next path.
                    selectedImagePaths = com.zhihu.matisse.a_2.a(data);// filePath list

                    // upload file
                    showLoading(true);
                    sendNextImage();
                }
                break;
            case 4:// 权限
                if (resultCode == 10010) {
                    openImagePicker();
                }
                break;
        }
    }

    /**
     * Removes the head path before compressing it, so a picture that later fails is not tried
     * again from the queue. An empty or null queue just hides the loading view, which ends the
     * batch.
     */
    private void sendNextImage() {
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            String path = selectedImagePaths.get(0);
            selectedImagePaths.remove(0);

            compressImage(path);
        } else {
            showLoading(false);
        }
    }

    /**
     * Clears the queue and hides the loading view; used on every image failure so no further
     * pictures are sent.
     */
    private void clearImages() {
        selectedImagePaths.clear();
        showLoading(false);
    }

    private void compressImage(String path) {

        // GIF and BMP files are refused and the rest of the batch is dropped. An unreadable file
        // yields "unknow type", passes this check, and goes on to the compressor.
        String type = getImageType(path);
        if (type.equalsIgnoreCase("gif") || type.equalsIgnoreCase("bmp")) {
            DebugLogger.logDebug(TAG, "process img not supported, path is " + path + ",type is" + type);
            ToastHelper.show(context, getString(R.string.feedback_not_support_image_type));
            clearImages();
        } else {
            ImageCompressor2.with(context)
                    .load(path)
                    .ignoreBy(100)
                    .filter(new PathFilter() {
                        @Override
                        public boolean accept(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                return !path.toLowerCase().endsWith(".gif");
                            }

                            return false;
                        }
                    })
                    .setCompressListener(new CompressCallback() {

                        private long startTime = 0;
                        private long endTime = 0;

                        @Override
                        public void onStart() {
                            startTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onSuccess(File file) {
                            endTime = System.currentTimeMillis();
                            DebugLogger.logDebug(TAG, "process img success, file size=" + file.getAbsolutePath() + "----" + file.length() / 1000.0f + "k" + "   spend time: " + (endTime - startTime) + "ms");

                            String filePath = file.getAbsolutePath();
                            final float KB = 1024.0f;
                            // Results above 300 KB are compressed again, and this can repeat. For
                            // example, 450,000 bytes is about 439 KB, so it goes round again;
                            // 200,000 bytes is about 195 KB, so it is uploaded.
                            if (file.length() / KB > 300.0f) {
                                // need compress again
                                compressImage(filePath);
                            } else {
                                uploadImage(file);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            DebugLogger.logError(TAG, "process img fail " + error.getLocalizedMessage());
                            // A compression error ends the whole batch, not just this picture.
                            clearImages();
                        }
                    }).launch();
        }
    }

    /**
     * Reads only the image header, using inJustDecodeBounds, to get the MIME type without decoding
     * the pixels.
     */
    private String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;

        // Drops the first six characters, which is the "image/" prefix, so "image/png" becomes
        // "png".
        if (TextUtils.isEmpty(mimeType)) {
            return "unknow type";
        } else {
            // "image/png"
            return mimeType.substring(6, mimeType.length());
        }
    }

    /**
     * Passes the compressed file path to presenter.deleteReply. Its success comes back in
     * showReplyDeleted with the uploaded URL, and its failure in showReplyError with the same
     * path.
     */
    private void uploadImage(File file) {
        String path = file.getAbsolutePath();
        DebugLogger.logDebug(TAG, "start upload img" + path);

        presenter.deleteReply(path);

    }

    // -- view presenter
    private int firstVisiblePosition = -1;
    /**
     * Shared by the first load, refreshes and the history paging, so only one reply-list request
     * runs at a time.
     */
    private boolean loading;
    /**
     * A page shorter than this means the server has no older replies left.
     */
    private final int pageSize = 20;
    private boolean noMoreReplies = false;  // true时，不再load Reply数据

    /**
     * Places the new page by query shape: start 0 with back 1 replaces the whole list, back 0
     * appends, and any other back inserts at the front.
     */
    @Override
    public void showReplies(List<GetFeedbackReplyListResponseBean> responseBeans, FeedbackReplyListQueryParam queryParam) {
        adapter.setFooterState(4);

        List<FeedbackDetailBean> replies = parseReplies(responseBeans);
        long start = queryParam.start;
        int back = queryParam.back;
        if (start == 0 && back == 1) {
            noMoreReplies = false;
            replyList.clear();
            replyList.addAll(replies);
        } else {
            if (back == 0) {
                replyList.addAll(replies);
            } else {
                replyList.addAll(0, replies);
            }
        }

        // Only pages that go back in time (back 1) can reach the start of the conversation; the
        // first part of the test adds nothing beyond back == 1.
        if ((start == 0 && back == 1) || (back == 1)) {
            // Since parseReplies never returns null, this is true exactly when fewer than 20 items
            // came back. For example, 7 replies mean the end was reached and the submitted item is
            // added on top; 20 replies mean older ones may remain.
            boolean noMore = (replies != null && (replies == null || replies.size() >= pageSize)) ? false : true;
            if (noMore) {
                // no older replies: show the original feedback at the top
                replyList.add(0, feedbackBrief);
                noMoreReplies = true;
                adapter.setFooterState(2);
            } else {
                noMoreReplies = false;
            }
        }

        // An empty list leaves the error page as it was and skips the adapter refresh.
        if (replyList.size() == 0) {
            // empty
            DebugLogger.logError(TAG, "feedback detail list total size is 0");
        } else {
            //获取咨询列表成功后移除错误页
            DebugLogger.logDebug(TAG, "feedback detail list total size is " + replyList.size());
            noContentLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        // scroll down for the first time
        if (start == 0 && back == 1) {
            // Only a full reload jumps to the newest message; older pages keep the user's place
            // near the top.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        // loading
        loading = false;
        showLoading(false);
    }

    /**
     * The reply-list request failed: it resets the footer and the loading state, then shows the
     * no-network page when the error code is empty or a placeholder, and the load-failure page
     * otherwise.
     */
    @Override
    public void onReplySubmitted(String errorMsg, String errorCode) {

        adapter.setFooterState(4);
        DebugLogger.logDebug(TAG, "onNetErrorResponse");

        // loading
        loading = false;
        showLoading(false);

        boolean isNoNetwork = DataUtil2.isEmptyOrPlaceholder(errorCode);
        showErrorState(isNoNetwork);
    }

    /**
     * Called after a reply is sent. Text replies clear the box, which switches back to IMAGE mode;
     * image replies move on to the next queued picture. Either way the history reloads from the
     * newest page.
     */
    @Override
    public void submitReply(SubmitFeedbackReplyPostParam submitFeedbackReplyPostParam) {
        if (submitFeedbackReplyPostParam.rtype == 2) {
            //提交到服务器，需要清空文本
            replyEdit.setText("");
        } else {
            //图片处理继续下一条
            sendNextImage();
        }
        // 重新加载讨论记录
        loadReplies();
    }

    /**
     * A failed send shows a network or a retry toast, chosen by the error code. Typed text is kept
     * for another try, but a failed image empties the rest of the queue.
     */
    @Override
    public void submitReplyTo(String errorMsg, String error, SubmitFeedbackReplyPostParam postParams) {
        if (DataUtil2.isEmptyOrPlaceholder(error)) {
            ToastHelper.show(context, "发送失败，请检查网络连接");
        } else {
            ToastHelper.show(context, "发送失败，请稍后再试");
        }
        if (postParams.rtype == 1) {
            clearImages();
        }
    }

    /**
     * An empty URL stops the chain here: no reply is sent, so sendNextImage is not reached and the
     * queue stays as it is.
     */
    @Override
    public void showReplyDeleted(String url) {
        DebugLogger.logDebug(TAG, "upload img success, after upload file url is:" + url);
        if (!TextUtils.isEmpty(url)) {
            sendImageReply(url);
        }
    }

    @Override
    public void showReplyError(String errorMsg, String errorCode, String path) {
        DebugLogger.logDebug(TAG, "uploadFeedbackPictureFail,msg = " + errorMsg + ",code = "
                + errorCode);
        // An empty or placeholder code means no network and ends the batch. Code "4028" compresses
        // the same file again and retries, while any other code ends the batch.
        if (DataUtil2.isEmptyOrPlaceholder(errorCode)) {
            ToastHelper.show(context, getResources().getString(R.string.network_connect_tip));
            clearImages();
        } else if ("4028".equals(errorCode)) {
            // 图片转换格式失败--重新压缩，再创建问题
            DebugLogger.logDebug(TAG, "failed upload img:" + path + " size:" + new File(path).length() / 1024.0f + "k");
            DebugLogger.logDebug(TAG, "second compress picture");
            compressImage(path);
        } else {
            clearImages();
        }
    }

}
