/*
 * Screen for creating or editing a race: name, mode (laps or one-way), whether the creator runs,
 * start time, time limit, and start and end points shown on two AMap previews. The race bean
 * arrives through showRaceInfo. Picked start time, duration and points are then written straight
 * into it as the presenter calls back. The lap count stays only in lapNumView until submitRace
 * parses it. Tapping a map records which point is being edited, checks GPS and location
 * permission, then hands the point to presenter.modifyLocation. submitRace validates the form and
 * the bean and passes the bean to presenter.saveRace.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.StringFormatUtil;
import com.mivaro.health.database.bean.sportsmeeting.LatLngBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.running.startrun.customview.MessageDialog;
import com.mivaro.health.sportsmeeting.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateRaceActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener , CreateRaceContract.View2{

    /**
     * Only fine location is requested before a start or end point can be picked.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Static, so the debounce window in hideTip is shared by every instance of this activity. It
     * starts at 0, so the first tap always passes because its interval is far above 500 ms.
     */
    private static long lastClickTime;
    private CreateRaceContract.Presenter presenter;
    /**
     * Assigned only in showRaceInfo. submitRace, the time-limit click, setStartTime, setDuration,
     * setPointName and pickLocation all dereference it, so showRaceInfo must run before any of
     * them.
     */
    private RaceInfoWithStateBean raceInfo;

    private EditText nameInput;
    private ImageView clearButton;
    private RadioGroup modeGroup;
    private TextView lapNumView;
    private Group lapsGroup;
    private RadioGroup participateGroup;
    private TextView startTimeView;
    private TextView timeLimitView;
    private TextView startPointNameView;
    private TextureMapView startMapView;
    private AMap startMap;
    private Group startPointGroup;
    private TextView endPointNameView;
    private TextureMapView endMapView;
    private AMap endMap;

    private Button submitButton;
    private TextView titleView;
    /**
     * 0 means the start point and 1 the end point. It is kept in a field so onActivityResult can
     * call pickLocation again for the same point when the 261 request comes back.
     */
    private int selectedPointIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_race);
        bindViews();
        initData(savedInstanceState);
    }

    /**
     * TextureMapView needs the host's lifecycle calls. onDestroy, onResume, onPause and
     * onSaveInstanceState each forward to both map views, and onCreate is forwarded in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        startMapView.onDestroy();
        endMapView.onDestroy();
    }

    /**
     * Lists the presenter as this activity's only Releasable.
     */
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startMapView.onResume();
        endMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startMapView.onPause();
        endMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startMapView.onSaveInstanceState(outState);
        endMapView.onSaveInstanceState(outState);
    }

    /**
     * Turns either map into a static preview: all gestures and on-screen controls are off and the
     * camera zooms to level 18. The only interaction left is the click listeners set in bindViews.
     * Despite the parameter name, it is called for both maps.
     */
    private void setupMap(AMap startMap) {
        UiSettings uiSettings = startMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setGestureScaleByMapCenter(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(18);
        startMap.animateCamera(cameraUpdate);
    }

    /**
     * Looks up every view, wires click and checked-change listeners to this activity, and gets the
     * two AMap instances from their views. It then configures both maps and attaches map and
     * marker click listeners that start point selection.
     */
    private void bindViews() {
        titleView = findViewById(R.id.title);

        nameInput = findViewById(R.id.et_race_name);
        nameInput.addTextChangedListener(new NameInputWatcher());
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        modeGroup = findViewById(R.id.rg_race_mode);
        modeGroup.setOnCheckedChangeListener(this);
        lapNumView = findViewById(R.id.tv_race_lap_num);
        lapNumView.setOnClickListener(this);
        lapsGroup = findViewById(R.id.group_race_laps);
        participateGroup = findViewById(R.id.rg_race_participate_state);
        participateGroup.setOnCheckedChangeListener(this);
        startTimeView = findViewById(R.id.tv_race_start_time_value);
        startTimeView.setOnClickListener(this);
        timeLimitView = findViewById(R.id.tv_race_time_limit_value);
        timeLimitView.setOnClickListener(this);
        startPointNameView = findViewById(R.id.tv_race_start_point_poi_name);
        startPointGroup = findViewById(R.id.group_start_point);
        startMapView = findViewById(R.id.map_start_point);
        startMapView.setOnClickListener(this);
        endPointNameView = findViewById(R.id.tv_race_end_point_poi_name);
        endMapView = findViewById(R.id.map_end_point);

        submitButton = findViewById(R.id.btn_submit_race);
        submitButton.setOnClickListener(this);

        startMap = startMapView.getMap();
        endMap = endMapView.getMap();
        setupMap(startMap);
        setupMap(endMap);

        // A tap anywhere on the start map and a tap on its marker both select point 0. The end map
        // listeners below do the same for point 1.
        startMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                selectedPointIndex = 0;
                requestLocationPermission(selectedPointIndex);
            }
        });
        startMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectedPointIndex = 0;
                requestLocationPermission(selectedPointIndex);
                // Returning true consumes the marker click, so the map's own marker handling does
                // not also run.
                return true;
            }
        });
        endMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                selectedPointIndex = 1;
                requestLocationPermission(selectedPointIndex);
            }
        });
        endMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectedPointIndex = 1;
                requestLocationPermission(selectedPointIndex);
                return true;
            }
        });

    }

    /**
     * Runs after bindViews, so the title view and both maps already exist. The map views get the
     * saved state that onSaveInstanceState wrote, and the presenter receives both maps before
     * handleIntent processes the launching intent.
     */
    private void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.sn_sportsmeeting);
        startMapView.onCreate(savedInstanceState);
        endMapView.onCreate(savedInstanceState);
        presenter = new CreateRacePresenter(this);
        presenter.setMaps(startMap, endMap);
        presenter.handleIntent(getIntent());
    }

    /**
     * Single dispatcher for every registered click, chosen by view id. Only the submit button is
     * debounced.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            nameInput.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.tv_race_lap_num) {
            String lapNumStr = lapNumView.getText().toString();
            presenter.showLapPicker(lapNumStr);
        } else if (v.getId() == R.id.tv_race_start_time_value) {
            String selectedDate = startTimeView.getText().toString();
            presenter.showStartTimePicker(selectedDate);
        } else if (v.getId() == R.id.tv_race_time_limit_value) {
            // Unlike the lap and start-time pickers, which receive the displayed text, the
            // duration picker gets the stored value from raceInfo.
            long selected = raceInfo.getMaxRaceTime();
            presenter.showDurationPicker(selected);
        } else if (v.getId() == R.id.btn_submit_race) {
            if (hideTip()) return;
            submitRace();
        }
    }

    /**
     * Reads the form and checks it in order. Lap count comes first, then the required texts, then
     * emoji in the name, then a start time at least five minutes ahead, then both positions. The
     * first failure shows a toast and returns without saving.
     */
    private void submitRace() {
        String raceName = nameInput.getText().toString().trim();
        String lapCount = lapNumView.getText().toString().trim();
        String strStartTime = startTimeView.getText().toString().trim();
        String strTimeLimit = timeLimitView.getText().toString().trim();
        String strStartpoint = startPointNameView.getText().toString().trim();
        String strEndPoint = endPointNameView.getText().toString().trim();
        // Any checked id other than the one-way button, including no selection (-1), counts as lap
        // mode 1. In the same way, anything but the "yes" button gives 2 on the next line.
        int raceMode = modeGroup.getCheckedRadioButtonId() == R.id.rb_race_mode_oneway ? 2 : 1;//比赛模式  1 跑圈 2 单程
        int selfPartate = participateGroup.getCheckedRadioButtonId() == R.id.rb_race_participate_yes ? 1 : 2;//是否参与跑圈 1 是 2 否

        // The lap number is written into raceInfo before the remaining checks. It therefore stays
        // changed even when a later check returns early.
        if (raceMode == 1) { //跑圈模式校验圈数
            if (TextUtils.isEmpty(lapCount)) {
                Toast.makeText(this, R.string.sportsmeeting_please_fullfill_race_info, Toast.LENGTH_SHORT).show();
                return;
            } else {
                raceInfo.setLapNumber(Integer.parseInt(lapCount));
            }
        } else {
            raceInfo.setLapNumber(0);
        }

        // strStartTime and strTimeLimit are only tested for emptiness here. The values that get
        // saved are the ones stored in raceInfo by setStartTime and setDuration.
        if (TextUtils.isEmpty(raceName)
                || TextUtils.isEmpty(strStartTime)
                || TextUtils.isEmpty(strTimeLimit)) {
            Toast.makeText(this, R.string.sportsmeeting_please_fullfill_race_info, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects names that contain characters outside the Basic Multilingual Plane, which are
        // stored as surrogate pairs.
        if (StringFormatUtil.containsNonBmpChar(raceName)) {
            Toast.makeText(this, R.string.sportsmeeting_race_name_not_support_emoji, Toast.LENGTH_SHORT).show();
            return;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long preStartime = raceInfo.getPreStartTime();
        // 5 * 60 * 1000 = 300000 ms. With now at 10:00:00, a start of 10:04:59 is rejected and
        // 10:05:00 is accepted, because the test is strictly less-than.
        if (preStartime < currentTime + 5 * 60 * 1000) {
            Toast.makeText(this, R.string.sportsmeeting_pre_starttime_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both modes require a start position (lap mode takes it from the location fix) and an
        // end position.
        if (raceInfo.getStartPosition() == null) {
            Toast.makeText(this, R.string.sportsmeeting_please_get_gps_info, Toast.LENGTH_SHORT).show();
            return;
        }
        if (raceInfo.getEndPosition() == null) {
            Toast.makeText(this, R.string.sportsmeeting_please_get_gps_info, Toast.LENGTH_SHORT).show();
            return;
        }

        // Name, mode and participation are written only after every check has passed.
        raceInfo.setRaceName(raceName);
        raceInfo.setRaceMode(raceMode);
        raceInfo.setSelfJoinRunning(selfPartate);

        presenter.saveRace(raceInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 and 258 carry a picked LatLng under "locationInfo" for point 0 and point 1. A
        // missing extra or a non-OK result leaves the point unchanged.
        switch (requestCode) {
            case 257: {
                if (resultCode == RESULT_OK) {
                    LatLng locationInfo = data.getParcelableExtra("locationInfo");
                    if (locationInfo != null) {
                        presenter.markPoint(0, locationInfo);
                    }
                }
            }
            break;
            case 258: {
                if (resultCode == RESULT_OK) {
                    LatLng locationInfo = data.getParcelableExtra("locationInfo");
                    if (locationInfo != null) {
                        presenter.markPoint(1, locationInfo);
                    }
                }
            }
            break;
            // 261 is the request code passed to PermissionManager in requestLocationPermission.
            // Only result code 10010 retries pickLocation for the point remembered in
            // selectedPointIndex.
            case 261:
                if (resultCode == 10010) {
                    pickLocation(selectedPointIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the mode group matters here. Participation changes are read when the form is submitted.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == modeGroup) {
            setLapsVisible(checkedId == R.id.rb_race_mode_runlaps);
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (editMode) {
            titleView.setText( R.string.sportsmeeting_edit_race);
        }else {
            titleView.setText( R.string.sportsmeeting_create_race);
        }
    }

    /**
     * In edit mode, fills every field from the model and marks both stored points on the maps.
     * Otherwise it only clears both markers. The model is stored as raceInfo in both cases, after
     * the view updates.
     */
    @Override
    public void showRaceInfo(RaceInfoWithStateBean model, boolean editMode) {
        if (editMode) {
            nameInput.setText(model.getRaceName());
            int joinMode = model.getSelfJoinRunning();
            // A join mode other than 1 or 2 leaves the participation group as it was.
            if (joinMode == 2) {
                participateGroup.check(R.id.rb_race_participate_no);
            } else if (joinMode == 1) {
                participateGroup.check(R.id.rb_race_participate_yes);
            }

            lapNumView.setText(String.valueOf(model.getLapNumber()));
            Date date = new Date(model.getPreStartTime());
            // Month, day, hour and minute only, with no year, formatted with the default locale.
            // The same pattern is used in setStartTime.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            String strDate = format.format(date);
            startTimeView.setText(strDate);

            long duration = model.getMaxRaceTime();
            // maxRaceTime is in seconds. For example, 5400 gives hour 1 and min 5400 / 60 % 60 =
            // 30.
            int hour = (int) (duration / 3600);
            int min = (int) (duration / 60 % 60);
            timeLimitView.setText(getResources().getString(R.string.sportsmeeting_max_race_time, hour, min));

            // Edit mode dereferences both positions, so an edited race must have a start and an
            // end position.
            startPointNameView.setText(model.getStartPosition().getPoi());
            endPointNameView.setText(model.getEndPosition().getPoi());
            presenter.markPoint(0, model.getStartPosition().getLatLng());
            presenter.markPoint(1, model.getEndPosition().getLatLng());

            int raceMode = model.getRaceMode();
            boolean loopSelected = false;
            if (raceMode == 2) {
                modeGroup.check(R.id.rb_race_mode_oneway);
            } else if (raceMode == 1) {
                modeGroup.check(R.id.rb_race_mode_runlaps);
                loopSelected = true;
            }
            // A race mode other than 1 leaves loopSelected false, which shows the one-way layout.
            setLapsVisible(loopSelected);
        } else {
            presenter.markPoint(0, null);
            presenter.markPoint(1, null);
        }
        this.raceInfo = model;
    }

    /**
     * The two groups are mutually exclusive. Lap mode shows the lap count and hides the
     * start-point section, and one-way mode does the reverse.
     */
    private void setLapsVisible(boolean loopSelected) {
        if (loopSelected) {
            lapsGroup.setVisibility(View.VISIBLE);
            startPointGroup.setVisibility(View.GONE);
        } else {
            lapsGroup.setVisibility(View.GONE);
            startPointGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only updates the displayed count and shows a toast. raceInfo gets the lap number when
     * submitRace parses this text.
     */
    @Override
    public void setLapCount(int value) {
        lapNumView.setText(String.valueOf(value));
        Toast.makeText(this,
                String.format(getResources().getString(R.string.sportsmeeting_update_lap_count_tip), value),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The millisecond value stored here is what submitRace compares against the current time. The
     * formatted text is for display only.
     */
    @Override
    public void setStartTime(Date date) {
        raceInfo.setPreStartTime(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        String strDate = format.format(date);
        startTimeView.setText(strDate);
    }

    /**
     * Stores the limit in seconds and shows it as hours and minutes. For example, 3660 gives hour
     * 1 and min (3660 % 3600) / 60 = 1. A duration of 0 skips the arithmetic and shows 0 and 0.
     */
    @Override
    public void setDuration(long duration) {
        raceInfo.setMaxRaceTime(duration);

        int hour = 0;
        int min = 0;
        if (duration != 0) {
            hour = (int) (duration / 3600);
            min = (int) (duration % 3600) / 60;
        }
        String timeText = String.format(
                getResources().getString(R.string.sportsmeeting_max_race_time),
                hour, min);
        timeLimitView.setText(timeText);
    }

    /**
     * Builds a LatLngBean from the coordinates and POI name, so latLng must be non-null. Index 0
     * updates the start point, 1 updates the end point, and any other index is ignored.
     */
    @Override
    public void setPointName(int index, String poi, LatLng latLng) {
        LatLngBean pointBean = new LatLngBean();
        pointBean.setLatitude(latLng.latitude);
        pointBean.setLongitude(latLng.longitude);
        pointBean.setPoi(poi);

        if (index == 0) {
            startPointNameView.setText(poi);
            raceInfo.setStartPosition(pointBean);
        } else if (index == 1) {
            endPointNameView.setText(poi);
            raceInfo.setEndPosition(pointBean);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialogRes(1);
    }

    @Override
    public void hideLoading2() {
        super.hideLoading2();
    }

    /**
     * Shows the clear button only while the name field has text.
     */
    class NameInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = nameInput.getText().toString();
            if (text.isEmpty()) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // ignores a repeated tap within 500 ms of the last accepted one
    private boolean hideTip() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // The lower bound also accepts a tap whose interval is zero or negative, for example after
        // the clock is set back, and that tap resets the window.
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * With GPS off, the user only gets a dialog that links to the location settings, and no
     * permission is requested. With GPS on, fine location is requested under code 261, and
     * pickLocation runs once it is granted.
     */
    private void requestLocationPermission(final int pointIndex) {
        if (!LocationUtil.isGpsEnabled(AppUtils2.getContext())) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.sportsmeeting_please_open_gps);
            dialog.setPositiveButtonRes(R.string.tips_goto_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationUtil.openLocationSettings(CreateRaceActivity.this);
                }
            });
            dialog.show();
            return;
        }
        PermissionManager.requestPermissions(this, 261, "SportBaseFragment",
                LOCATION_PERMISSIONS, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pickLocation(pointIndex);
                    }
                });
    }

    /**
     * Sends the presenter the point's current coordinates when it already has them, or null when
     * it does not.
     */
    private void pickLocation(int pointIndex) {
        LatLng currentLocation = null;
        if (pointIndex == 0 && raceInfo.getStartPosition() != null) {
            currentLocation = raceInfo.getStartPosition().getLatLng();
        } else if (pointIndex == 1 && raceInfo.getEndPosition() != null) {
            currentLocation = raceInfo.getEndPosition().getLatLng();
        }
        presenter.modifyLocation(pointIndex, currentLocation);
    }
}
