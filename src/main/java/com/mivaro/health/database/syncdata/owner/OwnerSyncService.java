package com.mivaro.health.database.syncdata.owner;

import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.List;

/**
 * @Package com.mivaro.health.database.syncdata.owner
 */
public interface OwnerSyncService {

    /**
     * 从服务器获取Owner信息，并根据参数决定是否存入本地数据库。
     * @param saveLocal
     * @param callback
     */
    void fetchOwnerInfos(boolean saveLocal, SyncCallback<List<SmartDeviceOwner>> callback);

    /**
     * 从本地数据库中读取Owner信息
     * @param ownerId
     * @param callback
     */
    void getOwnerInfosFromDb(String ownerId, SyncCallback<List<SmartDeviceOwner>> callback);

    /**
     * 添加Owner,并选择是否存入本地数据库。
     * @param owner
     * @param saveLocal
     * @param callback
     */
    void addOwner(SmartDeviceOwner owner, boolean saveLocal, SyncCallback<SmartDeviceOwner> callback);

    /**
     * 修改Owner。
     * @param owner
     * @param callback
     */
    void modifyOwner(SmartDeviceOwner owner, SyncCallback callback);

    /**
     * 删除Owner
     * @param owners
     * @param callback
     */
    void deleteOwners(List<SmartDeviceOwner> owners, SyncCallback callback);

    /**
     * 从本地数据库删除Owner
     * @param owners
     * @param callback
     */
    void saveOwners(List<SmartDeviceOwner> owners, SyncCallback callback);

    /**
     * Uploads the file at filePath as an owner head image. No request is sent when the file does
     * not exist. On success the callback gets the raw response string, which the caller must parse
     * itself.
     */
    void uploadOwnerHeadImg(String filePath, SyncCallback<String> callback);

}
