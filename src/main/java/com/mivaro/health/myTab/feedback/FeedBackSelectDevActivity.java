/*
 * Lets the user choose which device a feedback belongs to, from two three-column grids: bound
 * devices on top and other devices below. Loading runs as a fixed chain. First
 * presenter.markMessagesRead() fills myDevices through showMessagesRead or showMarkReadError. Only
 * then does presenter.loadMessages() fill otherDevices through showMessages or showMessageError.
 * Both paths end in dismissLastSportsDialog, which removes devices already in the first grid from
 * the second and fills both adapters. Tapping a tile returns its url as device_name and its
 * localPath as device_code with RESULT_OK, then closes the screen.
 */
package com.mivaro.health.myTab.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.headset.discoveryandconnect.view.ListDividerDecoration;
import com.mivaro.health.myTab.feedback.adapter.FeedbackDeviceAdapter;
import com.mivaro.health.myTab.feedback.bean.FeedbackAttachment;
import com.mivaro.health.myTab.feedback.contract.FeedbackMessageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择反馈所属设备
 */
public class FeedBackSelectDevActivity extends BaseActivity implements FeedbackMessageContract.MessageView {

    private Context context;
    private String TAG = getClass().getSimpleName();
    private View backButton;
    private View contentContainer;
    private RecyclerView myDeviceList;
    private RecyclerView otherDeviceList;
    private FeedbackDeviceAdapter myDeviceAdapter;
    private FeedbackDeviceAdapter otherDeviceAdapter;
    private final int spanCount = 3;
    private View rootView;
    private String deviceName;
    private RelativeLayout loadingProgressBar;
    /**已绑定设备列表*/
    private List<FeedbackAttachment> myDevices = new ArrayList<>();
    /**已支持设备列表*/
    private List<FeedbackAttachment> otherDevices = new ArrayList<>();

    /**
     * Closes the screen on any broadcast it receives, whatever the intent holds.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**presenter对象，负责反馈设备列表的加载*/
    private FeedbackMessageContract.MessagePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_device_for_feedback);
        presenter = new DeviceFeedbackPresenter(this);
        rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        // The device_name extra, possibly null, is handed to both adapters through
        // setSelectedName.
        deviceName = getIntent().getStringExtra("device_name");

        initViews();
        loadDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogger.logDebug(TAG, "onResume()");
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

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackSelectDevActivity.this.finish();
            }
        });
        loadingProgressBar = (RelativeLayout) rootView.findViewById(R.id.data_loading_progressbar);
        loadingProgressBar.setVisibility(View.GONE);

        contentContainer = rootView.findViewById(R.id.content_container);
        myDeviceList = (RecyclerView) rootView.findViewById(R.id.rv_my_device_list);
        myDeviceList.setLayoutManager(new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        myDeviceList.addItemDecoration(ListDividerDecoration.newVertical(0, getResources().getDimensionPixelOffset(R.dimen.dp_15)));
        myDeviceAdapter = new FeedbackDeviceAdapter(this);
        myDeviceAdapter.setListener(myDeviceClickListener);
        myDeviceAdapter.setSelectedName(deviceName);
        myDeviceList.setAdapter(myDeviceAdapter);

        otherDeviceList = (RecyclerView) rootView.findViewById(R.id.rv_other_device_list);
        otherDeviceList.setLayoutManager(new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        otherDeviceList.addItemDecoration(ListDividerDecoration.newVertical(0, getResources().getDimensionPixelOffset(R.dimen.dp_15)));
        otherDeviceAdapter = new FeedbackDeviceAdapter(this);
        otherDeviceAdapter.setListener(otherDeviceClickListener);
        otherDeviceAdapter.setSelectedName(deviceName);
        otherDeviceList.setAdapter(otherDeviceAdapter);
    }

    /**
     * Shows the spinner before the chain starts; only dismissLastSportsDialog hides it again.
     */
    private void loadDevices() {
        setLoadingVisible(true);
        loadSupportedDevices();
    }

    /**
     *     加载已绑定设备列表
     */
    private void loadSupportedDevices(){
        // Starts the chain; the presenter answers through showMessagesRead or showMarkReadError.
        presenter.markMessagesRead();
    }

    /**
     *     加载已支持设备列表
     */
    private void hideTip(){
        // Second step of the chain. It runs only after the first step has answered, so myDevices
        // is already filled when otherDevices arrives.
        presenter.loadMessages();
    }

    /**
     * Both success and failure of the second request end here, so the content is shown and the
     * spinner hidden even when otherDevices could not be loaded.
     */
    private void dismissLastSportsDialog() {
        contentContainer.setVisibility(View.VISIBLE);
        removeDuplicateDevices();
        myDeviceAdapter.setDevices(myDevices);
        myDeviceAdapter.notifyDataSetChanged();
        otherDeviceAdapter.setDevices(otherDevices);
        otherDeviceAdapter.notifyDataSetChanged();
        setLoadingVisible(false);
    }

    private void removeDuplicateDevices() {
        // If either list is empty, there is nothing to compare.
        if (DataUtil2.isListEmpty(myDevices) || DataUtil2.isListEmpty(otherDevices)) {
            return;
        }
        Map<String, FeedbackAttachment> map = new HashMap<>();
        for (FeedbackAttachment item : otherDevices) {
            // Devices match on localPath followed by status, joined as text. For example,
            // localPath "A1" with status 2 gives the key "A12", and the placeholder entry gives
            // "-1". When keys repeat in otherDevices, the map keeps only the last item.
            String key = item.localPath + item.status;
            map.put(key, item);
        }
        Set<String> keys = map.keySet();

        List<String> list = new ArrayList<>();
        for (FeedbackAttachment item : myDevices) {
            String key = item.localPath + item.status;
            if (keys.contains(key)) {
                list.add(key);
            }
        }
        // Removes at most the one object the map kept for each matched key, so earlier
        // otherDevices items with the same key stay.
        for (String key : list) {
            otherDevices.remove(map.get(key));
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    private FeedbackDeviceAdapter.OnItemClickListener myDeviceClickListener = new FeedbackDeviceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Re-applies the name passed in at start, not the tapped one, before the choice is
            // returned.
            myDeviceAdapter.setSelectedName(deviceName);
            myDeviceAdapter.notifyDataSetChanged();
            // position indexes myDevices directly, so the adapter's order must match this list.
            FeedbackAttachment model = myDevices.get(position);
            returnSelectedDevice(model);
        }
    };

    private FeedbackDeviceAdapter.OnItemClickListener otherDeviceClickListener = new FeedbackDeviceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            otherDeviceAdapter.setSelectedName(deviceName);
            otherDeviceAdapter.notifyDataSetChanged();
            FeedbackAttachment model = otherDevices.get(position);
            returnSelectedDevice(model);
        }
    };

    public void returnSelectedDevice(FeedbackAttachment model) {
        Intent intent = new Intent();
        intent.putExtra("device_name", model.url);
        intent.putExtra("device_code", model.localPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessages(List<FeedbackAttachment> result) {
        // Replaces the list rather than appending to it, so a repeated answer does not pile up
        // entries.
        otherDevices.clear();
        otherDevices.addAll(result);
        dismissLastSportsDialog();
    }

    @Override
    public void showMessageError(String status, String msg) {
        Log.d(TAG, "getSupportedDevicesFail,msg = " + status + ",code = " + msg);
        dismissLastSportsDialog();
    }

    @Override
    public void showMessagesRead(List<FeedbackAttachment> result) {
        myDevices.clear();
        myDevices.addAll(result);
        // A "无设备" entry with an empty localPath and status -1 is always added as the last bound
        // tile, even when the result is empty. Choosing it returns an empty device_code.
        FeedbackAttachment model = new FeedbackAttachment();
        model.url = "无设备";
        model.localPath = "";
        model.fileName = null;
        model.status = -1;
        myDevices.add(model);
        hideTip();
    }

    @Override
    public void showMarkReadError(String status, String msg) {
        Log.d(TAG, "getBoundDevicesFail,msg = " + status + ",code = " + msg);
        // On failure, myDevices keeps its earlier contents, which start empty, and the chain still
        // continues to the other-device request.
        hideTip();
    }
}
