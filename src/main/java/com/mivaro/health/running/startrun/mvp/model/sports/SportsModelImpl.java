/*
 * Implements SportsModel along two paths: report, statistics and record work is forwarded to the
 * shared SyncDataManager and its result relayed to the caller's callback, while file work on track
 * images and run backups runs on a three-thread pool, with saveTrackImage and loadBackupData
 * posting their outcome to the main thread through mainHandler. Backups are line-based text files:
 * saveBackupData appends lines drained from a RunningRecordModel, loadBackupData parses them with
 * RunDataCodec into a BackupParserBean, and clearAllBackups or deleteBackupData remove the files
 * together with the matching entries in the sports_report_backup preferences.
 */
package com.mivaro.health.running.startrun.mvp.model.sports;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileStorageUtil;
import com.mivaro.health.database.bean.sports.NearbySportsStatisticsUIDataBean;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.SportsTotalData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.running.backup.BackupPaths;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.model.RunningRecordModel;
import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportsModelImpl implements SportsModel {
    /**
     * Resolves to "Sports-SportsModelImpl"; backup logging prefixes it again with "Back-".
     */
    private String logTag = "Sports-" + SportsModelImpl.class.getSimpleName();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever pool
     * thread finished the work.
     */
    private Handler mainHandler;
    private ExecutorService executor;

    public SportsModelImpl() {
        mainHandler = new Handler(Looper.getMainLooper());
        // At most three file tasks run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
    }

    @Override
    public void uploadReport(SportsReportInfo report, ReportCallback callback) {

        // The callback runs on whatever thread SyncDataManager uses for its SyncCallback; there is
        // no hop to the main thread here, unlike the file methods below.
        SyncDataManager.getInstance().uploadReportData(report, new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                // The manager hands back an empty String, or the PK report when the run belongs to
                // a PK. Nothing is passed on, since ReportCallback.onSuccess takes no arguments.
                onReportUploaded(value);
            }

            private void onReportUploaded(Object result) {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String errorMsg) {
                // Only the message is forwarded, because ReportCallback.onFail takes a string and
                // has no place for the exception.
                callback.onFail(errorMsg);
            }
        });
    }

    @Override
    public void uploadPKReport(SportsPKReportInfo report, ReportCallback callback) {
        // Same relay as uploadReport, applied to a PK report.
        SyncDataManager.getInstance().uploadPkReport(report, new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                callback.onSuccess();
            }

            @Override
            public void doFail(Exception e, String errorMessage) {
                callback.onFail(errorMessage);
            }
        });
    }

    @Override
    public void saveTrackImage(final Bitmap bitmap, final String path, final ReportCallback callback) {
        // With no bitmap the method returns at once and the callback is never called, so callers
        // must not wait on it in that case.
        if (bitmap == null) return;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.d(logTag, "saveRunningTrackImageLocal: path - " + path);
                try {
                    // FileOutputStream creates or overwrites the file at path; its parent
                    // directory must already exist, otherwise the constructor throws
                    // FileNotFoundException and the failure branch below runs.
                    FileOutputStream fos = new FileOutputStream(path);
                    // PNG is lossless, so the encoder ignores the quality value 100; compress
                    // returns false when encoding fails, which becomes onFail with an empty
                    // message.
                    final boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // A failure while flushing or closing is only printed; the callback still
                    // reports the compress result.
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The result is posted instead of called directly so that the callback runs on
                    // the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(success){
                                callback.onSuccess();
                            } else {
                                callback.onFail("");
                            }
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("");
                        }
                    });
                }

                Log.d(logTag, "saveRunningTrackImageLocal complete");
            }
        };
        executor.execute(task);
    }

    @Override
    public void loadTotalData(@NonNull String deviceId, int sportType, TotalCallback callback) {
        SyncDataManager.getInstance().loadTotalByType(deviceId, sportType,
                new SyncCallback() {
                    @Override
                    public void doSuccess(Object value) {
                        // The cast assumes the manager hands back a SportsTotalData; any other
                        // type throws ClassCastException inside doSuccess.
                        SportsTotalData data = (SportsTotalData) value;
                        deliverTotal(data);
                    }

                    private void deliverTotal(SportsTotalData data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void doFail(Exception e, String errorMsg) {
                        callback.onFail(errorMsg);
                    }
                });
    }

    @Override
    public void loadFoodCalories(ListCallback callback) {
        SyncDataManager.getInstance().queryFoodCalorieDataList(new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                // The cast is unchecked because of erasure, so a list with other element types
                // passes through here and only fails where the caller reads an element.
                deliverFoodCalories((List<FoodCalorieData>) value);
            }

            private void deliverFoodCalories(List<FoodCalorieData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception e, String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    @Override
    public void loadKnowledge(int type, ListCallback callback) {
        SyncDataManager instance = SyncDataManager.getInstance();
        SyncCallback syncCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                deliverKnowledge((List<SportsKnowledge>) value);
            }

            private void deliverKnowledge(List<SportsKnowledge> data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception e, String errorMsg) {
                callback.onFail(errorMsg);
            }
        };
        // Same relay as loadFoodCalories, with type passed straight to the knowledge query.
        instance.querySportsKnowledgeByType(type, syncCallback);
    }

    @Override
    public void loadNearbyStatistics(@NonNull String deviceId, String sportType,
                                     int findCountMark, int sportId, final StatisticsCallback callback) {
        SyncCallback syncCallback = new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                NearbySportsStatisticsUIDataBean data = (NearbySportsStatisticsUIDataBean) value;
                deliverStatistics(data);
            }

            private void deliverStatistics(NearbySportsStatisticsUIDataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void doFail(Exception e, String errorMsg) {
                // Unlike the report and list relays, the exception is passed on along with the
                // message.
                callback.onFail(e,errorMsg);
            }
        };
        // the manager takes the two int arguments in reverse order
        SyncDataManager.getInstance().loadNearbyStatisticsByType(deviceId, sportType, sportId, findCountMark, syncCallback);
    }

    @Override
    public void queryReports(String deviceId, String startedAt, int sportSubType, final SummaryCallback callback) {
        // Each of the three query methods checks the callback for null, so a caller may pass null
        // to fire the request and ignore the result; the other relays have no such check.
        SyncDataManager.getInstance().loadDetailByTypeAlt(deviceId, startedAt, sportSubType, new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void doFail(Exception e, String errorMessage) {
                if (callback != null) {
                    callback.onFail(e, errorMessage);
                }
            }
        });
    }

    @Override
    public void queryRecords(String deviceId, String startedAt, int sportSubType, final DetailCallback callback) {
        // The raw value is handed on uncast, leaving its type for the caller to decide.
        SyncDataManager.getInstance().loadMachineTotalsByType(deviceId, startedAt, sportSubType, new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void doFail(Exception e, String errorMessage) {
                if (callback != null) {
                    callback.onFail(e, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadRecentRecords(String deviceId, String sportSubType, final RecentCallback callback) {
        // The current moment is read from Calendar when this call is made and passed along with
        // the fixed 0 and 1 arguments.
        SyncDataManager.getInstance().loadRecordsByDateAndPage(deviceId, sportSubType, 0, Calendar.getInstance().getTime(), 1, new SyncCallback() {
            @Override
            public void doSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void doFail(Exception e, String errorMessage) {
                if (callback != null) {
                    callback.onFail(e, errorMessage);
                }
            }
        });
    }

    @Override
    public void saveBackupData(final RunningRecordModel record, final String dirPath, final String name) {
        DebugLogger.logDebug("Back-" + logTag, "Save BackupData Local: dirPath - " + dirPath + ", name - " + name);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // If dirPath is null, toString throws NullPointerException on the pool thread and
                // ends the task before any file is touched.
                DebugLogger.logInfo("MSG", dirPath.toString());
                File rootDir = new File(dirPath);
                // mkdirs also creates missing parents; its result is not checked, so a failed
                // creation surfaces as an IOException from FileWriter below.
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                File dataFile = new File(rootDir, name);
                // The writer opens in append mode, so each save adds to the end of the same file,
                // and try-with-resources closes it even when a write fails.
                try (FileWriter fileWriter = new FileWriter(dataFile, true)) {

                    String hasBackupItem;
                    // 逐条取出待备份的内容并追加写入文件
                    while ((hasBackupItem = record.pollPendingWord()) != null) {
                        DebugLogger.logDebug("Back-" + logTag, "Save BackupData Local: hasBackupItem - " + hasBackupItem);
                        fileWriter.write(hasBackupItem);
                        fileWriter.write("\r\n");
                    }
                } catch (IOException e) {
                    // A write error is only printed and nothing reaches the caller, since this
                    // method has no callback.
                    e.printStackTrace();
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public void loadBackupData(final String dirPath, final String name, final ListCallback callback) {
        DebugLogger.logDebug(logTag, "Get BackupData Local: dirPath - " + dirPath + name);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                InputStreamReader isr = null;
                BufferedReader buffer = null;
                // The bean is filled line by line and handed over only after the whole file is
                // read, so a partly parsed file is never delivered; any caught exception reports
                // failure instead.
                final BackupParserBean bean = new BackupParserBean();
                try {
                    // Joining with "/" reaches the same file saveBackupData writes through new
                    // File(dirPath, name); a missing file makes FileInputStream throw
                    // FileNotFoundException, an IOException, so the caller gets
                    // onFail("IOException").
                    File logFile = new File(dirPath + "/" + name);
                    is = new FileInputStream(logFile);
                    if (is != null) {
                        isr = new InputStreamReader(is);
                        buffer = new BufferedReader(isr);
                        String line = null;
                        // readLine strips the "\r\n" that saveBackupData appends, so
                        // RunDataCodec.parseLine sees one stored item per call.
                        while ((line = buffer.readLine()) != null) {
                            RunDataCodec.parseLine(line, bean);
                        }
                        ArrayList<ArrayList<LatLng>> locations = bean.getLocationList();
                        // Only the last segment is checked: for [[p1, p2], []] the empty tail is
                        // removed, leaving [[p1, p2]], while an empty segment in the middle stays.
                        if (locations != null && locations.size() > 0) {
                            ArrayList<LatLng> removeLast = locations.get(locations.size() - 1);
                            if (removeLast == null || removeLast.size() == 0) {
                                locations.remove(removeLast);
                            }
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bean);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail("");
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("IOException");
                        }
                    });
                } catch (NumberFormatException e) {

                    // A NumberFormatException escaping the parse ends the read and is reported by
                    // name, like the IOException case above.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("NumberFormatException");
                        }
                    });
                } finally {
                    // Closing sits in the finally block so the file handle is released both on
                    // success and on every caught failure.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (isr != null) {
                            isr.close();
                        }
                        if (buffer != null) {
                            buffer.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public void clearAllBackups(Context context) {
        DebugLogger.logDebug(logTag, "Clear BackupData ALL in Local");
        // Runs on the caller's thread, unlike the save and load methods, so the recursive delete
        // blocks until it finishes.
        String dir = BackupPaths.getBackupPath(context);
        DebugLogger.logInfo(logTag, "Clear BackupData ALL in Local : clear Dir - " + dir);
        // 删除备份文件
        FileStorageUtil.deleteRecursively(new File(dir));

        // 删除备份 SharePreference
        SharedPreferences sp = context.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        // getAll only serves to tell whether anything is stored; an empty preferences file skips
        // the edit and just logs.
        Map data = sp.getAll();
        if (data != null && !data.isEmpty()) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so a later read in this process already sees them cleared.
            editor.apply();
        } else {
            DebugLogger.logInfo(logTag, "Clear BackupData ALL in Local : report Backup sp is null not need clear");
        }
    }

    @Override
    public boolean deleteBackupData(Context context, String backupId, String dirPath, String fileName) {
        DebugLogger.logDebug(logTag, "Clear BackupData Local : delete file dirPath - " + dirPath + "/" + fileName);
        // 删除备份文件
        File file = new File(dirPath, fileName);
        // A missing file is not an error: the method goes on to clear the preference keys and
        // returns true.
        if (file.exists()) {
            boolean result = file.delete();
            if (!result) {
                DebugLogger.logError(logTag, "Clear BackupData Local : file delete fail");
                // Returning here leaves every preference key in place, so a failed delete keeps
                // the stored record of the backup.
                return false;
            }
        } else {
            DebugLogger.logInfo(logTag, "Clear BackupData Local : file not exists");
        }

        // 删除备份 SharePreference
        SharedPreferences sp = context.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        // The stored recover id is read only so it can be logged before its key is removed.
        String recoverUUID = sp.getString("backup_recover_uuid", null);
        SharedPreferences.Editor editor = sp.edit();
        DebugLogger.logDebug(logTag, "Clear BackupData Local remove : recoverUUID - " + recoverUUID);
        // The recover id key is removed whatever backupId is given, while the remaining keys are
        // per-backup entries named by backupId plus a suffix, so backupId "7" removes "7-distance"
        // and "7-end_time".
        editor.remove("backup_recover_uuid");
        editor.remove(backupId + "-device_id");
        editor.remove(backupId + "-user_id");
        editor.remove(backupId + "-sport_type");
        editor.remove(backupId + "-sport_sub_type");
        editor.remove(backupId + "bak_version");
        editor.remove(backupId + "-need_target");
        editor.remove(backupId + "-target_type");
        editor.remove(backupId + "-target_value");
        editor.remove(backupId + "-sport_status");
        editor.remove(backupId + "-is_finished");
        editor.remove(backupId + "-distance");
        editor.remove(backupId + "-total_time");
        editor.remove(backupId + "-start_time");
        editor.remove(backupId + "-calories");
        editor.remove(backupId + "-average_pace");
        editor.remove(backupId + "-step_count");
        editor.remove(backupId + "-altitude_change");
        editor.remove(backupId + "-sum_hikingup_height");
        editor.remove(backupId + "-sum_hikingdown_height");
        editor.remove(backupId + "-highest_altitude");
        editor.remove(backupId + "-is_race");
        editor.remove(backupId + "-race_id");
        editor.remove(backupId + "-race_name");
        editor.remove(backupId + "-race_type");
        editor.remove(backupId + "-race_report_uuid");
        editor.remove(backupId + "-distance_to_end");
        editor.remove(backupId + "-end_time");

        // All removals land in one apply, and the method returns true without waiting for the
        // write to reach disk.
        editor.apply();
        return true;
    }
}
