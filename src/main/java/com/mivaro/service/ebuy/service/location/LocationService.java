package com.mivaro.service.ebuy.service.location;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Province, city and district lists from the IP service ("ip-web/area/...", answering
 * {"code":"0","data":[{"name","code","pdCode","lesCode"}]}), kept in memory once loaded, and the
 * user's current address.
 */
public class LocationService extends SuningService {

    public interface QueryProvinceCallback {
        void onQueryResult(List<Province> results);
    }

    public interface QueryCityCallback {
        void onQueryResult(List<City> results);
    }

    public interface QueryDistrictCallback {
        void onQueryResult(List<District> results);
    }

    private final Map<String, List<JSONObject>> cache = new HashMap<>();

    private final SNAddress address = new SNAddress();

    public SNAddress getAddress() {
        return address;
    }

    /** Provinces; refresh true reloads them from the server. */
    public void queryProvinceList(boolean refresh, final QueryProvinceCallback callback) {
        query("provinces", refresh, new Rows() {
            @Override
            void onRows(List<JSONObject> rows) {
                List<Province> list = new ArrayList<>();
                for (JSONObject row : rows) {
                    list.add(new Province(row.optString("name"), row.optString("code"), row.optString("pdCode"),
                            row.optString("lesCode"), System.currentTimeMillis()));
                }
                callback.onQueryResult(list);
            }
        });
    }

    public void queryCityList(final Province province, boolean refresh, final QueryCityCallback callback) {
        query("cities?provinceCode=" + province.getPdCode(), refresh, new Rows() {
            @Override
            void onRows(List<JSONObject> rows) {
                List<City> list = new ArrayList<>();
                for (JSONObject row : rows) {
                    list.add(new City(province, row.optString("name"), row.optString("code"), row.optString("pdCode"),
                            row.optString("lesCode"), System.currentTimeMillis()));
                }
                callback.onQueryResult(list);
            }
        });
    }

    public void queryDistrictList(final City city, boolean refresh, final QueryDistrictCallback callback) {
        query("districts?cityCode=" + city.getPdCode(), refresh, new Rows() {
            @Override
            void onRows(List<JSONObject> rows) {
                List<District> list = new ArrayList<>();
                for (JSONObject row : rows) {
                    list.add(new District(city, row.optString("name"), row.optString("code"), row.optString("lesCode"),
                            row.optString("pdCode"), System.currentTimeMillis()));
                }
                callback.onQueryResult(list);
            }
        });
    }

    private abstract static class Rows {
        abstract void onRows(List<JSONObject> rows);
    }

    /** Loads one list (or takes it from memory) and hands its rows on; a failure gives none. */
    private void query(final String path, boolean refresh, final Rows rows) {
        List<JSONObject> cached = cache.get(path);
        if (cached != null && !refresh) {
            rows.onRows(cached);
            return;
        }
        AreaTask task = new AreaTask(SuningUrl.IPSERVICE_SUNING_COM + "ip-web/area/" + path);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                List<JSONObject> list = new ArrayList<>();
                if (result != null && result.isSuccess()) {
                    JSONArray array = (JSONArray) result.getData();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.optJSONObject(i);
                        if (row != null) {
                            list.add(row);
                        }
                    }
                    cache.put(path, list);
                }
                rows.onRows(list);
            }
        });
        task.execute();
    }

    private static class AreaTask extends SuningJsonTask {
        private final String url;

        AreaTask(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            JSONArray data = response.optJSONArray("data");
            return "0".equals(response.optString("code")) && data != null
                    ? new BasicNetResult(true, data) : new BasicNetResult(false);
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            return new BasicNetResult(false);
        }
    }
}
