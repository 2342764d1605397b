/*
 * Reads and refreshes two local tables, sports knowledge and food calorie data, on top of the
 * shared SportsDataRepository plumbing. Database work runs on executor2, and results reach callers
 * as SuccessTask or FailureTask posts on mainHandler. The food list sync fetches the list over
 * HTTP, hands it to the caller first and then replaces the stored table in the background. Sports
 * knowledge syncing is delegated to QuerySportsKnowledgeTask, which receives this object.
 */
package com.mivaro.health.database.syncdata.sports.food;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.FoodCalorieDataDao;
import com.mivaro.health.database.dao.SportsKnowledgeDao;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncErrorMessages;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.sports.QuerySportsKnowledgeTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.request.endpoint.GetRequestPrimary;

import java.util.List;

/**
 * @Description: 运动知识同步
 */
public class FoodKnowledgeSyncTask extends SportsDataRepository implements FoodKnowledgeApi {

    /**
     * Generic DAO wrapper used for the bulk insert-or-replace of food rows; the delete before it
     * goes through daoSession instead.
     */
    private EntityDao2<FoodCalorieData> foodCalorieDao = new EntityDao<>(FoodCalorieData.class);
    /**
     * Generic DAO wrapper for the sports knowledge table, used only by updateSportsKnowledgesToDb.
     */
    private EntityDao2<SportsKnowledge> sportsKnowledgeDao = new EntityDao<>(SportsKnowledge.class);

    /**
     * Writes the given list on executor2, emptying the table first when clearFirst is set; rows
     * whose key already exists are replaced rather than duplicated.
     */
    public void updateSportsKnowledgesToDb(final List<SportsKnowledge> reports, final boolean clearFirst, final SyncCallback callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                // The delete result is only logged, so a failed clear does not stop the insert
                // below.
                if (clearFirst)
                    sportsKnowledgeDao.deleteAll(new EntityDao2.DaoCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            DebugLogger.logDebug(logTag, "updateSportsKnowledgesToDb,deleteall suc");
                        }

                        @Override
                        public void onError(Exception e) {
                            DebugLogger.logDebug(logTag, "updateSportsKnowledgesToDb,deleteall fail");
                        }
                    });
                sportsKnowledgeDao.insertOrReplaceAll(reports, new EntityDao2.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        // The callback receives the same list that was passed in, not a reread of
                        // the table, and runs through mainHandler.
                        mainHandler.post(new SuccessTask<>(reports, callback));
                    }

                    @Override
                    public void onError(Exception e) {
                        mainHandler.post(new SuccessTask<>(reports, callback));
                    }
                });
            }
        });
    }


    @Override
    public void syncSportsKnowledge(boolean autoExe, final int sportsType, final SyncCallback callback) {

        // The task receives this repository together with autoExe, the sport type and the
        // callback, and execute2 starts it; nothing else happens here.
        new QuerySportsKnowledgeTask(this, autoExe, sportsType, callback).execute2();

    }

    @Override
    public void querySportsKnowledgeByType(final int sportsType, final SyncCallback callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SportsKnowledge> list;
                    // A sportsType of 0 means no filter and loads every row; any other value, say
                    // 2, keeps only rows whose sport type column equals 2.
                    if (sportsType == 0) {
                        list = daoSession.getSportsKnowledgeDao().loadAll();
                    } else {
                        list = daoSession.getSportsKnowledgeDao().queryBuilder()
                                .where(SportsKnowledgeDao.Properties.sportTypeProperty.eq(sportsType))
                                .build()
                                .list();
                    }
                    // Results are posted through mainHandler, so the callback does not run on the
                    // executor thread.
                    mainHandler.post(new SuccessTask<>(list, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, e.getLocalizedMessage());
                    // The exception's localized message doubles as the failure description and may
                    // be null.
                    mainHandler.post(new FailureTask(e, e.getLocalizedMessage(), callback));
                }
            }
        });
    }


    @Override
    public void syncFoodCalorieDataList(final SyncCallback<List<FoodCalorieData>> callback) {
        // getCommonParams comes from the base repository and is passed as the request parameters;
        // the response is handled in the two callbacks below.
        GetRequestPrimary request = new GetRequestPrimary(getCommonParams(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(String content) {
                        DebugLogger.logDebug(this, "syncFoodCalorieDataList success content:" + content);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds FoodCalorieData objects inside the wrapper instead of untyped
                        // maps.
                        HealthBaseRespBean<List<FoodCalorieData>> bean = gson.fromJson(content, new TypeToken<HealthBaseRespBean<List<FoodCalorieData>>>() {
                        }.getType());
                        // Only a response that passes DataUtil2.checkResponseBean is delivered and
                        // stored; for any other response this code calls neither doSuccess nor the
                        // database update.
                        if (DataUtil2.checkResponseBean(bean, callback)) {
                            callback.doSuccess(bean.getData());
                            // The local update is submitted only after doSuccess returns, with
                            // clearFirst true, so the stored rows are replaced by the server list
                            // rather than merged with it.
                            updateFoodCalorieDataListToDb(bean.getData(), true);
                        }
                    }

                    @Override
                    public void onFailure(String desc) {
                        DebugLogger.logDebug(this, "syncFoodCalorieDataList failed desc:" + desc);
                        // Network failures carry the fixed list error as the exception message and
                        // the request's own description as the second argument.
                        callback.doFail(new Exception(SyncErrorMessages.GET_FOOD_CALORIE_LIST_FAILED), desc);
                    }
                });
        request.execute();
    }

    @Override
    public void queryFoodCalorieData(final long id, final SyncCallback<FoodCalorieData> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<FoodCalorieData> list = daoSession.getFoodCalorieDataDao().queryBuilder()
                            .where(FoodCalorieDataDao.Properties.id.eq(id))
                            .build()
                            .list();
                    DebugLogger.logDebug(this, "queryFoodCalorieDataFromDb success");
                    // When no row has this id the list is empty and get(0) throws, so a missing
                    // row reaches the callback as a failure with GET_FOOD_CALORIE_FAILED.
                    mainHandler.post(new SuccessTask<>(list.get(0), callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(this, "queryFoodCalorieDataFromDb failed");
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.GET_FOOD_CALORIE_FAILED, callback));
                }
            }
        });
    }

    @Override
    public void queryFoodCalorieDataList(final SyncCallback<List<FoodCalorieData>> callback) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no where clause the whole table is returned; an empty table still goes
                    // through the success path as an empty list.
                    List<FoodCalorieData> list = daoSession.getFoodCalorieDataDao().queryBuilder().build().list();
                    DebugLogger.logDebug(logTag, "queryFoodCalorieDataListFromDb success");
                    mainHandler.post(new SuccessTask<>(list, callback));
                } catch (Exception e) {
                    DebugLogger.logDebug(logTag, "queryFoodCalorieDataFromDb failed");
                    mainHandler.post(new FailureTask(e, SyncErrorMessages.GET_FOOD_CALORIE_LIST_FAILED, callback));
                }
            }
        });
    }

    /**
     * Called only from syncFoodCalorieDataList with clearFirst true; it has no callback, so a
     * failed write is only logged.
     */
    private void updateFoodCalorieDataListToDb(final List<FoodCalorieData> foodCalorieDataList, final boolean clearFirst) {
        executor2.submit(new Runnable() {
            @Override
            public void run() {
                // The delete runs on daoSession directly and finishes before the insert below,
                // since both sit in the same runnable.
                if (clearFirst)
                    daoSession.getFoodCalorieDataDao().deleteAll();
                foodCalorieDao.insertOrReplaceAll(foodCalorieDataList, new EntityDao2.DaoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DebugLogger.logDebug(this, "updateFoodCalorieDataListToDb success");
                    }

                    @Override
                    public void onError(Exception e) {
                        DebugLogger.logDebug(this, "updateFoodCalorieDataListToDb failed");
                        e.printStackTrace();
                    }
                });
            }
        });
    }
}
