/*
 * Shows a race report: a map of the recorded track above a tab pager of report pages chosen by the
 * race role. On create it reads sports_params and extra_race_info from the intent, has
 * RunningReportPresenter load the sports report, and builds the pages. The SportsReportView
 * callback showSportsReportItem later fits the camera to the track and draws it with start and end
 * markers. When mFrom is 0 it also requests a map screenshot, whose bitmap goes to saveTrackImage.
 * With no usable track and mFrom 0, it flags, saves and uploads the report directly. MapView
 * lifecycle calls follow the activity's own.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.sportsreport.SportsReportPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.RunningReportPresenter;
import com.mivaro.health.running.startrun.mvp.view.SportsReportView;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class RaceReportActivity extends BaseActivity implements AMap.OnMapScreenShotListener, SportsReportView {

    private String logTag = "Sports-Race-" + getClass().getSimpleName();
    private RaceInfoWithStateBean mRaceInfo;
    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Stays 0 when no race info arrives, and role 0 adds no pages, so the pager is then empty.
     */
    private int mRole = 0;
    private AMap aMap = null;
    private MapView sportsMapview = null;
    private LatLngBounds.Builder boundsBuilder = null;
    private LatLngBounds bounds = null;
    /**
     * Route width is 6 dp converted to pixels once, when the field is initialized.
     */
    private float routeWidth = DensityUtils.dip2px(6.0f);
    private RunningReportPresenter runningReportPresenter;
    private SportsReportInfo sportsReportInfo;
    private SportsParamBean sportsParamBean;
    /**
     * Created during activity construction on the main thread, so posted runnables touch the map
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_report);
        sportsMapview = (MapView) findViewById(com.mivaro.health.running.R.id.map_sports_pk_report);
        // The MapView needs onCreate with the saved state before getMap is used in initData.
        sportsMapview.onCreate(savedInstanceState);
        // Must run before initData, which uses the tab layout and pager found here.
        initViews();
        initData();
    }

    private void initData() {
        sportsParamBean = getIntent().getParcelableExtra("sports_params");
        if (aMap == null) {
            aMap = sportsMapview.getMap();
            initMapUi();
        }
        // The presenter is created even when the params are null, so createReleasables always has
        // an instance. The report is loaded only when the params exist.
        runningReportPresenter = new RunningReportPresenter(this, sportsParamBean, this);
        if (sportsParamBean != null) {
            runningReportPresenter.loadSportsReport(
                    sportsParamBean.getUUID(), sportsParamBean.getSportsType(), sportsParamBean.getSportsSubType());
        }

        mRaceInfo = getIntent().getParcelableExtra("extra_race_info");
        DebugLogger.logDebug("Sports-" + logTag, "InitData: mRaceInfoParams - " + mRaceInfo);
        if (mRaceInfo != null) {
            mRole = mRaceInfo.getRole();
        }

        Bundle args = new Bundle();
        args.putParcelable("extra_race_info", mRaceInfo);
        List<String> titleList = new ArrayList<>();

        // Roles 1 and 4 get two tabs, the personal report and the group ranking. Role 2 gets only
        // the ranking tab. Any other role gets no tabs.
        if (mRole == 1 || mRole == 4) {
            titleList.add(getResources().getString(R.string.str_sports_race_report));
            titleList.add(getResources().getString(R.string.str_group_race_report));
            RaceReportFragment myReport = new RaceReportFragment();
            myReport.setArguments(args);
            mFragmentList.add(myReport);
            RaceRankingReportFragment allReport = new RaceRankingReportFragment();
            allReport.setArguments(args);
            mFragmentList.add(allReport);
        }

        if (mRole == 2) {
            titleList.add(getResources().getString(R.string.str_group_race_report));
            RaceRankingReportFragment allReport = new RaceRankingReportFragment();
            allReport.setArguments(args);
            mFragmentList.add(allReport);
            // With a single tab, an indicator height of 0 hides the underline.
            mXTabLayout.setSelectedTabIndicatorHeight(0);
        }

        // titleList and mFragmentList must stay index-aligned, since each title labels the
        // fragment at the same position.
        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager(), mFragmentList, titleList);
        mViewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(mViewPager);
    }

    private void initViews() {
        mXTabLayout = (XTabLayout) findViewById(R.id.xTablayout_race_report);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_race_report);
    }

    private void initMapUi() {
        UiSettings uiSetting = aMap.getUiSettings();
        uiSetting.setZoomControlsEnabled(false);
        uiSetting.setMyLocationButtonEnabled(false);
    }

    @Override
    public void showSportsReportItem(SportsReportInfo sportsReportInfo) {
        if (sportsReportInfo == null) {
            DebugLogger.logError(logTag, "None sportsReportInfo return");
            return;
        }
        this.sportsReportInfo = sportsReportInfo;
        // Drawing happens 800 ms later. onDestroy removes pending callbacks so this never runs
        // after the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<LatLng>> tracks = RaceReportActivity.this.sportsReportInfo.getLocationList();
                LatLng startPoint = SportsReportPresenter.getStartPoint(tracks);
                LatLng endPoint = SportsReportPresenter.getEndPoint(tracks);
                // Needs at least one segment and both endpoints. Otherwise control falls through
                // to the no-track branch below.
                if (tracks != null && tracks.size() != 0 && startPoint != null && endPoint != null) {
                    boundsBuilder = new LatLngBounds.Builder();
                    // Bounds include every point of every segment, so the camera covers the whole
                    // route.
                    for (ArrayList<LatLng> point : tracks) {
                        for (LatLng latLng : point) {
                            boundsBuilder.include(latLng);
                        }
                    }
                    bounds = boundsBuilder.build();
                    int padding = DensityUtils.dip2px(40);
                    double screenWidth = DensityUtils.getScreenWidth(RaceReportActivity.this);
                    int padding_bottom = DensityUtils.dip2px(280);
                    Log.d(logTag, "moveCamera");
                    // The fitted area is the screen width by 280 dp, with 40 dp padding on each
                    // side.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) screenWidth, padding_bottom, padding));
                    // Each segment becomes its own polyline, so gaps between segments are not
                    // joined. zIndex 100 keeps lines below the markers at 101.
                    for (ArrayList<LatLng> item : tracks) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.addAll(item);
                        polylineOptions.color(getResources().getColor(com.mivaro.health.running.R.color.color_6293FF));
                        polylineOptions.width(routeWidth);
                        polylineOptions.zIndex(100.0f);
                        aMap.addPolyline(polylineOptions).setGeodesic(true);
                    }

                    addPositionMarker(startPoint, com.mivaro.health.running.R.drawable.icon_running_map_begin);
                    addPositionMarker(endPoint, com.mivaro.health.running.R.drawable.icon_running_map_end);
                    // Only mFrom 0 takes a screenshot, after a further 800 ms. Its bitmap arrives
                    // in the two-argument onMapScreenShot.
                    if (sportsParamBean.getmFrom() == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(logTag, "AMap start ScreenShot");
                                aMap.getMapScreenShot(RaceReportActivity.this);
                            }
                        }, 800);
                    } else {
                        DebugLogger.logDebug(logTag, "none from create report return");
                    }
                    // Returning here keeps the no-track branch from also running.
                    return;
                }
                DebugLogger.logDebug(logTag, "none track point return");
                if (sportsParamBean.getmFrom() == 0) {
                    // With no track there is nothing to screenshot, so the report is marked with
                    // the default track image flag, stored locally and uploaded directly.
                    RaceReportActivity.this.sportsReportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
                    runningReportPresenter.updateReportLocal(RaceReportActivity.this.sportsReportInfo);
                    runningReportPresenter.uploadReport(RaceReportActivity.this.sportsReportInfo);
                }
            }
        }, 800);
    }

    private void addPositionMarker(LatLng position, int drawable) {
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), drawable));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(mBitmapDescriptor);
        // Anchoring at bottom-center puts the tip of the pin on the point. zIndex 101 draws it
        // above the route lines.
        markerOptions.anchor(0.5f, 1);
        markerOptions.position(position);
        markerOptions.zIndex(101.0f);
        aMap.addMarker(markerOptions);
        Log.d(logTag, "addMarker start and end Marker");
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Log.d(logTag, "onMapScreenShot bitmap: " + bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Only this overload saves the track image. The single-argument one just logs.
        Log.d(logTag, "onMapScreenShot bitmap: " + bitmap + " complete: " + i);
        runningReportPresenter.saveTrackImage(bitmap, sportsReportInfo);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<Releasable>();
        // Listed so BaseActivity can release the presenter along with the activity.
        list.add(runningReportPresenter);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sportsMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sportsMapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sportsMapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clears the delayed drawing and screenshot runnables before the map is destroyed, so
        // neither can touch a dead MapView.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        //在activity执行onDestroy时执行sportsMapview.onDestroy()，销毁地图
        sportsMapview.onDestroy();
    }
}
