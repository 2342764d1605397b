package com.mivaro.health.sportsmeeting;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap place search, a web service: a nearby search answers, on the main looper, the made-up places
 * ({@link #PLACES}) within the bound's radius, nearest first, with the service's success code 1000.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {

    /** The places the search knows. */
    static final List<PoiItem> PLACES = new ArrayList<>();

    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void __constructor__(android.content.Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void searchPOIAsyn() {
        final LatLonPoint centre = bound.getCenter();
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : PLACES) {
            if (metres(centre, place.getLatLonPoint()) <= bound.getRange()) {
                found.add(place);
            }
        }
        Collections.sort(found, (a, b) -> Float.compare(metres(centre, a.getLatLonPoint()), metres(centre, b.getLatLonPoint())));
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPoiSearched(PoiResult.createPagedResult(query, bound, null, null, 20, 1, found), 1000));
    }

    private static float metres(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
