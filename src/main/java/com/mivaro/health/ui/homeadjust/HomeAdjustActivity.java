/*
 * Shows the home category list in a SwipeRecyclerView where rows can be dragged, then hands the
 * list back to the previous screen. The list is read from WeakRefCache under
 * HomeUpdateBean.TRANSFER_LIST_KEY. onCreate must load that list before the RecyclerView is set
 * up, because both the touch callback and the adapter are given the list reference when they are
 * built. Leaving the screen through onBack puts that same list object back under the same key and
 * sets RESULT_OK.
 */
package com.mivaro.health.ui.homeadjust;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.ui.homeadjust.adapter.HomeAdjustAdapter;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;
import com.mivaro.health.ui.homeadjust.utils.HomeItemTouchCallback;
import com.mivaro.health.ui.homeadjust.utils.SwipeRecyclerView;
import com.mivaro.health.utils.WeakRefCache;

import java.util.List;

public class HomeAdjustActivity extends BaseActivity {

    private HomeAdjustAdapter adapter;
    private List<HomeUpdateBean> updateList;
    private SwipeRecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_adjust);

        initTitle();
        // Must run before initRecyclerView, or the callback and adapter would both be built with a
        // null updateList.
        loadAdjustList();
        initRecyclerView();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // This screen supplies no Releasable objects and returns null rather than an empty list.
        return null;
    }

    private void loadAdjustList() {

        // The cast is unchecked, so a cached value with another element type would fail only
        // later, when an element is read.
        updateList = (List<HomeUpdateBean>) WeakRefCache.getInstance().get(HomeUpdateBean.TRANSFER_LIST_KEY);
    }

    private void initTitle() {
        setTitleText("首页调整");
    }

    private void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.rv_home_adjust);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback receives the same updateList instance that is passed to the adapter below.
        itemTouchHelper = new ItemTouchHelper(new HomeItemTouchCallback(updateList));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter = new HomeAdjustAdapter(updateList,this,itemTouchHelper);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // onBack runs first, so the cache entry and the result are set before the default back
        // handling finishes the screen.
        onBack();
        super.onBackPressed();
    }

    @Override
    protected void onBack() {
        Intent intent = getIntent();
        // 调整后的列表通过缓存交回上一个页面
        WeakRefCache.getInstance().put(HomeUpdateBean.TRANSFER_LIST_KEY, updateList);
        // The intent that started this screen is returned unchanged as the result data; the list
        // itself travels through the cache.
        setResult(RESULT_OK, intent);
        super.onBack();
    }
}
