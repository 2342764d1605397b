/*
 * Keeps device owners in sync between the health server and the local database, and reports each
 * outcome through a SyncCallback. Each server operation (fetch, add, modify, delete, head-image
 * upload) builds a parameter list, sends a request and, when DataUtil2 accepts the response,
 * mirrors the change locally: fetch and add go through saveOwnerInfos, modify through
 * updateOwnerInfos, and delete through saveOwners. Once the server step has succeeded, a failed
 * local write is still reported as success, so the callback reflects the server result. Database
 * work runs on the inherited executor, and saveOwners passes its follow-up upload to mainHandler,
 * so callbacks may arrive on different threads.
 */
package com.mivaro.health.database.syncdata.owner;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.constants.KeyNames;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.dao.EntityDao2;
import com.mivaro.health.database.dao.SmartDeviceOwnerDao;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.httplib.ExtendedResultCallback;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.owner.DeleteOwnerReqBean;
import com.mivaro.health.httplib.bean.owner.OwnerInfoRespBean;
import com.mivaro.health.httplib.request.params.DualParamsRequest;
import com.mivaro.health.httplib.request.params.GetParamsRequest;
import com.mivaro.health.httplib.request.params.HeaderParamsRequest;
import com.mivaro.health.httplib.request.params.MapParamsRequest;
import com.mivaro.health.httplib.request.params.ParamsRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Package com.mivaro.health.database.syncdata.owner
 */
public class OwnerSyncServiceImpl extends SyncTaskBase implements OwnerSyncService{

    /**
     * All writes (save, update, delete) go through this callback-based DAO. Reads use the session DAO's
     * query builders instead.
     */
    private EntityDao2<SmartDeviceOwner> ownerDao = new EntityDao<>(SmartDeviceOwner.class);


    /**
     * Fetches the owner list from the server with only the common parameters. With saveLocal set,
     * it replaces the local copy and also prunes local owners that the server no longer returns.
     */
    @Override
    public void fetchOwnerInfos(final boolean saveLocal, final SyncCallback<List<SmartDeviceOwner>> callback) {

        GetParamsRequest getParamsRequest = new GetParamsRequest(CommonParams.getCommonParamList(), new ResultCallback() {
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, result);
                if (callback != null) {
                    callback.doFail(new Exception("get owner infos from net fail"), result);
                }
            }

            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(logTag, result);
                // The body is parsed as a HealthBaseRespBean wrapping a list of OwnerInfoRespBean.
                // A malformed body makes Gson throw inside onSuccess, and that exception is not
                // caught here.
                HealthBaseRespBean<List<OwnerInfoRespBean>> responseBean = new Gson().fromJson(result, new TypeToken<HealthBaseRespBean<List<OwnerInfoRespBean>>>(){}.getType());

                // The ResultCallback itself is passed to the check. When the check rejects the
                // response, this branch never calls callback.
                if (DataUtil2.checkHttpResponseBean(responseBean, this)) {
                    // Each server record is converted into an entity tagged with the current user
                    // id. That is the same id that removeMissingOwners later queries by.
                    final List<SmartDeviceOwner> ownerList = DataUtil2.toSmartDeviceOwners(DataUtil2.getCurrentUserId(), responseBean.getData());

                    if (saveLocal) {
                        // true turns on pruning inside saveOwnerInfos. That is correct here
                        // because ownerList is the server's complete list for this user.
                        saveOwnerInfos(true, ownerList, new SyncCallback() {
                            @Override
                            public void doSuccess(Object data) {
                                if (callback != null) {
                                    callback.doSuccess(ownerList);
                                }
                            }

                            // A failed local save still reports the fetched list as success.
                            // Callers get the server data either way.
                            @Override
                            public void doFail(Exception e, String message) {
                                if (callback != null) {
                                    callback.doSuccess(ownerList);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.doSuccess(ownerList);
                        }
                    }
                }
            }
        });
        getParamsRequest.execute();
    }

    /**
     * Reads the owners whose createUserIdProperty matches ownerId, using the query condition built
     * by getTableDao. The callback runs on the executor thread, not the caller's thread.
     */
    @Override
    public void getOwnerInfosFromDb(final String ownerId, final SyncCallback<List<SmartDeviceOwner>> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads go through daoSession's query builder directly instead of ownerDao.
                    // The result is returned synchronously inside this worker task.
                    List<SmartDeviceOwner> list = daoSession.getSmartDeviceOwnerDao().queryBuilder()
                            .where(getTableDao(SmartDeviceOwnerDao.Properties.createUserIdProperty, ownerId))
                            .build().list();
                    if (callback != null) {
                        callback.doSuccess(list);
                    }
                } catch (Exception e) {
                    // Any exception from building or running the query lands here and is forwarded
                    // as a failure with a fixed message.
                    Log.e(logTag, "", e);
                    if (callback != null) {
                        callback.doFail(e, "getOwnerInfosFromDb fail");
                    }

                }
            }
        });
    }

    /**
     * Creates an owner on the server. The server assigns the new id, which is written back into
     * the same owner object that the callback later receives.
     */
    @Override
    public void addOwner(final SmartDeviceOwner owner, final boolean saveLocal, final SyncCallback<SmartDeviceOwner> callback) {
        // A null owner is reported as success with null data, not as a failure, and no request is
        // sent.
        if (owner == null) {
            Log.d(logTag, "owner = null");
            if (callback != null) {
                callback.doSuccess(null);
            }
            return;
        }

        // The profile fields are sent without an owner id, because the server creates the id.
        // modifyOwner sends the same fields plus the id.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyNickName, owner.getNickName()));
        params.add(new BasicNameValuePair(KeyNames.keyHeadImg, owner.getHeadImageUrl()));
        params.add(new BasicNameValuePair(KeyNames.keySex, owner.getGender()));
        params.add(new BasicNameValuePair(KeyNames.keyBirthday, owner.getBirthday()));
        params.add(new BasicNameValuePair(KeyNames.keyHeight, owner.getHeight()));
        params.add(new BasicNameValuePair(KeyNames.keyWeight, owner.getWeight()));
        params.addAll(CommonParams.getCommonParamList());

        ParamsRequest paramsRequest = new ParamsRequest(params, new ExtendedResultCallback() {
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "addOwnerToServer fail, result:" + result);
                if (callback != null) {
                    callback.doFail(new Exception(result), result);
                }
            }

            // onResponse delivers a server-side description and code. The failure carries desc as
            // the exception message and code as the message string.
            @Override
            public void onResponse(String desc, String code) {
                DebugLogger.logDebug(logTag, "addOwnerToServer fail, desc:" + desc + " code:" + code);
                if (callback != null) {
                    callback.doFail(new Exception(desc), code);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The response data is expected to be the new owner id as an Integer.
                HealthBaseRespBean<Integer> resultBean = new Gson().fromJson(result, new TypeToken<HealthBaseRespBean<Integer>>(){}.getType());

                if (DataUtil2.checkHttpResponseBean(resultBean, this)) {
                    // The Integer is turned into the String id form used by the entity. For
                    // example, data 42 becomes "42".
                    owner.setOwnerId("" + resultBean.getData());

                    if (saveLocal) {
                        List<SmartDeviceOwner> ownerList = new ArrayList<>();
                        ownerList.add(owner);
                        // false skips pruning. The list holds only the new owner, and pruning
                        // against it would remove every other local owner of this user.
                        saveOwnerInfos(false, ownerList, new SyncCallback() {
                            @Override
                            public void doSuccess(Object data) {
                                if (callback != null) {
                                    callback.doSuccess(owner);
                                }
                            }

                            // A local save failure is still reported as success, because the owner
                            // now exists on the server.
                            @Override
                            public void doFail(Exception e, String message) {
                                if (callback != null) {
                                    callback.doSuccess(owner);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.doSuccess(owner);
                        }
                    }
                }
            }
        });
        paramsRequest.execute();

    }

    /**
     * Deletes owners on the server by numeric id. After that it removes them locally through
     * saveOwners.
     */
    @Override
    public void deleteOwners(final List<SmartDeviceOwner> owners, final SyncCallback callback) {
        // An empty list (and presumably null, depending on DataUtil2.isListEmpty) succeeds
        // immediately with an empty string, and no request is made.
        if (DataUtil2.isListEmpty(owners)) {
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }

        // Only non-null owners with a non-empty id are sent. For example, ids "3", "", "7" give
        // [3, 7]. A non-numeric id makes Integer.valueOf throw NumberFormatException out of this
        // method.
        List<Integer> ownerIds = new ArrayList<>();
        for (SmartDeviceOwner smartDeviceOwner : owners) {
            if (smartDeviceOwner != null && !TextUtils.isEmpty(smartDeviceOwner.getOwnerId())) {
                ownerIds.add(Integer.valueOf(smartDeviceOwner.getOwnerId()));
            }
        }

        // If every owner was skipped, nothing is sent and the call still reports success.
        if (DataUtil2.isListEmpty(ownerIds)) {
            if (callback != null) {
                callback.doSuccess("");
            }
            return;
        }

        List<NameValuePair> params = new ArrayList<>();
        DeleteOwnerReqBean reqBean = new DeleteOwnerReqBean();
        reqBean.setUserIdList(ownerIds);
        // The id list is sent as one JSON body under keyPostJson. The common parameters travel
        // separately as the first argument of DualParamsRequest.
        params.add(new BasicNameValuePair(KeyNames.keyPostJson, new Gson().toJson(reqBean)));

        DualParamsRequest dualParamsRequest = new DualParamsRequest(getCommonParams(), params, new ResultCallback() {
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "deleteOwnerFromServer fail");
                if (callback != null) {
                    callback.doFail(new Exception(result), result);
                }
            }

            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(logTag, "deleteowner suc");

                // The full original owners list, including entries skipped for having no id, is
                // handed to saveOwners for local removal.
                if (DataUtil2.checkHttpResponseString(result, this)) {
                    saveOwners(owners, new SyncCallback() {
                        @Override
                        public void doSuccess(Object data) {
                            if (callback != null) {
                                callback.doSuccess("");
                            }
                        }
                        // A local failure is still reported as success once the server delete has
                        // succeeded.
                        @Override
                        public void doFail(Exception e, String message) {
                            if (callback != null) {
                                callback.doSuccess("");
                            }
                        }
                    });
                }
            }
        });

        dualParamsRequest.execute();
    }

    /**
     * Despite its name, this deletes the given owners through ownerDao.deleteList. In both
     * outcomes it then posts SyncDataManager.uploadOwners with the same list to mainHandler.
     */
    @Override
    public void saveOwners(final List<SmartDeviceOwner> owners, final SyncCallback callback) {
        ownerDao.deleteList(owners, new EntityDao2.DaoCallback() {
            @Override
            public void onSuccess(Object data) {
                // The upload is posted to mainHandler rather than run on the DAO callback's
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SyncDataManager.getInstance().uploadOwners(owners, new SyncCallback() {
                            @Override
                            public void doSuccess(Object data) {
                                if (callback != null) {
                                    callback.doSuccess("");
                                }
                            }

                            @Override
                            public void doFail(Exception e, String message) {
                                if (callback != null) {
                                    callback.doSuccess("");
                                }
                            }
                        });
                    }
                });

            }

            // The upload still runs when the delete fails. The caller then always gets the
            // delete's exception, whatever the upload returns.
            @Override
            public void onError(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SyncDataManager.getInstance().uploadOwners(owners, new SyncCallback() {
                            @Override
                            public void doSuccess(Object data) {
                                if (callback != null) {
                                    callback.doFail(e, e.getLocalizedMessage());
                                }
                            }

                            // The upload's own error is ignored here. The original delete
                            // exception e is reported instead.
                            @Override
                            public void doFail(Exception error, String message) {
                                if (callback != null) {
                                    callback.doFail(e, e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                });
            }
        });

    }



    /**
     * Updates an owner on the server, then mirrors the new values locally through
     * updateOwnerInfos. A null owner is reported as success with null data.
     */
    @Override
    public void modifyOwner(final SmartDeviceOwner owner, final SyncCallback callback) {
        Log.d(logTag, "modifyOwner");

        if (owner == null) {
            Log.d(logTag, "owner = null");
            if (callback != null) {
                callback.doSuccess(null);
            }
            return;
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KeyNames.keyNickName, owner.getNickName()));
        params.add(new BasicNameValuePair(KeyNames.keyHeadImg, owner.getHeadImageUrl()));
        params.add(new BasicNameValuePair(KeyNames.keySex, owner.getGender()));
        params.add(new BasicNameValuePair(KeyNames.keyBirthday, owner.getBirthday()));
        params.add(new BasicNameValuePair(KeyNames.keyHeight, owner.getHeight()));
        params.add(new BasicNameValuePair(KeyNames.keyWeight, owner.getWeight()));
        // Unlike addOwner, this also sends the existing owner id under keyTempCustNum, so the
        // server knows which record to change.
        params.add(new BasicNameValuePair(KeyNames.keyTempCustNum, owner.getOwnerId()));
        params.addAll(CommonParams.getCommonParamList());

        // HeaderParamsRequest is used here, while addOwner uses ParamsRequest for the same profile
        // fields.
        HeaderParamsRequest paramsRequest = new HeaderParamsRequest(params, new ExtendedResultCallback() {
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "modify fail , result:" + result);
                if (callback != null) {
                    callback.doFail(new Exception(result), result);
                }
            }

            @Override
            public void onResponse(String desc, String code) {
                DebugLogger.logDebug(logTag, "modify fail , desc:" + desc + " code:" + code);
                SyncCallback localCallback = callback;
                if (callback != null) {
                    callback.doFail(new Exception(desc), code);
                }
            }

            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(logTag, "modify suc ,content = " + result);
                // The raw response string is checked, not parsed into a bean, because no data is
                // read back from a modify.
                if (DataUtil2.checkHttpResponseString(result, this)) {
                    final List<SmartDeviceOwner> ownerList = new ArrayList<SmartDeviceOwner>();
                    ownerList.add(owner);

                    updateOwnerInfos(ownerList, new SyncCallback() {
                        @Override
                        public void doSuccess(Object o) {
                            DebugLogger.logDebug(logTag, "");
                            if (callback != null) {
                                callback.doSuccess(owner);
                            }
                        }

                        // A failed local update is still reported as success with the owner.
                        @Override
                        public void doFail(Exception e, String message) {
                            if (callback != null) {
                                callback.doSuccess(owner);
                            }
                        }
                    });
                }
            }
        });
        paramsRequest.execute();

    }

    /**
     * Forwards both DAO outcomes to the callback unchanged. modifyOwner calls it, and it is public
     * even though OwnerSyncService does not declare it.
     */
    public void updateOwnerInfos(final List<SmartDeviceOwner> ownerList, final SyncCallback callback) {
        ownerDao.update(ownerList, new EntityDao2.DaoCallback() {
            @Override
            public void onError(Exception e) {
                DebugLogger.logDebug(logTag, "updateOwnerInfosTable fail");
                if (callback != null) {
                    callback.doFail(e, "updateOwnerInfosTable fail");
                }
            }

            // Whatever object the DAO reports is passed through as the success data, unchanged.
            @Override
            public void onSuccess(Object revisedOldData) {
                DebugLogger.logDebug(logTag, "updateOwnerInfosTable suc");
                if (callback != null) {
                    callback.doSuccess(revisedOldData);
                }
            }
        });
    }

    /**
     * Uploads a local image file to the server as a multipart-style map entry. The raw response
     * string is returned without any check.
     */
    @Override
    public void uploadOwnerHeadImg(String filePath, final SyncCallback<String> callback) {
        File file = new File(filePath);
        // new File throws NullPointerException for a null path before this check runs. A missing
        // file fails without sending anything.
        if (!file.exists()) {
            if (callback != null) {
                callback.doFail(new Exception("文件不存在"), "文件不存在");
            }
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The file is sent under the key "data", together with the common parameters.
        map.put("data", file);

        MapParamsRequest mapParamsRequest = new MapParamsRequest(getCommonParams(), map, new ResultCallback() {
            @Override
            public void onFailure(String result) {
                DebugLogger.logDebug(logTag, "uploadOwnerHeadImg fail,desc = " + result);
                if (callback != null) {
                    callback.doFail(new Exception(result), result);
                }
            }

            // The response is handed over as received. Unlike the other operations, no DataUtil2
            // check is applied and nothing is stored locally.
            @Override
            public void onSuccess(String result) {
                DebugLogger.logDebug(logTag, "uploadOwnerHeadImg suc,content = " + result);
                if (callback != null) {
                    callback.doSuccess(result);
                }
            }
        });
        mapParamsRequest.execute();
    }

    /**
     * Runs on the executor. The flag means "prune first": when it is true, local owners absent
     * from ownerList are removed before ownerList is saved.
     */
    private void saveOwnerInfos(final boolean saveLocal, final List<SmartDeviceOwner> ownerList, final SyncCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pruning runs synchronously on this worker thread. Its database query can
                    // throw, and that exception is caught below.
                    if (saveLocal) {
                        removeMissingOwners(ownerList);
                    }
                    // The save result is delivered through the DAO callback, which may run after
                    // this task has finished.
                    ownerDao.save(ownerList, new EntityDao2.DaoCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            DebugLogger.logDebug(logTag, "updateOwnerInfosTable2 suc");
                            if (callback != null) {
                                callback.doSuccess(data);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            DebugLogger.logDebug(logTag, "updateOwnerInfosTable2 fail");
                            if (callback != null) {
                                callback.doFail(e, "updateOwnerInfosTable2 fail");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown synchronously by pruning or by starting the save.
                    // Failures reported through the DAO callback do not come here.
                    DebugLogger.logError(logTag, "", e);
                    if (callback != null) {
                        callback.doFail(e, e.getLocalizedMessage());
                    }
                }
            }
        });
    }


    /**
     * Finds local owners of the current user whose ids are not in serverOwners and removes them
     * through saveOwners. An empty server list therefore removes every local owner of this user.
     */
    private void removeMissingOwners(List<SmartDeviceOwner> serverOwners) {
        List<SmartDeviceOwner> dbOwnerList = daoSession.getSmartDeviceOwnerDao().queryBuilder()
                .where(getTableDao(SmartDeviceOwnerDao.Properties.createUserIdProperty, DataUtil2.getCurrentUserId()))
                .build().list();

        // With no local owners there is nothing to prune.
        if (DataUtil2.isListEmpty(dbOwnerList)) {
            return;
        }

        List<String> dbOwnerIdList = new ArrayList<>();
        for (SmartDeviceOwner ownerInfo : dbOwnerList) {
            if (ownerInfo != null) {
                dbOwnerIdList.add(ownerInfo.getOwnerId());
            }
        }

        List<String> serverOwnerIdList = new ArrayList<>();
        if (!DataUtil2.isListEmpty(serverOwners)) {
            for (SmartDeviceOwner smartDeviceOwner : serverOwners) {
                serverOwnerIdList.add(smartDeviceOwner.getOwnerId());
            }
        }

        // What remains are ids stored locally but missing on the server. For example, local
        // ["1","2","5"] minus server ["2","5"] leaves ["1"].
        dbOwnerIdList.removeAll(serverOwnerIdList);
        if (!DataUtil2.isListEmpty(dbOwnerIdList)) {
            dbOwnerList.clear();
            for (String ownerId : dbOwnerIdList) {
                // The list is rebuilt with entities that carry only the ownerId, and those
                // entities are what gets passed to the delete.
                SmartDeviceOwner ownerInfo = new SmartDeviceOwner();
                ownerInfo.setOwnerId(ownerId);
                dbOwnerList.add(ownerInfo);
            }
            // A null callback is allowed because saveOwners checks for null. This also starts the
            // uploadOwners step for these owners.
            saveOwners(dbOwnerList, null);
        }
    }



}
