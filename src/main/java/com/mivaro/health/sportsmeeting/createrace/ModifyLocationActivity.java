/*
 * Full-screen map where the user drags the map under a fixed centre pin to pick a race start point
 * (type 0) or end point (type 1). The type arrives as a ModifyLocationParam in the intent extra
 * "modify_location_param". onCreate finds the views, then initMap sets up the map, the blue
 * location dot, the GPS watcher and the presenter, then initListeners hooks camera events. Each
 * time the camera stops, the screen records the centre, tints the locate button by its distance
 * from the last fix, and bounces the pin. For end points it also asks the presenter for a 30 m
 * geofence. Submitting returns the last recorded centre as "locationInfo" with RESULT_OK.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.running.startrun.GpsStatusHelper.GpsStateListener;
import com.mivaro.health.running.startrun.customview.MessageDialog;
import com.mivaro.health.running.startrun.GpsStatusHelper;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class ModifyLocationActivity extends BaseActivity implements View.OnClickListener, GpsStateListener,
        ModifyLocationContract.View2 {

    public static final String TAG = "CreateRace_" + ModifyLocationActivity.class.getSimpleName();

    private MapView mapView;

    private ImageView backButton;
    /**
     * 地图上的地图按钮，用来将画面移到定位中心点
     */
    private ImageView locationButton;
    /**
     * Zoom used by moveCameraTo. It starts at 18 and is overwritten with the zoom of each camera
     * stop, so recentring keeps the user's chosen zoom.
     */
    private float zoomLevel = 18;
    private ImageView centerMarker;

    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Pin bounce animation, built in initMap and started by startCenterAnimation.
     */
    private ObjectAnimator centerAnimator;
    /**
     * 0表示修改起点， 1表示修改终点
     */
    private int modifyType;
    private TextView titleView;
    private TextView guideInfoView;
    private Button submitButton;

    /**
     * 当前地图中心点的经纬度坐标
     */
    private LatLng centerPosition;
    /**
     * 用户当前位置
     */
    private LatLng locatedPosition;

    /**
     * Created in initMap with this view and the map, and listed in createReleasables.
     */
    private ModifyLocationPresenter presenter;
    private GpsStatusHelper gpsStatusHelper;
    private MessageDialog gpsDialog;
    //上个页面传递过来的坐标
    private LatLng passedLocation;
    //是否第一次移动到当前位置
    private boolean isFirstLocate = true;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_modify_location);
        initViews();
        // initMap must run before initListeners, because initListeners attaches a camera listener
        // to aMap, which initMap assigns.
        initMap(saveInstanceState);
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView needs the activity lifecycle forwarded to it; onCreate, onPause,
        // onSaveInstanceState and onDestroy are forwarded the same way.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Unregisters and clears the listener so the helper stops calling back into this finished
        // activity.
        if (gpsStatusHelper != null) {
            gpsStatusHelper.unregister();
            gpsStatusHelper.setListener(null);
            gpsStatusHelper = null;
        }
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    private void initViews() {

        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.title);
        guideInfoView = findViewById(R.id.tv_guideinfo);
        mapView = findViewById(R.id.map_modify_location);
        locationButton = findViewById(R.id.iv_location);
        submitButton = findViewById(R.id.btn_submit_location);
        centerMarker = findViewById(R.id.iv_center_location);

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition value) {}

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Every camera stop updates centerPosition, with or without a location fix.
                if (cameraPosition == null) {
                    return;
                }
                centerPosition = cameraPosition.target;
                if (locatedPosition != null) {
                    // Straight-line distance in metres between the last fix and the map centre.
                    // Under 5 m the button is green and otherwise black: 3.2 m gives green, 12 m
                    // gives black.
                    float distance = AMapUtils.calculateLineDistance(locatedPosition, centerPosition);
                    DebugLogger.logDebug(TAG, " distance= " + distance);
                    if (distance < 5) {
                        locationButton.setImageResource(R.drawable.location_gps_green);
                    } else {
                        locationButton.setImageResource(R.drawable.location_gps_black);
                    }
                }
                DebugLogger.logDebug(TAG, "onCameraChangeFinish cameraPosition: " + cameraPosition.target.toString());
                // Kept so that later moveCameraTo calls reuse the zoom the user settled on.
                zoomLevel = cameraPosition.zoom;
                // Does nothing if a bounce is still running, so quick successive stops do not
                // restart it.
                startCenterAnimation();
                //修改终点时，以地图中心点添加地理围栏
                if (modifyType == 1) {
                    // Radius of 30 m. A fence request is sent for each new centre the camera stops
                    // on.
                    presenter.addGeoFence(centerPosition, 30d);
                }
            }
        });
    }

    /**
     * modifyType must be set before initCenterMarker, which picks the marker icon from it.
     * mapView.onCreate must come before getMap.
     */
    private void initMap(Bundle aSavedInstanceState) {
        // Without the intent or its param, the method returns before the map, the GPS watcher and
        // the presenter are set up, and modifyType stays 0.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        ModifyLocationParam modifyLocationParam = intent.getParcelableExtra("modify_location_param");
        if (modifyLocationParam == null) {
            return;
        }
        // A type other than 0 or 1 keeps the layout's default texts and gets a pin without a tip
        // image.
        modifyType = modifyLocationParam.getType();
        passedLocation = modifyLocationParam.getLocation();
        if (modifyType == 0) {
            titleView.setText(R.string.sportsmeeting_start_location);
            guideInfoView.setText(R.string.sportsmeeting_modify_start_location_drag_map);
            submitButton.setText(R.string.sportsmeeting_set_as_start_point);
        } else if (modifyType == 1) {
            titleView.setText(R.string.sportsmeeting_end_point_location);
            guideInfoView.setText(R.string.sportsmeeting_modify_end_point_drag_map);
            submitButton.setText(R.string.sportsmeeting_set_as_end_location);
        }
        initCenterMarker();
        mapView.onCreate(aSavedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        //创建蓝点样式
        MyLocationStyle myLocationStyle =createLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the blue dot. Its fixes arrive in onMyLocationChange at the style's 2000 ms
        // interval.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Refreshed on every fix. It feeds the distance check in onCameraChangeFinish and
                // the locate button.
                locatedPosition = new LatLng(latitude, longitude);
                //如果是第一次进来，移动到当前位置,如果上个页面传入坐标，优先显示上个页面坐标
                if (isFirstLocate && passedLocation == null) {
                    // Cleared before the move, so only the first fix recentres. Later fixes leave
                    // the camera where the user dragged it.
                    isFirstLocate = false;
                    moveCameraTo(locatedPosition);
                }
            }
        });
        // Relative translationY in pixels, 0 → -80 → 0, so the pin rises 80 px and lands back over
        // 800 ms.
        centerAnimator = ObjectAnimator.ofFloat(centerMarker, "translationY", 0f, -80f, 0f);
        centerAnimator.setDuration(800);
        centerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        gpsStatusHelper = new GpsStatusHelper(getApplicationContext());
        gpsStatusHelper.register();
        gpsStatusHelper.setListener(this);
        presenter = new ModifyLocationPresenter(this, aMap);
        // A passed location takes priority: the camera moves there now, and the passedLocation
        // check in the fix listener stops the first fix from recentring.
        if (passedLocation != null) {
            moveCameraTo(passedLocation);
        }
    }

    private void initCenterMarker() {
        Bitmap bitmap;
        // Types 0 and 1 join a start or end tip image to the pin with appendBitmap. Any other type
        // passes null as the first image.
        if (modifyType == 0) {
            Bitmap bitmapStartPoint =
                    BitmapFactory.decodeResource(AppUtils2.getContext().getResources(), R.drawable.icon_start_point_tip);
            Bitmap locationBitmap =
                    BitmapFactory.decodeResource(AppUtils2.getContext().getResources(), R.drawable.location_on_map);
            bitmap = BitmapUtils.appendBitmap(bitmapStartPoint, locationBitmap);
        } else if (modifyType == 1) {
            Bitmap bitmapEndPoint =
                    BitmapFactory.decodeResource(AppUtils2.getContext().getResources(), R.drawable.icon_end_point_tip);
            Bitmap locationBitmap =
                    BitmapFactory.decodeResource(AppUtils2.getContext().getResources(), R.drawable.location_on_map);
            bitmap = BitmapUtils.appendBitmap(bitmapEndPoint, locationBitmap);
        } else {
            Bitmap locationBitmap =
                    BitmapFactory.decodeResource(AppUtils2.getContext().getResources(), R.drawable.location_on_map);
            bitmap = BitmapUtils.appendBitmap(null, locationBitmap);
        }
        centerMarker.setImageBitmap(bitmap);
        // Posted so that it runs after layout, when getMeasuredHeight returns the measured height
        // instead of 0.
        centerMarker.post(new Runnable() {
            @Override
            public void run() {
                //底部边距设为图标自身高度
                int heightPx = centerMarker.getMeasuredHeight();
                // The cast requires the pin's parent to be a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) centerMarker.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, heightPx);
                centerMarker.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 创建mylocationStyle蓝点样式
     */
    private MyLocationStyle createLocationStyle() {
        Drawable drawable = AppUtils2.getContext().getResources()
                .getDrawable(R.drawable.bg_location_dot_width_14, null);
        Bitmap scaleBitmap = BitmapUtils.rasterize(drawable);
        BitmapDescriptor descriptor =
                BitmapDescriptorFactory.fromBitmap(scaleBitmap);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This type draws and rotates the dot without recentring the camera, so fixes do not pull
        // the map away from the point the user dragged to.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
                .radiusFillColor(Color.parseColor("#1A6293FF"))
                .strokeColor(Color.parseColor("#6293FF")).anchor(0.5f, 0.5f)
                .showMyLocation(true)
                .myLocationIcon(descriptor).strokeWidth(2).interval(2000);
        return myLocationStyle;
    }

    private void startCenterAnimation() {
        if (centerAnimator != null && !centerAnimator.isRunning()) {
            centerAnimator.start();
        }
    }

    private void moveCameraTo(LatLng latLng) {
        // Guards calls made while aMap is still unset.
        if (aMap != null) {
            //缩放级别
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
            aMap.animateCamera(update);
        }
    }

    @Override
    public void onClick(View aV) {
        int id = aV.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.iv_location) {
            //change image resource
            locationButton.setImageResource(R.drawable.location_gps_green);
            if (locatedPosition == null) {
                DebugLogger.logDebug(TAG, "mLocatedPosition is null");
                return;
            }
            //定位到当前位置
            moveCameraTo(locatedPosition);
        } else if ( id == R.id.btn_submit_location) {
            // centerPosition stays null until the first camera stop, and in that case null is what
            // gets returned.
            Intent intent = new Intent();
            // This is the last camera center seen, not the user's own location.
            intent.putExtra("locationInfo", centerPosition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onGpsDisabled() {
        //需要显示dialog
        showGpsDialog();
    }

    @Override
    public void onGpsEnabled() {
        //关闭掉gps dailog
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
    }

    private void showGpsDialog() {
        // The dialog is created once and reused, so repeated GPS-off events show the same dialog;
        // onGpsEnabled dismisses it.
        if (gpsDialog == null) {
            gpsDialog = new MessageDialog(this);
            gpsDialog.setMessageRes(R.string.sportsmeeting_please_open_gps);
            gpsDialog.setPositiveButtonRes(com.mivaro.health.running.R.string.tips_goto_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system location settings. When GPS is turned on, onGpsEnabled
                    // dismisses the dialog.
                    LocationUtil.openLocationSettings(ModifyLocationActivity.this);
                }
            });
        }
        gpsDialog.show();
    }
}
