/*
 * Builds the home screen's outer list, where each HomeUpdateBean is one section: type 1 is the
 * bound-device strip and type 2 the health cards. Each section holds a nested RecyclerView whose
 * adapter is created once, kept in a field and reused. Binding a section copies its device or card
 * list into this adapter's own lists, which were handed to the nested adapters at creation, and
 * then notifies them. setHomeUpdates replaces the sections, and refreshAdapters pushes the change
 * to the outer adapter and to both nested ones.
 */
package com.mivaro.health.bounddevice;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bean.hometab.HealthInfoBean;
import com.mivaro.health.bean.hometab.MyDeviceBean;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.view.EmptyRecyclerView;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.decoration.SpacingItemDecoration;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.ui.homeadjust.bean.CardBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter {
    private Context context = null;
    /**
     * Owned copy of the sections. setHomeUpdates replaces its contents, so the reference itself
     * never changes.
     */
    private List<HomeUpdateBean> homeUpdates = new ArrayList<>();

    private BoundDeviceAdapter myDeviceAdapter = null;
    private HomeCardAdapter healthInfoAdapter = null;

    /**
     * Its contents are replaced on each bind, never the list object, because this list was passed
     * to the device adapter's constructor.
     */
    private List<SmartDeviceInfo> deviceList = new ArrayList<>();
    /**
     * The same list object HomeCardAdapter reads from. Each type 2 bind refills it in place before
     * notifying.
     */
    private List<CardBean> cardList = new ArrayList<>();

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 inflates the device section and viewType 2 the health section. Any other type
        // gets null.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.my_device_layout, parent, false);
            return new MyDeviceViewHolder(headerView);
        } else if (viewType == 2) {
            View myDeviceView = LayoutInflater.from(context).inflate(R.layout.health_info_layout, parent, false);
            return new HealthInfoViewHolder(myDeviceView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (homeUpdates == null || homeUpdates.isEmpty()) {
            return;
        }

        int layoutType = getItemViewType(position);
        HomeUpdateBean updateBean = homeUpdates.get(position);
        //添加我的设备
        if (layoutType == 1) {
            MyDeviceBean myDeviceBean = (MyDeviceBean) updateBean;
            MyDeviceViewHolder myDeviceViewHolder = (MyDeviceViewHolder) holder;
            List<SmartDeviceInfo> deviceInfoList = myDeviceBean.getDeviceList();
            // A null device list keeps the previous contents instead of clearing them.
            if (deviceInfoList != null) {
                deviceList.clear();
                deviceList.addAll(deviceInfoList);
            }
            // The layout manager, spacing decoration and adapter are attached only on the first
            // bind of each holder. Attaching them again would stack another decoration on every bind.
            if (myDeviceViewHolder.deviceRecyclerView.getAdapter() == null) {
                //绑定的设备adapter
                if (myDeviceAdapter == null) {
                    // Created only once per outer adapter. A later holder that has no adapter yet
                    // gets this same instance.
                    myDeviceAdapter = new BoundDeviceAdapter(context, deviceList);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                myDeviceViewHolder.deviceRecyclerView.setLayoutManager(linearLayoutManager);
                myDeviceViewHolder.deviceRecyclerView.addItemDecoration(new SpacingItemDecoration(10));
                myDeviceViewHolder.deviceRecyclerView.setAdapter(myDeviceAdapter);
                myDeviceAdapter.notifyDataSetChanged();

            } else {
                myDeviceAdapter.notifyDataSetChanged();
            }

            // A closed section is collapsed to zero size but stays in homeUpdates.
            myDeviceViewHolder.setItemVisibility(!myDeviceBean.isCategoryClose());
        }
        //首页分类的二级菜单显示条目
        if (layoutType == 2) {
            HealthInfoBean healthInfoBean = (HealthInfoBean) updateBean;
            HealthInfoViewHolder healthInfoViewHolder = (HealthInfoViewHolder) holder;
            List<CardBean> cardBeanList = healthInfoBean.getCardList();
            if (cardBeanList != null) {
                cardList.clear();
                cardList.addAll(cardBeanList);
            }
            // Same first-bind check as the device section, here for the vertical card list.
            if (healthInfoViewHolder.recyclerView.getAdapter() == null) {
                if (healthInfoAdapter == null) {
                    healthInfoAdapter = new HomeCardAdapter(context, cardList);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                healthInfoViewHolder.recyclerView.setLayoutManager(layoutManager);
                healthInfoViewHolder.recyclerView.addItemDecoration(new SpacingItemDecoration(10));
                healthInfoViewHolder.recyclerView.setAdapter(healthInfoAdapter);
                healthInfoAdapter.notifyDataSetChanged();
            } else {
                healthInfoAdapter.notifyDataSetChanged();
            }

            healthInfoViewHolder.setItemVisibility(!healthInfoBean.isCategoryClose());
        }
    }

    @Override
    public int getItemCount() {
        return homeUpdates == null ? 0 : homeUpdates.size();
    }

    /**
     * Notifies the outer adapter and then each nested adapter created so far. Before the first
     * bind, the nested ones are still null and are skipped.
     */
    public void refreshAdapters() {
        notifyDataSetChanged();
        if (myDeviceAdapter != null)
            myDeviceAdapter.notifyDataSetChanged();
        if (healthInfoAdapter != null)
            healthInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the given sections, so later changes to the caller's list are not seen. A null
     * argument makes addAll throw a NullPointerException.
     */
    public void setHomeUpdates(List<HomeUpdateBean> homeUpdates) {
        this.homeUpdates.clear();
        this.homeUpdates.addAll(homeUpdates);
        refreshAdapters();
    }

    @Override
    public int getItemViewType(int position) {
        // The section type comes from the bean and must be 1 or 2 to match onCreateViewHolder.
        if (homeUpdates != null && !homeUpdates.isEmpty()) {
            return homeUpdates.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    /**
     * 获取绑定设备
     */
    public List<SmartDeviceInfo> getDeviceList() {
        // Returns the live list, not a copy; it is refilled on each bind of the device section.
        return deviceList;
    }

    public class MyDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView myDeviceTitle = null;
        public EmptyRecyclerView deviceRecyclerView = null;
        public TextView addDeviceText = null;
        public Button emptyButton = null;

        public MyDeviceViewHolder(View itemView) {
            super(itemView);
            deviceRecyclerView = (EmptyRecyclerView) itemView.findViewById(R.id.my_device_recycler_view);
            myDeviceTitle = (TextView) itemView.findViewById(R.id.tv_mydevice);
            addDeviceText = (TextView) itemView.findViewById(R.id.tv_add_device);
            emptyButton = (Button) itemView.findViewById(R.id.btn_empty_view);

            //设备列表为空时显示空视图按钮
            deviceRecyclerView.setEmptyView(emptyButton);

            myDeviceTitle.setOnClickListener(this);
            addDeviceText.setOnClickListener(this);
            emptyButton.setOnClickListener(this);
        }

        public void setItemVisibility(boolean isVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                // The device section uses a fixed height of 140dp converted to pixels, unlike the
                // wrap-content health section.
                params.height = DensityUtils.dpToPx(140.0F);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_mydevice) {
                // The title opens the add-device screen, and records the add-device statistics,
                // only while the empty button is visible; otherwise it opens the device list
                // screen.
                if (emptyButton.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(context, AddDeviceActivity.class);
                    context.startActivity(intent);
                    StatisticsReporter.reportClickLog(context, context.getString(R.string.visit_home_tab), context.getString(R.string.click_add_device));
                    UmengStatisticEnum.EVENT_CLICK_ADD_DEVICE.onStatistic();
                } else {
                    Intent intent = new Intent(context, MyDeviceActivity.class);
                    context.startActivity(intent);
                }
            }

            // Both the add text and the empty button always lead to the add-device screen and send
            // the same two statistics events.
            if (v.getId() == R.id.tv_add_device || v.getId() == R.id.btn_empty_view) {
                Intent intent = new Intent(context, AddDeviceActivity.class);
                context.startActivity(intent);
                StatisticsReporter.reportClickLog(context, context.getString(R.string.visit_home_tab), context.getString(R.string.click_add_device));
                UmengStatisticEnum.EVENT_CLICK_ADD_DEVICE.onStatistic();
            }
        }
    }

    public class HealthInfoViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView = null;

        public HealthInfoViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.my_health_info_recycler_view);
            //防止有新数据时自动获焦
            recyclerView.setFocusableInTouchMode(false);
        }

        public void setItemVisibility(boolean isVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }
    }
}
