/*
 * Shows a three-column province, city and county wheel picker over a nested address list. The
 * constructor keeps the caller's province list for lookups and hands it to AddressProvider, which
 * copies it into per-level lists addressed by province and city position. f builds three weighted
 * wheels from those lists. Turning the province wheel resets the city and county positions to 0
 * and reloads both lower wheels, while turning the city wheel resets only the county. g reads the
 * positions back through the getters and passes the chosen beans to the picked listener.
 */
package com.mivaro.mobile.login.userinfo.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.mivaro.mobile.login.userinfo.mvp.model.bean.CityBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.CountyBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends LinkagePicker<ProvinceBean, CityBean, CountyBean> {
    private OnAddressChangeListener wheelListener;
    private OnAddressPickedListener addressListener;
    /**
     * Holds the constructor's list itself, while AddressProvider copies the entries into new
     * lists. Later edits to the caller's list therefore change what the getters return but not
     * what the wheels show.
     */
    private ArrayList<ProvinceBean> provinces = new ArrayList<>();
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPicker(Activity activity, ArrayList<ProvinceBean> data) {
        super(activity, new AddressProvider(data));
        provinces = data;
    }

    public void setAddress(String province, String city, String county) {
        ProvinceBean selectedProvince = new ProvinceBean(province);
        CityBean selectedCity = new CityBean(city);
        CountyBean selectedCounty = new CountyBean(county);
        a(selectedProvince, selectedCity, selectedCounty);
    }

    @NonNull
    public ProvinceBean getSelectedProvince() {
        // With an empty province list, or g past its end, the get throws IndexOutOfBoundsException
        // instead of returning null.
        return provinces.get(g);
    }

    @Nullable
    public CityBean getSelectedCity() {
        // A province with no cities yields null. Its city list is dereferenced without a null
        // check, so it must not be null.
        List<CityBean> cities = getSelectedProvince().getCityList();
        if (cities.size() == 0) {
            return null;
        }
        return cities.get(h);
    }

    @Nullable
    public CountyBean getSelectedCounty() {
        CityBean city = getSelectedCity();
        if (city == null) {
            return null;
        }
        List<CountyBean> counties = city.getCountyList();
        if (counties == null || counties.size() == 0) {
            return null;
        }
        return counties.get(i);
    }

    /**
     * Read when the view is built and again in g. Changing it after the view exists hides nothing
     * on screen, but it still drops the county from the picked result.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.addressListener = listener;
    }

    @Override
    @NonNull
    protected View f() {
        // Fails before any wheel is added when j is null.
        if (j == null) {
            throw new IllegalArgumentException("please set address provider before make view");
        }
        float provinceWidth = k;
        float cityWidth = l;
        float countyWidth = m;
        // Hiding the county forces hideProvince off, so at most one column is hidden. With the
        // province hidden, its weight drops to 0 and the city and county columns take the first
        // two weights.
        if (hideCounty) {
            hideProvince = false;
        }
        if (hideProvince) {
            provinceWidth = 0;
            cityWidth = k;
            countyWidth = l;
        }
        z.a(0.0f);
        LinearLayout layout = new LinearLayout(A);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView provinceView = h();
        // Width 0 plus a weight makes the row split by weight: for weights 1, 2 and 1, the city
        // wheel gets half the width and the others a quarter each.
        LinearLayout.LayoutParams provinceParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, provinceWidth);
        provinceView.setLayoutParams(provinceParams);
        layout.addView(provinceView);
        if (hideProvince) {
            provinceView.setVisibility(View.GONE);
        }

        final WheelView cityView = h();
        LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, cityWidth);
        cityView.setLayoutParams(cityParams);
        layout.addView(cityView);

        final WheelView countyView = h();
        LinearLayout.LayoutParams countyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, countyWidth);
        countyView.setLayoutParams(countyParams);
        layout.addView(countyView);
        if (hideCounty) {
            countyView.setVisibility(View.GONE);
        }

        // Each wheel is first filled at the positions g, h and i before its listener is attached.
        provinceView.a(j.b(), g);
        provinceView.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                g = index;
                a = getSelectedProvince();

                if (wheelListener != null) {
                    wheelListener.onProvinceChanged(g, a);
                }

                cn.qqtheme.framework.util.b.a(this, "change cities after province wheeled: index=" + index);
                // Both lower positions go back to 0 before the lists are fetched, because an h or
                // i left from the previous province may be past the end of the new lists.
                h = 0;
                i = 0;
                List<CityBean> cities = j.b(g);
                // A province with no cities leaves b null and empties the city wheel; the county
                // step below runs either way.
                if (cities.size() > 0) {
                    b = cities.get(h);
                    cityView.a(cities, h);
                } else {
                    b = null;
                    cityView.setItems(new ArrayList<CityBean>());
                }
                List<CountyBean> counties = j.b(g, h);
                if (counties.size() > 0) {
                    c = counties.get(i);
                    countyView.a(counties, i);
                } else {
                    c = null;
                    countyView.setItems(new ArrayList<CountyBean>());
                }
            }
        });
        cityView.a(j.b(g), h);
        cityView.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                h = index;
                b = getSelectedCity();

                if (wheelListener != null) {
                    wheelListener.onCityChanged(h, b);
                }

                cn.qqtheme.framework.util.b.a(this, "change counties after city wheeled: index=" + index);
                i = 0;
                List<CountyBean> counties = j.b(g, h);
                if (counties.size() > 0) {
                    c = counties.get(i);
                    countyView.a(counties, i);
                } else {
                    c = null;
                    countyView.setItems(new ArrayList<CountyBean>());
                }
            }
        });
        countyView.a(j.b(g, h), i);
        countyView.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                i = index;
                c = getSelectedCounty();

                if (wheelListener != null) {
                    wheelListener.onCountyChanged(i, c);
                }

            }
        });
        return layout;
    }

    @Override
    public void g() {
        if (addressListener != null) {
            ProvinceBean selectedProvince = getSelectedProvince();
            CityBean selectedCity = getSelectedCity();
            CountyBean selectedCounty = hideCounty ? null : getSelectedCounty();
            addressListener.onAddressPicked(selectedProvince, selectedCity, selectedCounty);
        }
    }

    public interface OnAddressPickedListener {

        void onAddressPicked(ProvinceBean province, CityBean city, CountyBean county);
    }

    public interface OnAddressChangeListener {

        void onProvinceChanged(int index, ProvinceBean item);

        void onCityChanged(int index, CityBean item);

        void onCountyChanged(int index, CountyBean item);
    }

    /**
     * Flattens the bean tree into three parallel lists, provinces[p], cities[p] and
     * counties[p][c]. A wheel at province p and city c therefore reads counties.get(p).get(c).
     */
    private static class AddressProvider implements g<ProvinceBean, CityBean, CountyBean> {
        private List<ProvinceBean> provinces = new ArrayList<>();
        private List<List<CityBean>> cities = new ArrayList<>();
        private List<List<List<CountyBean>>> counties = new ArrayList<>();

        AddressProvider(List<ProvinceBean> data) {
            fillData(data);
        }

        @NonNull
        @Override
        public List<ProvinceBean> b() {
            return provinces;
        }

        @NonNull
        @Override
        public List<CityBean> b(int provinceIndex) {
            // Only indexes at or past the end are guarded, and they get a fresh empty list; a
            // negative index still reaches get and throws.
            if (cities.size() <= provinceIndex) {
                return new ArrayList<>();
            }
            return cities.get(provinceIndex);
        }

        @NonNull
        @Override
        public List<CountyBean> b(int provinceIndex, int cityIndex) {
            if (counties.size() <= provinceIndex) {
                return new ArrayList<>();
            }
            List<List<CountyBean>> cs = counties.get(provinceIndex);
            // The city index is checked against that province's own city count. For example,
            // province 2 with 4 cities gives an empty list for city 4.
            if (cs.size() <= cityIndex) {
                return new ArrayList<>();
            }
            return cs.get(cityIndex);
        }

        @Override
        public boolean c() {
            return false;
        }

        /**
         * Copies every level into new lists, so later changes to the beans' lists do not reach the
         * wheels. A null county list becomes empty, but each province's city list must be
         * non-null.
         */
        private void fillData(List<ProvinceBean> data) {
            int provincesCount = data.size();
            for (int i = 0; i < provincesCount; i++) {
                ProvinceBean p = data.get(i);
                provinces.add(p);
                List<CityBean> cs = p.getCityList();
                List<CityBean> cityList = new ArrayList<>();
                List<List<CountyBean>> countyGroup = new ArrayList<>();
                int citiesCount = cs.size();
                for (int j = 0; j < citiesCount; j++) {
                    CityBean c = cs.get(j);
                    cityList.add(c);
                    List<CountyBean> ds = c.getCountyList();
                    if (ds == null) {
                        ds = new ArrayList<>();
                    }
                    List<CountyBean> countyList = new ArrayList<>();
                    int countiesCount = ds.size();
                    for (int k = 0; k < countiesCount; k++) {
                        CountyBean d = ds.get(k);
                        countyList.add(d);
                    }
                    countyGroup.add(countyList);
                }
                cities.add(cityList);
                counties.add(countyGroup);
            }
        }
    }
}
