/*
 * Shows the self-pickup sites of one district and lets the user change the district through the
 * embedded SelfPickAddressFragment. At start-up it takes the location service's current address
 * and builds a default province, city and district from it. It hands these to the fragment with
 * the panel collapsed, then queries the sites for that district's lesCode. The fragment's listener
 * either replaces the choice or, when it sends all nulls, restores the located address. Each of
 * these starts a new query. A successful result either fills the adapter or shows the empty view,
 * and tapping a site shows its address in a toast.
 */
package com.mivaro.mobile.selfpick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.util.ArrayList;
import java.util.List;

public class SelfPickAddressListActivity extends SuningBaseActivity implements SelfPickAddressListAdapter.OnSelectPickSiteListener {

    private final static String KEY_PICK_ADDRESS = "key_pick_address";

    private LocationService mLocationService;
    private ListView mListView;
    /** 地址 */
    private SNAddress mSNAddress;
    private List<SNSelfPickSiteModel> mPickUpSitesList;
    private SelfPickAddressListAdapter mSPickAddressAdapter;
    /** 当前已选中的省份对象 */
    private Province mProvince;
    /** 当前已选中的城市对象 */
    private City mCity;
    /** 当前已选中的区县对象 */
    private District mDistrict;
    private View llEmptyStore;
    private SelfPickAddressFragment addressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpt_self_pick_sites_list,true);
        initView();
        initData();
    }

    private void initView() {
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.cpt_self_new_pick_address);
        mListView = (ListView) findViewById(R.id.lv_self_pick_address);
        llEmptyStore = findViewById(R.id.ll_store_empty);
        llEmptyStore.setVisibility(View.GONE);

        findViewById(R.id.btn_ship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        // Without an SNApplication this returns before the adapter is set, so no query runs and
        // the list stays blank.
        if (getApplication() == null || !(getApplication() instanceof SNApplication)) {
            return;
        }
        mLocationService = ((SNApplication) getApplication()).getLocationService();
        // 当前定位地址
        mSNAddress = mLocationService.getAddress();
        // An empty locale code means the adapter highlights no row.
        mSPickAddressAdapter = new SelfPickAddressListAdapter(SelfPickAddressListActivity.this,"");
        mSPickAddressAdapter.setOnSelectSiteListener(SelfPickAddressListActivity.this);
        mListView.setAdapter(mSPickAddressAdapter);
        initAddressView();

        queryPickSitesTask();
    }

    private void initAddressView(){
        // The fragment is declared in this activity's layout. resetAddress and the listener below
        // both use it directly.
        addressFragment = (SelfPickAddressFragment) getFragmentManager().findFragmentById(R.id.cpt_pick_address_fragment);

        resetAddress();

        addressFragment.setOnAreaSelectedListener(new SelfPickAddressFragment.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(Province province, City city, District district) {
                if (province == null || city == null || district == null) { // 恢复为定位地址
                    resetAddress();
                    queryPickSitesTask();
                    return;
                }

                // A complete choice replaces the three fields, and the sites are queried again for
                // the new district.
                mProvince = province;
                mCity = city;
                mDistrict = district;
                queryPickSitesTask();
            }
        });
    }

    private void resetAddress(){
        if(mSNAddress != null) {
            // The areas are rebuilt from the located address's names and codes. The district
            // carries the lesCode that queryPickSitesTask sends.
            mProvince = new Province(mSNAddress.getProvinceName(), "", mSNAddress.getProvincePDCode(), "", System.currentTimeMillis());
            mCity = new City(mProvince, mSNAddress.getCityName(), "", mSNAddress.getCityPDCode(), "", System.currentTimeMillis());
            mDistrict = new District(mCity, mSNAddress.getDistrictName(), "", mSNAddress.getDistrictlesCode(), "", System.currentTimeMillis());
            addressFragment.setProvince(mProvince);
            addressFragment.setCity(mCity);
            addressFragment.setDistrict(mDistrict);
        }
        // With no located address, the fragment keeps whatever areas it had. If any of them is
        // null, it shows prompts and opens province selection.
        addressFragment.initArguments(true);
    }

    private void queryPickSitesTask(){
        // Without a district code there is nothing to query, so the list keeps its current rows.
        if(mDistrict == null || TextUtils.isEmpty(mDistrict.getLesCode())){
            return;
        }
        SelfPickSitesTask selfPickSitesTask = new SelfPickSitesTask(mDistrict.getLesCode());
        selfPickSitesTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed result, or one arriving while the activity finishes, is dropped, and
                // the previous rows stay.
                if(result.isSuccess() && !isFinishing()){
                    // The cast assumes the result data is a List of SNSelfPickSiteModel.
                    mPickUpSitesList = (List<SNSelfPickSiteModel>)result.getData();
                    updateData();
                }
            }
        });
        selfPickSitesTask.execute();
    }

    private void updateData(){
        // A null or empty result shows the empty view and clears the adapter's earlier rows.
        if(mPickUpSitesList == null || mPickUpSitesList.isEmpty()){
            llEmptyStore.setVisibility(View.VISIBLE);
            mSPickAddressAdapter.notify(new ArrayList<SNSelfPickSiteModel>());
        }else{
            llEmptyStore.setVisibility(View.GONE);
            mSPickAddressAdapter.notify(mPickUpSitesList);
        }
    }

    @Override
    public void onSelectSPickSite(SNSelfPickSiteModel site) {
        // Selecting a site only shows its address; nothing is returned to a caller.
        SuningToaster.showMessage(SelfPickAddressListActivity.this, site.siteAddress);
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }
}
