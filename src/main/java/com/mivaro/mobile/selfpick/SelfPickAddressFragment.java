/*
 * Lets the user pick a province, city and district through three tabs over one shared list panel.
 * Tapping a tab opens the panel and asks the location service for that level. Picking a row stores
 * the area, writes its code into the tab's tag and relabels the tab. It then clicks the next tab
 * through a posted performClick, so the flow runs province to city to district. When a district is
 * chosen, or a level has only one district, the listener gets the full triple and the panel
 * closes. The host must call the three setters before initArguments, and only after onCreateView
 * has built the views. The tab tags and the mProvince, mCity and mDistrict fields are the shared
 * state, and the reset chain from province to city to district keeps the lower levels cleared
 * whenever a higher level changes.
 */
package com.mivaro.mobile.selfpick;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseFragment;
import com.mivaro.mobile.components.view.BetterImageSpan;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.Area;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.view.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelfPickAddressFragment extends SuningBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private static final String KEY_PROVINCE = "area_province";
    private static final String KEY_CITY = "area_city";
    private static final String KEY_DISTRICT = "area_district";

    /**
     * Set only when onCreateView finds an SNApplication. Every select method queries through it.
     */
    private LocationService mLocationService;
    private Activity mActivity;

    /**省份View*/
    private TextView tvProvince;
    /**城市View*/
    private TextView tvCity;
    /**区县View*/
    private TextView tvDistrict;
    /**区域选择器Fl*/
    private View flArea;
    /**
     * Tapping this area reports three nulls to the listener, which clears the choice. It is always
     * shown and hidden together with flArea.
     */
    private View vBottomEmpty;
    /**区域列表*/
    private ListView lvArea;
    /**
     * One adapter serves all three levels. Each select method empties it with notify(null) before
     * querying, so rows from the previous level are not shown while the answer is pending.
     */
    private AreaAdapter mAdapter;
    /**省份对象*/
    private Province mProvince;
    /**城市对象*/
    private City mCity;
    /**区县对象*/
    private District mDistrict;
    /**
     * Receives the full province, city and district once a district is fixed, or three nulls when
     * the blank area is tapped.
     */
    private OnAreaSelectedListener mAreaSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cpt_fragment_picksite_select_area, container, false);
        flArea = view.findViewById(R.id.fl_address_area);
        vBottomEmpty = view.findViewById(R.id.v_address_bottom_empty);
        vBottomEmpty.setOnClickListener(this);

        tvProvince = (TextView) view.findViewById(R.id.tv_fragment_sa_province);
        tvProvince.setOnClickListener(this);
        tvCity = (TextView) view.findViewById(R.id.tv_fragment_sa_city);
        tvCity.setOnClickListener(this);
        tvDistrict = (TextView) view.findViewById(R.id.tv_fragment_sa_district);
        tvDistrict.setOnClickListener(this);
        mAdapter = new AreaAdapter(getActivity());
        lvArea = (ListView) view.findViewById(R.id.lv_fragment_select_area);
        lvArea.setOnItemClickListener(this);
        lvArea.setEmptyView(view.findViewById(R.id.view_fragment_sa_empty));
        lvArea.setAdapter(mAdapter);

        // 定位服务
        mActivity = getActivity();
        // If the activity is gone or finishing, the view is returned without a location service.
        if ((mActivity == null)
                || (mActivity.isFinishing())
                || (mActivity.getApplication() == null)) {
            return view;
        }
        if (mActivity.getApplication() instanceof SNApplication) {
            mLocationService = ((SNApplication) mActivity.getApplication()).getLocationService();
        }

        return view;
    }

    /**
     *
     * @param hideAddressView 是否隐藏地址view
     */
    public void initArguments(boolean hideAddressView) {
        // Once the fragment is detached or being removed, this does nothing.
        if (isDetached() || isRemoving()) {
            return;
        }

        // If any preset area is missing, every tab falls back to its prompt and a click on the
        // province tab is scheduled, which opens province selection.
        if (mProvince == null || mCity == null || mDistrict == null) {
            check(tvProvince);
            resetProvinceButton();
        } else {
            updateView(0, mProvince.getName(), false);
            tvProvince.setTag(mProvince.getPdCode());
            updateView(1, mCity.getName(), false);
            tvCity.setTag(mCity.getPdCode());
            updateView(2, mDistrict.getName(), false);
            tvDistrict.setTag(mDistrict.getLesCode());

            // Passing true only labels the tabs and keeps the panel collapsed. Passing false opens
            // the panel and reloads a list.
            if (hideAddressView) {
                hideAddressView();
            } else {
                showAddressView();
                // selectCity and selectDistrict do not read their argument. They query with
                // mProvince and mCity, so the tag only decides which branch runs.
                if (tvProvince.getTag() instanceof String) {
                    selectCity((String) tvProvince.getTag());
                } else if (tvCity.getTag() instanceof String) {
                    selectDistrict((String) tvProvince.getTag());
                } else {
                    selectProvince();
                }
            }
        }
    }

    /**
     * The click is posted rather than performed directly, so it runs after the current handler,
     * such as onItemClick, has returned. It then goes through onClick as if the user had tapped
     * the tab. A null button is ignored.
     */
    private void check(final TextView button) {
        if (button == null) {
            return;
        }
        button.post(new Runnable() {
            public void run() {
                button.performClick();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = mAdapter.getItem(position);
        // 类型: 1为省, 2为市, 3为区县
        switch (area.getType()) {
            case 1:
                // Choosing a province tags and relabels its tab, then clicks the city tab. That
                // click runs selectCity, which resets the city and district, so the lower levels
                // never keep values from an earlier province.
                mProvince = (Province) area;
                tvProvince.setTag(mProvince.getPdCode());
                updateView(0, area.getName(), false);
                check(tvCity);
                break;
            case 2:
                mCity = (City) area;
                tvCity.setTag(mCity.getPdCode());
                updateView(1, area.getName(), false);
                check(tvDistrict);
                break;
            case 3:
                mDistrict = (District) area;
                tvDistrict.setTag(mDistrict.getLesCode());
                updateView(2, area.getName(), false);
                // Without a listener, the district label still updates but the panel stays open.
                if (mAreaSelectedListener != null) {
                    mAreaSelectedListener.onAreaSelected(mProvince, mCity, mDistrict);
                    hideAddressView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询省份
     */
    private void selectProvince() {
        // Resets all three tabs and empties the list before the query. If the query returns
        // nothing, the list stays empty.
        resetProvinceButton();
        mAdapter.notify(null);
        mLocationService.queryProvinceList(false, new LocationService.QueryProvinceCallback() {
            @Override
            public void onQueryResult(final List<Province> results) {
                if (results == null || results.isEmpty()) {
                    return;
                }
                if (hasDetached()) {
                    return;
                }
                // The list is rebuilt as a List of Area because the adapter serves every level.
                // The same adapter is reattached before the new rows are handed over.
                lvArea.setAdapter(mAdapter);

                int length = results.size();
                List<Area> list = new ArrayList<Area>();
                for (int index = 0; index < length; index++) {
                    list.add(results.get(index));
                }
                mAdapter.notify(list);
            }
        });
    }

    /**
     * 重置省份选择按钮状态
     */
    private void resetProvinceButton() {
        // Acts only while the province tab is visible. A hidden tab returns early, so the city and
        // district are not reset either.
        if (!isShow(tvProvince)) {
            return;
        }
        // Clearing the tag matters because onClick lets the city and district tabs load only when
        // the tab above holds a String tag. With no tag, they fall back to the province list.
        tvProvince.setTag(null);
            updateView(0, getString(R.string.cpt_req_chooseProvince), true);
            mProvince = null;
        resetCityButton();
    }

    /**
     * 查询城镇
     *
     * @param provinceCode 省份编码
     */
    private void selectCity(String provinceCode) {
        // Clears the city and district, then loads the cities of mProvince.
        resetCityButton();
        mAdapter.notify(null);
        mLocationService.queryCityList(mProvince, false, new LocationService.QueryCityCallback() {
            @Override
            public void onQueryResult(List<City> results) {
                if (hasDetached()) {
                    return;
                }
                if (results == null || results.isEmpty()) {
                    return;
                }
                // A province with exactly one city picks it at once. The city tab is disabled so
                // that a one-row list cannot be reopened, and the district tab is clicked next.
                if (results.size() == 1) {
                    tvCity.setEnabled(false);
                    mCity = results.get(0);
                    updateView(1, mCity.getName(), false);
                    tvCity.setTag(mCity.getPdCode());
                    check(tvDistrict);
                } else {
                    // The tab is enabled again because an earlier province with a single city may
                    // have disabled it.
                    tvCity.setEnabled(true);
                    lvArea.setAdapter(mAdapter);

                    int length = results.size();
                    List<Area> list = new ArrayList<Area>();
                    for (int index = 0; index < length; index++) {
                        list.add(results.get(index));
                    }
                    mAdapter.notify(list);
                }
            }
        });
    }

    /**
     * 重置城市选择按钮状态
     */
    private void resetCityButton() {
        if (!isShow(tvCity)) {
            return;
        }
        tvCity.setTag(null);
        updateView(1, getString(R.string.cpt_req_chooseCity), true);
        mCity = null;
        resetDistrictButton();
    }

    /**
     * 查询区县
     *
     * @param cityCode 城市编码
     */
    private void selectDistrict(String cityCode) {
        // Clears the district, then loads the districts of mCity.
        resetDistrictButton();
        mAdapter.notify(null);

        mLocationService.queryDistrictList(mCity, false, new LocationService.QueryDistrictCallback() {
            @Override
            public void onQueryResult(List<District> results) {
                if (hasDetached()) {
                    return;
                }
                if (results == null || results.isEmpty()) {
                    return;
                }

                // A single district finishes the choice at once, just as case 3 of onItemClick
                // does, so the user never sees a one-row list.
                if (results.size() == 1) {
                    mDistrict = results.get(0);
                    tvDistrict.setTag(mDistrict.getLesCode());
                    updateView(2, mDistrict.getName(), false);
                    if (mAreaSelectedListener != null) {
                        mAreaSelectedListener.onAreaSelected(mProvince, mCity, mDistrict);
                        hideAddressView();
                    }
                } else {
                    lvArea.setAdapter(mAdapter);

                    int length = results.size();
                    List<Area> list = new ArrayList<>();
                    for (int index = 0; index < length; index++) {
                        list.add(results.get(index));
                    }
                    mAdapter.notify(list);
                }
            }
        });
    }

    /**
     * 重置区分选择按钮
     */
    private void resetDistrictButton() {
        // Like the other reset methods, this acts only while its tab is visible. It puts the
        // prompt back and drops the stored district.
        if (!isShow(tvDistrict)) {
            return;
        }
        tvDistrict.setTag(null);
        updateView(2, getString(R.string.cpt_req_chooseDistrict), true);
        mDistrict = null;
    }

    /**
     * 重新设置省市县文本
     *
     * @param type 类型,0为省,1为市,2为区县
     * @param text 名称
     */
    private void updateView(int type, String text, boolean prompt) {
        // A prompt of true draws the prompt style with the sel icon and the cpt_self_text_ff6600
        // color; false draws the chosen style. Null or empty text, or an unknown type, leaves the
        // tab unchanged.
        TextView button = null;
        switch (type) {
            case 0:
                button = tvProvince;
                break;
            case 1:
                button = tvCity;
                break;
            case 2:
                button = tvDistrict;
                break;
            default:
                break;
        }
        if (button == null || TextUtils.isEmpty(text)) {
            return;
        }
        button.setText("");
        // The text gets two spaces and a "#" appended for the icon. For example, a name of 3
        // characters becomes 6, and the span covers index 5 to 6.
        String TAG_TEXT = "  #";
        text = text + TAG_TEXT;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(text);
        Drawable drawable = null;
        if (prompt) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.cpt_self_pick_address_sel);
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.cpt_self_pick_address_nor);
        }
        // A Drawable starts with empty bounds, so it is sized to its intrinsic width and height
        // before going into the span. Without this it would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        BetterImageSpan span = new BetterImageSpan(drawable, BetterImageSpan.normalizeAlignment(2));
        // 用图标替换末尾的 "#"
        ss.setSpan(span, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        button.setText(ssb);
        if (prompt) {
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.cpt_self_text_ff6600));
        } else {
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.cpt_self_text_area_color));
        }
    }

    /**
     * Query callbacks can return after the fragment has left its activity. At that point getString
     * and the ContextCompat calls in updateView need a context that no longer exists, so callbacks
     * stop here first.
     */
    private boolean hasDetached(){
        return isDetached() || (getActivity() == null);
    }

    @Override
    public void onClick(View v) {
        // Each tab click opens the panel first. The city and district tabs then load their level
        // only if the tab above holds a String code. Otherwise they show the province list and log
        // the missing level.
        int id = v.getId();
        if (id == R.id.tv_fragment_sa_province) {
            showAddressView();
            selectProvince();
        } else if (id == R.id.tv_fragment_sa_city) {
            showAddressView();
            if (tvProvince.getTag() instanceof String) {
                selectCity(((String) tvProvince.getTag()));
            } else {
                selectProvince();
                SuningLog.e("selectCity", "province is null.");
            }
        } else if (id == R.id.tv_fragment_sa_district) {
            showAddressView();
            if (tvCity.getTag() instanceof String) {
                selectDistrict(((String) tvCity.getTag()));
            } else {
                selectProvince();
                SuningLog.e("selectDistrict", "City is null.");
            }
        } else if (id == R.id.v_address_bottom_empty) {
            // Three nulls mean the choice was dismissed. The activity in this document answers by
            // restoring the located address. With no listener set, the panel stays open.
            if (mAreaSelectedListener != null) {
                mAreaSelectedListener.onAreaSelected(null, null, null);
                hideAddressView();
            }
        }
    }

    private boolean isShow(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Only VISIBLE is switched to GONE, and showAddressView only switches GONE back to VISIBLE. A
     * view left INVISIBLE is not changed by either method.
     */
    private void hideAddressView(){
        if(vBottomEmpty.getVisibility() == View.VISIBLE){
            vBottomEmpty.setVisibility(View.GONE);
        }
        if(flArea.getVisibility() == View.VISIBLE){
            flArea.setVisibility(View.GONE);
        }
    }

    private void showAddressView(){
        if(vBottomEmpty.getVisibility() == View.GONE){
            vBottomEmpty.setVisibility(View.VISIBLE);
        }
        if(flArea.getVisibility() == View.GONE){
            flArea.setVisibility(View.VISIBLE);
        }
    }

    public interface OnAreaSelectedListener {

        void onAreaSelected(Province province, City city, District district);
    }

    /**
     * 设置地址监听
     *
     * @param listener OnAreaSelectedListener
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        mAreaSelectedListener = listener;
    }

    /**
     * These setters only store the area. The tabs change at the next initArguments call, which
     * reads all three.
     */
    public void setProvince(Province province) {
        mProvince = province;
    }

    public void setCity(City city) {
        mCity = city;
    }

    public void setDistrict(District district) {
        mDistrict = district;
    }

}
