/*
 * Drives the create/edit race screen. handleIntent reads the race passed in and decides edit mode,
 * and the pickers turn the user's lap, start time and duration choices into view setters.
 * markPoint or modifyLocation place the start and end markers on two maps and look up a place
 * name. saveRace then either updates an existing race or creates a new one through
 * SyncDataManager, and a newly created race goes straight to RaceRunningActivity. setMaps must run
 * before any point is shown, and the view must be an Activity for pickers and navigation. The
 * first location fix and the edit flag are kept as shared state, and release() tears down pickers,
 * location and overlays.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建/编辑赛事Presenter
 */

public class CreateRacePresenter implements CreateRaceContract.Presenter {

	public static final String TAG = "CreateRace_" + CreateRacePresenter.class.getSimpleName();

	/**
	 * The screen is cast to Activity for pickers, startActivityForResult, setResult and finish, so
	 * it must be one.
	 */
	private CreateRaceContract.View2 view;
	private AMap startMap;
	private AMap endMap;
	/**
	 * These draw markers and shapes on startMap and endMap; they are null until setMaps runs and
	 * again after release().
	 */
	private MapOverlayDrawer startOverlay;
	private MapOverlayDrawer endOverlay;
	/**
	 * Each marker is created on the first showPoint for its type and only moved afterwards, so
	 * each map keeps one marker.
	 */
	private Marker startMarker;
	private Marker endMarker;
	private LocationProvider locationHelper;
	private Context context;
	/**
	 * The first successful location fix and its POI name are cached and reused by later
	 * markPoint(type, null) calls for either point type.
	 */
	private LatLng location;
	private String poiName;
	/**
	 * Limits the GPS-failure toast to one per presenter, since nothing resets it.
	 */
	private boolean gpsErrorShown = false;
	/**
	 * Set to true only by handleIntent; it decides whether saveRace edits or creates.
	 */
	private boolean isEditMode = false;

	private DateTimePicker startTimePicker;
	private cn.qqtheme.framework.picker.b durationPicker;
	private cn.qqtheme.framework.picker.c lapPicker;

	/**
	 * 构造方法
	 */
	public CreateRacePresenter(CreateRaceContract.View2 view) {
		this.context = AppUtils2.getContext();
		this.view = view;
		this.locationHelper = new LocationProvider();
	}

	/**
	 * 处理Intent
	 *
	 * @param intent
	 */
	@Override
	public void handleIntent(Intent intent) {
		// A null intent leaves edit mode false and shows nothing.
		if (intent == null) return;
		RaceInfoBean raceInfoBean = intent.getParcelableExtra("extra_race_info");
		RaceInfoWithStateBean raceInfoWithState;
		// A bean that already carries state is used as it is; otherwise a fresh state bean copies
		// only the race type.
		if (raceInfoBean instanceof RaceInfoWithStateBean) {
			raceInfoWithState = (RaceInfoWithStateBean) raceInfoBean;
		} else {
			raceInfoWithState = new RaceInfoWithStateBean();
			raceInfoWithState.setRaceType(raceInfoBean.getRaceType());
		}
		// A non-empty race name switches to edit mode; an empty or null name keeps create mode.
		if (!TextUtils.isEmpty(raceInfoBean.getRaceName())) {
			isEditMode = true;
		}
		if (view != null) {
			view.setEditMode(isEditMode);
			view.showRaceInfo(raceInfoWithState, isEditMode);
		}
	}

	/**
	 * 设置地图
	 *
	 * @param startMap
	 * @param endMap
	 */
	@Override
	public void setMaps(AMap startMap, AMap endMap) {
		// Must run before markPoint, because showPoint uses both overlays.
		this.startMap = startMap;
		this.endMap = endMap;
		startOverlay = new MapOverlayDrawer(this.startMap);
		endOverlay = new MapOverlayDrawer(this.endMap);
	}

	/**
	 * 显示圈数选择器
	 */
	@Override
	public void showLapPicker(String lapCountStr) {
		// Without a view there is no Activity to host the picker.
		if (view == null) return;
		int defaultLap = 0;
		if (!TextUtils.isEmpty(lapCountStr)) {
			// An empty or null string leaves 0, and a non-numeric one throws
			// NumberFormatException.
			defaultLap = Integer.valueOf(lapCountStr);
		}
		// The picker is built once and reused, and its listener reports the chosen lap to the
		// view.
		if (lapPicker == null) {
			lapPicker = new cn.qqtheme.framework.picker.c((Activity) view);
			lapPicker.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_line_divider_long));
			lapPicker.c(130);
			//限定圈数
			lapPicker.a(1, 25, 1);
			lapPicker.a("圈");
			// On first creation, a default outside 1..25, such as 0 from an empty string, becomes
			// 1.
			if (defaultLap < 1 || defaultLap > 25) {
				defaultLap = 1;
			}
			lapPicker.a(new cn.qqtheme.framework.picker.c.a_2() {
				@Override
				public void a(int index, Number item) {
					if (view != null) {
						view.setLapCount(item.intValue());
					}
				}
			});
		}
		// Every call sets the current default before showing the picker.
		lapPicker.a(defaultLap);
		lapPicker.m();
	}

	/**
	 * 显示开始时间选择器
	 */
	@Override
	public void showStartTimePicker(String raceStartTime) {
		// Defaults to now when no text is given or parsing fails.
		Date date = new Date();
		if (!TextUtils.isEmpty(raceStartTime)) {
			//将日期字符串转换为Date对象
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
			try {
				date = dateFormat.parse(raceStartTime);
				// The pattern has no year, so the parsed Date falls in 1970 and is moved to the
				// current year; getYear and setYear both count from 1900.
				date.setYear(new Date().getYear());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		DebugLogger.logDebug(TAG, "showRaceStartTimePicker date= " + date.toLocaleString());
		// The picker and its listener are built only on the first call.
		if (startTimePicker == null) {
			startTimePicker = new DateTimePicker((Activity) view, 2, 3);
			startTimePicker.f(true);
			startTimePicker.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_line_divider_short));
			startTimePicker.d(true);
			startTimePicker.e(true);
			startTimePicker.e(20);
			startTimePicker.a(false);
			// 年份取自首次创建选择器时的日期
			final Date baseDate = date;
			startTimePicker.a(new DateTimePicker.b() {
				@Override
				public void a(String month, String day, String hour, String minute) {
					DebugLogger.logDebug(TAG, "month= " + month + " day= " + day + " hour= " + hour + " minute= " + minute);

					if (view != null) {
						// Starting from now means seconds and milliseconds come from the moment of
						// picking.
						Date date = new Date();
						// Setting day 1 first stops the month change from rolling over: on the
						// 31st, setting February would otherwise land in March before setDate
						// runs.
						date.setDate(1);
						date.setYear(baseDate.getYear());
						date.setMonth(Integer.valueOf(month) - 1); //这里需要减1处理，实际picker中最小选项为1，对应月份0
						date.setDate(Integer.valueOf(day));
						date.setHours(Integer.valueOf(hour));
						date.setMinutes(Integer.valueOf(minute));
						view.setStartTime(date);
					}
				}
			});
		}
		// Date months are 0-based, so the picker gets month + 1; for example, a parsed 03月15日
		// 08:30 shows 3, 15, 8, 30.
		startTimePicker.a(date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes());
		startTimePicker.m();
	}

	/**
	 * 显示耗时选择器
	 *
	 * @param durationMs 耗时秒数
	 */
	@Override
	public void showDurationPicker(long durationMs) {
		int defaultHour = 0;
		int defaultMinute = 0;
		// The value is treated as seconds: 5400 gives hour 1 and minute 30, and 0 keeps both
		// defaults at 0.
		if (durationMs != 0) {
			defaultHour = (int) (durationMs / 3600);
			defaultMinute = (int) (durationMs % 3600) / 60;
		}

		if (durationPicker == null) {
			//创建小时、分钟数据
			final List<String> hourList = new ArrayList<>();
			final List<String> minuteList = new ArrayList<>();
			for (int i = 0; i <= 10; i++) {
				hourList.add(String.valueOf(i));
			}
			for (int i = 0; i <= 5; i++) {
				minuteList.add(String.valueOf(i * 10));
			}
			durationPicker = new cn.qqtheme.framework.picker.b((Activity) this.view, hourList, minuteList);
			durationPicker.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_line_divider_short));
			durationPicker.f(true);
			durationPicker.d(true);
			durationPicker.e(20);
			durationPicker.a("", "小时");
			durationPicker.b("", "分");
			durationPicker.a(new cn.qqtheme.framework.picker.b.a_2() {
				@Override
				public void a(int first, int second) {
					// first and second are list indexes, and the view gets seconds: indexes 1 and
					// 3 give 3600 + 1800 = 5400.
					int hour = Integer.parseInt(hourList.get(first));
					int minute = Integer.parseInt(minuteList.get(second));
					DebugLogger.logDebug(TAG, "onPicked hour= " + hour + " minute= " + minute);
					if (view != null) {
						view.setDuration(hour * 60 * 60 + minute * 60);
					}
				}
			});
		}
		// The minute is passed as a list index: 30 becomes 3, and 25 is truncated to index 2,
		// which is 20.
		durationPicker.a(defaultHour, defaultMinute / 10);
		durationPicker.m();
	}

	/**
	 * 标记点
	 *
	 * @param type 0:起点, 1:终点
	 * @param latLng
	 */
	@Override
	public void markPoint(final int type, LatLng latLng) {
		// A null latLng means use the device position; a given latLng is shown without a name, so
		// showPoint looks one up.
		if (latLng == null) {
			// The location request is skipped only when both cached values exist.
			if (location != null && poiName != null) {
				showPoint(type, location, poiName);
				return;
			}
			locationHelper.addListener(new LocationProvider.LocationUpdateListener() {
				@Override
				public void onLocation(AMapLocation amapLocation) {
					if (amapLocation != null) {
						// Error code 0 is the success case; any other code is logged and may show
						// the toast.
						if (amapLocation.getErrorCode() == 0) {
							//解析定位结果
							locationHelper.stopLocation(); //停止定位
							double longitude = amapLocation.getLongitude(); //获取经度
							double latitude = amapLocation.getLatitude(); //获取纬度
							location = new LatLng(latitude, longitude);
							poiName = amapLocation.getPoiName();

							showPoint(type, location, poiName);
						} else {
							DebugLogger.logError("AmapError", "location Error, ErrCode:"
									+ amapLocation.getErrorCode() + ", errInfo:"
									+ amapLocation.getErrorInfo());
							if (!gpsErrorShown) {
								android.widget.Toast.makeText(context, com.mivaro.health.sportsmeeting.R.string.sportsmeeting_get_gps_failed, android.widget.Toast.LENGTH_SHORT).show();
								gpsErrorShown = true;
							}
						}
					}
				}
			});
			locationHelper.startLocation();
		} else {
			// A null poiName forces the nearby POI lookup in showPoint.
			showPoint(type, latLng, null);
		}
	}

	/**
	 * Moves the chosen map to centerPoint at zoom 18, creates or moves its marker and draws its
	 * shape, then reports a name. The name is either the given poiName or the first POI found by
	 * an asynchronous search within radius 1000. Type 0 uses the start overlay with a circle of
	 * radius 30, and type 1 uses the end overlay with a polygon and polyline of radius 30. Other
	 * types draw nothing but still report a name.
	 */
	private void showPoint(final int type, final LatLng centerPoint, String poiName) {
		//更新Marker
		if (type == 0) {
			startOverlay.moveCamera(centerPoint, 18.0F); //移动起点到屏幕中心
			if (startMarker == null) {
				startMarker = startOverlay.addLocationMarker(centerPoint, com.mivaro.health.sportsmeeting.R.drawable.icon_start_point_tip);
				startMarker.setClickable(true);
			} else {
				startMarker.setPosition(centerPoint);
			}

			//绘制图形
			startOverlay.drawCircle(centerPoint, 30.0D);
		} else if (type == 1) {
			endOverlay.moveCamera(centerPoint, 18.0F); //移动终点到屏幕中心
			if (endMarker == null) {
				endMarker = endOverlay.addLocationMarker(centerPoint, com.mivaro.health.sportsmeeting.R.drawable.icon_end_point_tip);
				endMarker.setClickable(true);
			} else {
				endMarker.setPosition(centerPoint);
			}

			//绘制图形
			endOverlay.drawPolygon(centerPoint, 30.0D);
			endOverlay.drawPolyline(centerPoint, 30.0D);
		}
		if (!TextUtils.isEmpty(poiName)) {
			if (view != null) {
				view.setPointName(type, poiName, centerPoint);
			}
		} else {
			// Empty keyword, type and city leave the search bounded only by the area around
			// centerPoint.
			final PoiSearch.Query query = new PoiSearch.Query("", "", "");
			//设置每页最多返回多少条poiitem
			query.setPageSize(20);
			//设置查第一页
			query.setPageNum(0);

			PoiSearch poiSearch = new PoiSearch(AppUtils2.getContext(), query);
			//设置周边搜索的中心点以及半径
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerPoint.latitude, centerPoint.longitude), 1000, true));
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult poiResult, int rCode) {
					// 1000 is the AMap search success code; any other code reports an empty name.
					if (rCode == 1000) {
						// Results are used only when they belong to this query.
						if (poiResult.getQuery().equals(query)) {
							ArrayList<PoiItem> poiItems = poiResult.getPois();
							String placeName = "";
							// When no POI is found, the name stays empty.
							if (!poiItems.isEmpty()) {
								PoiItem poiItem = poiItems.get(0);
								placeName = poiItem.getTitle();
							}

							if (view != null) {
								view.setPointName(type, placeName, centerPoint);
							}
						}
					} else {
						DebugLogger.logDebug(TAG, "PoiSearch AMapExceptionCode=" + rCode);
						if (view != null) {
							view.setPointName(type, "", centerPoint);
						}
					}
				}

				@Override
				public void onPoiItemSearched(PoiItem poiItem, int i) {

				}
			});
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 修改定位
	 *
	 * @param type     0:起点, 1:终点
	 * @param location
	 */
	@Override
	public void modifyLocation(int type, LatLng location) {
		// The request code tells the returning result which point changed: 257 for type 0, 258 for
		// any other type.
		int requestCode = type == 0 ? 257 : 258;
		ModifyLocationParam param = new ModifyLocationParam();
		param.setType(type);
		param.setLocation(location);
		Intent intent = new Intent((Activity) view, ModifyLocationActivity.class);
		// Type and current location reach ModifyLocationActivity under the key
		// modify_location_param.
		intent.putExtra("modify_location_param", param);
		((Activity) view).startActivityForResult(intent, requestCode);
	}

	/**
	 * 保存赛事信息
	 *
	 * @param raceInfoBean 赛事信息
	 */
	@Override
	public void saveRace(RaceInfoWithStateBean raceInfoBean) {
		// With no network, a toast is shown and nothing else happens, not even the loading
		// indicator.
		if (!NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
			android.widget.Toast.makeText(context, com.mivaro.health.sportsmeeting.R.string.sportsmeeting_network_failed, android.widget.Toast.LENGTH_SHORT).show();
			return;
		}

		// isEditMode comes from handleIntent; without that call every save creates a race.
		if (isEditMode) {
			editRace(raceInfoBean);
		} else {
			createRace(raceInfoBean);
		}

	}

	/**
	 * Shows loading and updates the race. On success it returns the same bean as RESULT_OK data
	 * under extra_race_info and closes the screen.
	 */
	private void editRace(final RaceInfoWithStateBean raceInfoBean) {
		if (view != null) {
			view.showLoading();
		}
		SyncDataManager.getInstance().updateRaceInfo(raceInfoBean, new SyncCallback() {
			@Override
			public void doSuccess(Object result) {
				DebugLogger.logDebug(TAG, "editRace doSuccess");
				if (view != null) {
					view.hideLoading2();
					Intent data = new Intent();
					data.putExtra("extra_race_info", raceInfoBean);
					((Activity) view).setResult(Activity.RESULT_OK, data);
					((Activity) view).finish();
				}
			}

			@Override
			public void doFail(Exception exception, String info) {
				DebugLogger.logDebug(TAG, "editRace doFail info= " + info);
				if (view != null) {
					view.hideLoading2();
					// STATUS_4060 and STATUS_4052 each get their own message; any other info gets
					// the generic edit-failed text.
					if (TextUtils.equals(info, ResultCodes.STATUS_4060)) {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_race_name_invalid), android.widget.Toast.LENGTH_SHORT).show();
					} else if (ResultCodes.STATUS_4052.equals(info)) {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_info_only_join_one_race), android.widget.Toast.LENGTH_SHORT).show();
					} else {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_edit_race_failed), android.widget.Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Works like editRace, but on success it writes the server's race ID into the bean and goes
	 * straight to the race screen instead of returning a result.
	 */
	private void createRace(final RaceInfoWithStateBean raceInfoBean) {
		if (view != null) {
			view.showLoading();
		}
		SyncDataManager.getInstance().createRace(raceInfoBean, new SyncCallback<CreateRaceRespBean>() {
			@Override
			public void doSuccess(CreateRaceRespBean result) {
				DebugLogger.logDebug(TAG, "createRace doSuccess");
				if (view != null) {
					view.hideLoading2();
				}
				// The ID must be set before startRace so that RaceRunningActivity receives it.
				raceInfoBean.setRaceId(result.getRaceId());
				startRace(raceInfoBean);
			}

			@Override
			public void doFail(Exception exception, String info) {
				DebugLogger.logDebug(TAG, "createRace doFail info= " + info);
				if (view != null) {
					view.hideLoading2();
					if (TextUtils.equals(info, ResultCodes.STATUS_4060)) {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_race_name_invalid), android.widget.Toast.LENGTH_SHORT).show();
					} else if (ResultCodes.STATUS_4052.equals(info)) {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_info_only_join_one_race), android.widget.Toast.LENGTH_SHORT).show();
					} else if (ResultCodes.STATUS_4053.equals(info)) {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_info_only_create_one_race), android.widget.Toast.LENGTH_SHORT).show();
					} else {
						android.widget.Toast.makeText(context, context.getText(com.mivaro.health.sportsmeeting.R.string.sportsmeeting_create_race_failed), android.widget.Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Opens RaceRunningActivity with sports params and the updated race, then finishes this screen
	 * so Back does not return to the form. Status becomes 1, and role is 4 when selfJoinRunning is
	 * 1, otherwise 2.
	 */
	private void startRace(RaceInfoWithStateBean raceInfoBean) {
		if (view != null) {
			Activity activity = (Activity) view;
			//跳转到跑步界面
			SportsParamBean param = new SportsParamBean();
			param.setSportsType(1);
			param.setSportsSubType(10001);

			Intent intent = new Intent(activity, RaceRunningActivity.class);
			raceInfoBean.setStatus(1);
			if (raceInfoBean.getSelfJoinRunning() == 1) {
				raceInfoBean.setRole(4);
			} else {
				raceInfoBean.setRole(2);
			}
			intent.putExtra("sports_params", param);
			intent.putExtra("extra_race_info", raceInfoBean);
			activity.startActivity(intent);

			activity.finish();
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// Each picker field is cleared only when its l() check passes; otherwise the field keeps
		// its picker.
		if (lapPicker != null && lapPicker.l()) {
			lapPicker.o();
			lapPicker = null;
		}
		if (startTimePicker != null && startTimePicker.l()) {
			startTimePicker.o();
			startTimePicker = null;
		}
		if (durationPicker != null && durationPicker.l()) {
			durationPicker.o();
			durationPicker = null;
		}
		if (locationHelper != null) {
			// Location is destroyed, but the helper reference is kept.
			locationHelper.destroyLocation();
		}
		// Overlays are cleared and set to null, so showPoint must not run after release.
		if (startOverlay != null) {
			startOverlay.clearMap();
			startOverlay = null;
		}
		if (endOverlay != null) {
			endOverlay.clearMap();
			endOverlay = null;
		}
	}
}
