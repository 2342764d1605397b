/*
 * Draws and watches a geofence around a chosen point on the modify-location map. addGeoFence
 * replaces any earlier fence with a square of points around the center and attaches a creation
 * listener that only logs. It then registers a broadcast receiver for the fence's pending-intent
 * action and draws a polygon and polyline on the overlay. The receiver shows a toast when a
 * broadcast for this fence's custom ID reports status 1 or 2. The client, listener, receiver and
 * filter are created lazily and reused, and release() removes the fence and drops the client.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.MapGridUtils;
import com.mivaro.health.sportsmeeting.R;

import java.util.List;

/**
 * 修改定位Presenter
 */

public class ModifyLocationPresenter implements ModifyLocationContract.Presenter {

	public static final String TAG = "CreateRace_" + ModifyLocationPresenter.class.getSimpleName();

	private ModifyLocationContract.View2 view;

	/**
	 * The overlay draws on the given map for the presenter's whole life.
	 */
	public ModifyLocationPresenter(ModifyLocationContract.View2 view, AMap aMap) {
		this.view = view;
		overlay = new MapOverlayDrawer(aMap);
	}


	/**
	 * 地理围栏监听
	 */
	private GeoFenceListener geoFenceListener;
	private MapOverlayDrawer overlay;

	// 广播接收者
	private BroadcastReceiver receiver;
	private IntentFilter intentFilter;
	// 地理围栏客户端
	private GeoFenceClient geoFenceClient;

	public void addGeoFence(LatLng centerPoint, Double radius) {
		// A null center or zero radius adds nothing and keeps any existing fence.
		if (centerPoint == null || radius == 0) {
			return;
		}
		// Removing first keeps at most one fence, and it unregisters the earlier receiver when the
		// client still lists a fence.
		removeGeoFence();
		//设置地理围栏的触发行为
		if (geoFenceClient == null) {
			geoFenceClient = new GeoFenceClient(AppUtils2.getContext());
			// The client and its activate action are set up only once, on first use.
			geoFenceClient.setActivateAction(7);
		}

		List<DPoint> dPoints = MapGridUtils.getSquareDPoints(centerPoint, radius);
		// This custom ID must match the one checked in onReceive, or broadcasts are ignored.
		geoFenceClient.addGeoFence(dPoints, "com.mivaro.health.sportsmeeting.modifylocation");
		if (geoFenceListener == null) {
			geoFenceListener = new GeoFenceListener() {
				@Override
				public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errCode, String customId) {
					if (errCode == 0) {
						DebugLogger.logDebug(TAG, "ADDGEOFENCE_SUCCESS customId= com.mivaro.health.sportsmeeting.modifylocation");
					} else {
						DebugLogger.logDebug(TAG, "ADDGEOFENCE_FAILED customId= com.mivaro.health.sportsmeeting.modifylocation");
					}
				}
			};
		}
		geoFenceClient.setGeoFenceListener(geoFenceListener);
		//创建pendingIntent
		geoFenceClient.createPendingIntent("com.location.apis.geofencedemo.broadcast");
		// The receiver is registered again on every add.
		registerReceiver2();
		overlay.drawPolygon(centerPoint, radius);
		overlay.drawPolyline(centerPoint, radius);
	}

	/**
	 * The receiver is unregistered only when the client still reports fences before removal.
	 */
	public void removeGeoFence() {
		if (geoFenceClient != null) {
			if (!geoFenceClient.getAllGeoFence().isEmpty()) {
				unregisterReceiver2();
			}
			geoFenceClient.removeGeoFence();
		}
	}

	@Override
	public void release() {
		// After this, the next addGeoFence builds a new client.
		if (geoFenceClient != null) {
			removeGeoFence();
			geoFenceClient = null;
		}
	}

	// 注册广播。
	private void registerReceiver2() {
		if (receiver == null) {
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(final Context context, Intent intent) {
					String action = intent.getAction();
					// The filter also lets connectivity broadcasts through; they fail this action
					// check and are ignored.
					if ("com.location.apis.geofencedemo.broadcast".equals(action)) {
						Bundle bundle = intent.getExtras();
						//获取广播状态
						int status = bundle.getInt("event");
						//判断是否为地理围栏ID触发的广播
						String customId = bundle.getString("customId");
						if (!TextUtils.equals(customId, "com.mivaro.health.sportsmeeting.modifylocation")) {
							DebugLogger.logDebug(TAG, "invalid customId= " + customId);
							return;
						}
						String statusStr = "";
						// Status 1 shows the entered text and 2 the left text; any other status
						// shows no toast.
						if (status == 1) {
							statusStr = context.getString(R.string.sportsmeeting_geofence_in);
						} else if (status == 2) {
							statusStr = context.getString(R.string.sportsmeeting_geofence_out);
						}

						//发出Toast
						if (view != null && !TextUtils.isEmpty(statusStr)) {
							android.widget.Toast.makeText(AppUtils2.getContext(), statusStr, android.widget.Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		}

		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction("com.location.apis.geofencedemo.broadcast");
		}
		AppUtils2.getContext().registerReceiver(receiver, intentFilter);
	}

	private void unregisterReceiver2() {
		if (receiver != null) {
			AppUtils2.getContext().unregisterReceiver(receiver);
		}
	}
}
