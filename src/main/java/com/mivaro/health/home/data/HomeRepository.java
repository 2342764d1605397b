/*
 * Serves home-screen data through one shared instance that forwards each call, unchanged, to
 * either a local or a remote HomeDataSource. Local reads cover the home list, body fat records,
 * device data, the sports summary and the latest sport. Record update, device-data save, report
 * submission and the ad map go to the remote source. Both sources are built once in the private
 * constructor and never replaced.
 */
package com.mivaro.health.home.data;

import android.content.Context;

import com.mivaro.health.HealthApplication;

public class HomeRepository implements HomeDataSource {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * repository to other threads.
     */
    private static volatile HomeRepository instance;
    private HomeDataSource localSource;
    private HomeDataSource remoteSource;
    private Context context;

    private HomeRepository() {
        // Uses the application context, so HealthApplication's instance must exist before the
        // first getInstance call.
        context = HealthApplication.getInstance().getApplicationContext();
        localSource = new LocalHomeDataSource(context);
        remoteSource = new RemoteHomeDataSource();
    }

    public static HomeRepository getInstance() {
        if (instance == null) {
            synchronized (HomeRepository.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two repositories.
                if (instance == null) {
                    instance = new HomeRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadHomeList(HomeUpdateListCallback callback) {
        localSource.loadHomeList(callback);
    }

    @Override
    public void loadBodyFatRecords(String userId, int page, BodyFatCallback callback) {
        localSource.loadBodyFatRecords(userId, page, callback);
    }

    @Override
    public void loadDeviceData(String deviceId, ResultCallback callback) {
        localSource.loadDeviceData(deviceId, callback);
    }

    @Override
    public void loadSportsSummary(String userId, String deviceId, int sportsCategory, SportsInfoCallback callback) {
        localSource.loadSportsSummary(userId, deviceId, sportsCategory, callback);
    }

    @Override
    public void updateRecord(boolean loadMore, String userId, String deviceId, UpdateCallback callback) {
        remoteSource.updateRecord(loadMore, userId, deviceId, callback);
    }

    @Override
    public void saveDeviceData(boolean loadMore, String userId, SaveCallback callback) {
        remoteSource.saveDeviceData(loadMore, userId, callback);
    }

    @Override
    public void submitReport(boolean loadMore, String userId, String deviceId, ReportCallback callback) {
        remoteSource.submitReport(loadMore, userId, deviceId, callback);
    }

    @Override
    public void loadLatestSport(String userId, String deviceId, ObjectCallback callback) {
        localSource.loadLatestSport(userId, deviceId, callback);
    }

    @Override
    public void loadAdMap(String userId, AdMapCallback callback) {
        remoteSource.loadAdMap(userId, callback);
    }
}
