/*
 * Shared base for the running-track screens. It hosts an AMap map view and turns the TrackView
 * callbacks from the presenter into markers, polylines and camera moves, while also receiving GPS
 * state. initMapView must run before dismissLastSportsDialog, because that method reads the map
 * from the view, configures it, registers the GPS helper and builds the presenter through
 * createPresenter. The followCamera flag decides whether new locations also move the camera: any
 * touch on the map clears it and the recentre button sets it again. Any recreation from saved
 * state ends the activity at once, because onSaveInstanceState always stores the exit flag as
 * true.
 */
package com.mivaro.health.running.startrun.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;
import java.util.List;

public abstract class SportingBaseActivity extends BaseActivity
        implements View.OnClickListener, GpsStatusHelper.GpsStateListener, TrackView {

    /**
     * Tag prefix plus the runtime subclass name, so each log line shows which concrete screen
     * wrote it.
     */
    final String logTag = "Sports-" + getClass().getSimpleName();
    /**
     * Read back from the saved state in onCreate; when true, onCreate finishes the rebuilt
     * activity at once.
     */
    protected boolean exitUnnormal;
    protected SportsParamBean sportsParams;
    GpsStatusHelper locationManager;
    private final String exitUnnormalKey = "exit_unnormal";
    private ImageView autoMoveButton;
    private AMap aMap = null;// 地图实例
    private MapView mapView = null;// 用户显示地图的view
    /**
     * Stroke width for every route polyline, converted once from 6 dp to pixels.
     */
    private float polylineWidth = DensityUtils.dpToPx(6.0f);
    /**
     * Arrow for the latest location. It is created on the first moveCamera and only repositioned
     * after that, so at most one exists.
     */
    private Marker currentMarker;
    BaseRunPresenter presenter = null;
    protected int sportsSubType = -1;
    /**
     * Whether location updates recentre the camera; a map touch clears it and the recentre button
     * sets it again.
     */
    private boolean followCamera = true;
    /**
     * Latest point given to moveCamera, kept so the recentre button can jump back to it.
     */
    private LatLng lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        DebugLogger.logDebug(logTag, "Base On Create: savedInstanceState - " + savedInstanceState);
        // onSaveInstanceState always writes true under this key, so any non-null saved state leads
        // to finish. The return skips reading the intent for a screen that is already closing.
        if (savedInstanceState != null) {
            exitUnnormal = savedInstanceState.getBoolean(exitUnnormalKey, false);
            if (exitUnnormal) {
                DebugLogger.logDebug(logTag, "Base On Create: Error Do finish when exit unnormal before");
                finish();
                return;
            }
        }

        // When the intent carries no parameters, sportsSubType stays -1, which still leads to a
        // GPS helper being registered later.
        sportsParams = getIntent().getParcelableExtra("sports_params");
        DebugLogger.logDebug(logTag, "Base On Create: SportsParam - " + sportsParams);

        if (sportsParams != null) {
            sportsSubType = sportsParams.getSportsSubType();
        }

        DebugLogger.logDebug(logTag, "Base On Create: SportsSubType - " + sportsSubType);
    }

    public void initMapView(Bundle savedInstanceState) {
        DebugLogger.logDebug(logTag, "Base Init MapView");
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before dismissLastSportsDialog
        // calls getMap on it.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void showMessage(String message) {

    }

    public void hideTip() {
        DebugLogger.logDebug(logTag, "Base InitViews");
        // Binds only the recentre button and routes its clicks to onClick.
        autoMoveButton = (ImageView) findViewById(R.id.iv_map_auto_move);
        autoMoveButton.setOnClickListener(this);
    }

    public void dismissLastSportsDialog() {
        DebugLogger.logDebug(logTag, "Base InitData");
        // The map is fetched and configured only on the first call; later calls reuse it.
        if (aMap == null) {
            aMap = mapView.getMap();
            configureMap();
        }

        // For sub-type 10002 no GPS helper is created, so locationManager stays null and onDestroy
        // skips unregistering it.
        if (sportsSubType != 10002) {
            locationManager = new GpsStatusHelper(getApplicationContext());
            locationManager.register();
            locationManager.setListener(this);
        }

        // The presenter comes from the subclass, and createReleasables later hands this same
        // object over for release.
        presenter = createPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag, "Base On Resume");
        // mapView is null until initMapView runs, so the lifecycle forwarding is guarded.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void configureMap() {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);

        settings.setMyLocationButtonEnabled(false);
        // Any touch on the map, including a pan or zoom gesture, stops the camera from following
        // new locations until the recentre button is pressed.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                followCamera = false;
            }
        });
    }

    @Override
    public void addTrackPoint(LatLng location) {
        DebugLogger.logDebug(logTag, "Base Mark Starting Location");
        // Each call adds a new start marker. The camera jumps to it at zoom 17 only while
        // following is on.
        addStartingMarker(location);
        if (followCamera) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
        }
    }

    @Override
    public void drawRoute(ArrayList<ArrayList<LatLng>> totalLocList, ArrayList<LatLng> curLocList) {
        DebugLogger.logDebug(logTag, "Base Init running Track");
        // Each inner list becomes its own polyline, so separate segments stay unconnected. A null
        // or empty outer list draws nothing here.
        if (totalLocList != null && totalLocList.size() != 0) {
            DebugLogger.logDebug(logTag, "Base Init running Track: totalLocList - " + totalLocList.size());
            for (ArrayList<LatLng> pointList : totalLocList) {
                PolylineOptions mPolylineOptions = new PolylineOptions();
                mPolylineOptions.addAll(pointList);
                mPolylineOptions.color(getResources().getColor(R.color.color_6293FF));
                mPolylineOptions.width(polylineWidth);
                mPolylineOptions.zIndex(100);

                aMap.addPolyline(mPolylineOptions).setGeodesic(true);
            }
        } else {
            DebugLogger.logDebug(logTag, "Base Init RunningTrack totalLocList null or size 0");
        }

        // The in-progress list becomes one more polyline with the same style, so two finished
        // segments plus a current one give three polylines.
        if (curLocList != null && curLocList.size() != 0) {
            DebugLogger.logDebug(logTag, "Base Init running Track: curLocList - " + curLocList.size());
            PolylineOptions mPolylineOptions = new PolylineOptions();
            mPolylineOptions.addAll(curLocList);
            mPolylineOptions.color(getResources().getColor(R.color.color_6293FF));
            mPolylineOptions.width(polylineWidth);
            mPolylineOptions.zIndex(100);

            aMap.addPolyline(mPolylineOptions).setGeodesic(true);
        }
    }

    @Override
    public void moveCamera(LatLng loc) {
        // Stored first, so the recentre button uses the newest point even while following is off.
        lastLocation = loc;
        if (currentMarker == null) {
            addCurrentMarker(loc);
        } else {
            currentMarker.setPosition(loc);
        }

        if (followCamera) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17));
        }
    }

    @Override
    public void drawSegment(LatLng lastLoc, LatLng currentLoc) {
        // A missing endpoint leaves nothing to connect, so neither the marker nor the camera
        // moves.
        if (lastLoc == null || currentLoc == null) {
            return;
        }

        // Moves the arrow and camera first, then draws only the two-point piece from the previous
        // to the current location.
        moveCamera(currentLoc);

        PolylineOptions mPolylineOptions = new PolylineOptions();
        mPolylineOptions.add(lastLoc, currentLoc);
        mPolylineOptions.color(getResources().getColor(R.color.color_6293FF));
        mPolylineOptions.width(polylineWidth);
        mPolylineOptions.zIndex(100);

        aMap.addPolyline(mPolylineOptions).setGeodesic(true);
    }

    private void addCurrentMarker(LatLng loc) {
        if (currentMarker != null){
            return;
        }
        DebugLogger.logDebug(logTag, "Base Add Cur Marker");
        BitmapDescriptor bitMapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_running_bg_map_arrow);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitMapDescriptor);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(loc);
        // zIndex 101 keeps the arrow above the route polylines and the start marker, which all use
        // 100.
        markerOptions.zIndex(101);

        currentMarker = aMap.addMarker(markerOptions);
    }

    private void addStartingMarker(LatLng starting) {
        DebugLogger.logDebug(logTag, "Base Add Starting Marker");
        BitmapDescriptor bitMapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_running_map_begin);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitMapDescriptor);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(starting);
        markerOptions.zIndex(100);

        aMap.addMarker(markerOptions);
    }

    public void onSportingReady() {

    }

    public void onSportingPaused() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map view's own state in the activity's bundle.
        mapView.onSaveInstanceState(outState);
        DebugLogger.logDebug(logTag, "Base On SaveInstanceState");
        // Always true, so onCreate ends any activity rebuilt from this bundle.
        outState.putBoolean(exitUnnormalKey, true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DebugLogger.logDebug(logTag, "Base On RestoreInstanceState");
    }

    public abstract BaseRunPresenter createPresenter();

    @Override
    protected List<Releasable> createReleasables() {
        DebugLogger.logDebug(logTag, "Base BindPresenter");
        ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    public AMap getMap() {
        return aMap;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_map_auto_move) {
            followCamera = true;
            // Following is switched back on even when no location exists yet; the camera then
            // moves with the next update.
            if (lastLocation != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, 17));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "Base On Destroy");
        if (mapView != null) {
            mapView.onDestroy();
        }

        // The GPS helper is unregistered and its listener cleared, so it stops calling back into
        // the destroyed activity.
        if (locationManager != null) {
            locationManager.unregister();
            locationManager.setListener(null);
            locationManager = null;
        }
    }
}
