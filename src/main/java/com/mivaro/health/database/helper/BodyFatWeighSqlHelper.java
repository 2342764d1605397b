/*
 * Deletes rows from the body-fat weighing record table through the shared database from EntityDao,
 * using SQL where-clauses with bound arguments. deleteOwnersRecords removes the current user's
 * records for a batch of owners. deleteSyncedRecordsUntilNow passes a range from the default start
 * time up to now to deleteSyncedRecordsInRange, which removes records with report status 1. Both
 * return false only when they give up early or the delete throws, so true means the statement ran,
 * not that any row matched.
 */
package com.mivaro.health.database.helper;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.dao.BodyFatWeighDataRecordDao;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyFatWeighSqlHelper {
    private static String tag = SportHealthConfig.prefix + BodyFatWeighSqlHelper.class.getSimpleName();

    /**
     * Returns false without touching the database when the list is empty after null removal or no
     * owner has a non-empty id.
     */
    public static boolean deleteOwnersRecords(List<SmartDeviceOwner> mOwnerList) {
        DebugLogger.logDebug(tag, "deleteSomeOwnersHealthReordData");
        DataUtil2.removeNullItems(mOwnerList);
        boolean isRemoveFinish = false;
        if (DataUtil2.isListEmpty(mOwnerList)) {
            return false;
        }
        List<String> ownerIdList = new ArrayList<>();
        for (SmartDeviceOwner tmpOwner : mOwnerList) {
            // Owners with an empty id are skipped, so they never become bind arguments.
            if (TextUtils.isEmpty(tmpOwner.getOwnerId()))
                continue;
            ownerIdList.add(tmpOwner.getOwnerId());
        }
        if (DataUtil2.isListEmpty(ownerIdList)) {
            return false;
        }
        // Builds one placeholder per owner id, for example three ids give "?,?,?". The loop adds
        // size-1 "?," pieces and the line after it adds the final "?".
        String ownerIdsTmp = "";
        for (int i = 0; i < ownerIdList.size() - 1; i++) {
            ownerIdsTmp = ownerIdsTmp + "?,";
        }
        ownerIdsTmp += "?";
        DebugLogger.logDebug(tag, "ownerids = " + ownerIdsTmp);
        // The current user id goes last because it binds the trailing "userId = ?" placeholder.
        // The placeholders are bound in order, so moving this add would swap owner and user
        // values.
        ownerIdList.add(DataUtil2.getCurrentUserId());

        try {
            EntityDao.getDatabase().delete(BodyFatWeighDataRecordDao.TABLENAME, BodyFatWeighDataRecordDao.Properties.ownerId.columnName + " in" + " ( " + ownerIdsTmp + " )" +
                            " and " + BodyFatWeighDataRecordDao.Properties.userId.columnName + " = ?"
                    , ownerIdList.toArray(new String[0]));
            isRemoveFinish = true;
        } catch (Exception e) {
            DebugLogger.logError(tag, "delete exception", e);
        }

        return isRemoveFinish;
    }

    /**
     * Uses the default start time from DateUtils2 as the lower bound and the current moment as the
     * upper bound.
     */
    public static boolean deleteSyncedRecordsUntilNow(String uploadDataType, String userId,
                                                      String curOwnerId,String deviceId) {
        return deleteSyncedRecordsInRange(new Date(DateUtils2.getDefaultStartMillis()),
                new Date(), uploadDataType, userId, curOwnerId,deviceId);
    }

    /**
     * Only returns false if building or running the delete throws. A delete that matches no rows
     * still returns true.
     */
    public static boolean deleteSyncedRecordsInRange(Date startDate, Date endDate, String uploadDataType, String userId,
                                                     String curOwnerId,String deviceId) {
        Log.d(tag, "startDate = " + startDate.toString() + ",endDate = " + endDate.toString()
                + ",dataType = " + uploadDataType + ",userID = " + userId
                + ",ownerId = " + curOwnerId + ",deviceId = " + deviceId);
        boolean isDeleteFinish = true;
        try {
            // SQL between includes both ends. The dates are compared as epoch milliseconds written
            // straight into the clause, while the user id is bound. Only rows with reportStatus 1
            // are matched.
            String whereClause = "( " + BodyFatWeighDataRecordDao.Properties.reportTime.columnName + " between "
                    + startDate.getTime() + " and " + endDate.getTime() + " ) and "
                    + BodyFatWeighDataRecordDao.Properties.reportStatus.columnName + " = 1"
                    + " and " + BodyFatWeighDataRecordDao.Properties.userId.columnName + " = ?";

            List<String> whereArgs = new ArrayList<>();
            whereArgs.add(userId);

            // The data type adds extra filters. typeTwo adds data4 = labelOne. typeThree adds
            // data4 = labelTwo and the current owner, giving the arguments [userId, labelTwo,
            // curOwnerId] before any device id. Any other type filters by user only.
            if (StatusFlags.typeTwo.equals(uploadDataType)) {
                whereClause = whereClause + " and " + BodyFatWeighDataRecordDao.Properties.data4.columnName + " = ? ";
                whereArgs.add(StatusFlags.labelOne);
            } else if (StatusFlags.typeThree.equals(uploadDataType)) {
                whereClause = whereClause + " and " + BodyFatWeighDataRecordDao.Properties.data4.columnName + " = ? ";
                whereClause = whereClause + " and " + BodyFatWeighDataRecordDao.Properties.ownerId.columnName + " = ? ";
                whereArgs.add(StatusFlags.labelTwo);
                whereArgs.add(curOwnerId);
            }
            // The device filter is optional. A null or empty deviceId deletes across all devices.
            if(!TextUtils.isEmpty(deviceId)){
                whereClause = whereClause + " and " + BodyFatWeighDataRecordDao.Properties.deviceId.columnName + " = ?";
                whereArgs.add(deviceId);
            }
            Log.d(tag, "deleteHasSyncedRecordData,whereClause = " + whereClause);
            Log.d(tag, "whereArgs = " + whereArgs);
            EntityDao.getDatabase().delete(BodyFatWeighDataRecordDao.TABLENAME,
                    whereClause, whereArgs.toArray(new String[0]));
        } catch (Exception e) {
            Log.e(tag, "", e);
            isDeleteFinish = false;
        }
        return isDeleteFinish;
    }

}
