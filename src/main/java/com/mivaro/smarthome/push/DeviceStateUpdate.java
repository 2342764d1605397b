/*
 * Merges device state sets pushed from the cloud into the state sets stored in DbSingleton, and
 * broadcasts a stored set inside the app. An instance takes a new state set from a type-1 Push,
 * from a ready bean or from a JSON string. The update methods load the stored set for the same
 * module id, merge the new set into it, and write it back when the merge reports a change. The
 * send methods reuse the merged old set if an update ran first; otherwise they load the stored set
 * themselves, then broadcast it as JSON with the host action.
 */
package com.mivaro.smarthome.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.bean.PushType1ContentBean;
import com.mivaro.health.exception.DBException;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.LogX;

/**
 *  推送设备状态工具类
 * 第一步:从云端推过来的推送信息中创建一个deviceStateUpdate
 * 第二步:把云端推过来的设备信息，设置到数据库中
 * 第三步：复制本地数据库的更新状态数据到新的
 *
 */
public class DeviceStateUpdate {
    private static final String LOG_TAG = "DeviceStateUpdate";

    private Context mContext;
    private Gson gson;//声明了一个gson对象,用它来解析远程过来的json数据

    /**
     * The incoming state set given or parsed at construction; nothing in this class replaces it
     * afterward.
     */
    private PushType1ContentBean newPushType1ContentBean;
    /**
     * The stored set loaded from the database; after a merge it holds the merged result, which the
     * send methods reuse instead of reading the database again.
     */
    private PushType1ContentBean oldPushType1ContentBean;

    //推送时的构造方法
    public DeviceStateUpdate(Push push) throws PushContentException {
        // Rejects a missing push, missing push info, or any type other than 1 with a
        // PushContentException carrying the log tag.
        if (push == null || push.getPushInfo() == null || push.getPushInfo().getType() == null || !push.getPushInfo().getType().equals(1)) {
            throw new PushContentException(LOG_TAG);
        }
        gson = new Gson();//new一个gson实例
        // Gson returns null for null or empty content, which leaves the new set null; both update
        // methods then return false.
        newPushType1ContentBean = gson.fromJson(push.getPushInfo().getContent(), PushType1ContentBean.class);
        this.mContext = push.getContext();
    }

    public DeviceStateUpdate(Context context, PushType1ContentBean pushType1ContentBean) throws PushContentException {
        gson = new Gson();//new一个gson实例
        this.newPushType1ContentBean = pushType1ContentBean;
        this.mContext = context;
    }

    //从json字符串解析新的stateSet
    public DeviceStateUpdate(Context context, String josn) throws PushContentException {
        gson = new Gson();//new一个gson实例
        // A malformed string makes Gson throw an unchecked JsonSyntaxException here, not a
        // PushContentException.
        this.newPushType1ContentBean = gson.fromJson(josn, PushType1ContentBean.class);
        this.mContext = context;
    }

    /**
     * 从数据库中读取老的设备状态集
     * newPushType1ContentBean 最新的设备状态集合
     * 把老的设备状态集和最新的设备状态集合合并后写入数据库
     *
     * @return
     */
    public boolean updateDeviceStateFromCloudToDB() {
        // A set without a module id cannot be matched to a stored device, so nothing is merged.
        if (newPushType1ContentBean == null || TextUtils.isEmpty(newPushType1ContentBean.getModId())) {
            return false;
        }
        //第一步可以从pushType1ContentBean里面取出deviceID
        String deviceId = newPushType1ContentBean.getModId();
        try {
            //第二步从数据库中读取原来的内容存放到oldPushType1ContentBean里面
            DbSingleton dbSingleton = DbSingleton.getSingleton();
            String deviceStateSetStr = dbSingleton.getDeviceStateSetByDeviceId(deviceId);

            // If no set is stored for the device, the update stops here; the incoming set is not
            // saved as a new entry.
            if (deviceStateSetStr == null || "".equals(deviceStateSetStr)) {
                return false;
            }

            oldPushType1ContentBean = gson.fromJson(deviceStateSetStr, PushType1ContentBean.class);

            // merageWith reports the outcome as an int: -1 counts as failure, 1 as a change that
            // must be written back, and any other value as success with nothing to write.
            int mergeState = oldPushType1ContentBean.merageWith(newPushType1ContentBean);

            if (mergeState == -1) {
                return false;
            }

            if (mergeState == 1) {
                //写到数据库中去
                dbSingleton.updateStateSetByDeviceId(deviceId, gson.toJson(oldPushType1ContentBean));
            }
            return true;
        } catch (Exception e) {
            // Any exception from the database or from parsing is logged and turned into a false
            // result.
            LogX.e(LOG_TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * 把新的状态集合并到数据库中的远程状态集
     * @return
     */
    public boolean updateRemoteStateSetFromRemoteToDB() {
        // Unlike the method above, this one does not reject an empty module id; the id goes to the
        // remote-set lookup as it is.
        if (newPushType1ContentBean == null) {
            return false;
        }
        //第一步可以从pushType1ContentBean里面取出deviceID
        String deviceId = newPushType1ContentBean.getModId();
        try {
            //第二步从数据库中读取原来的内容存放到oldPushType1ContentBean里面
            DbSingleton dbSingleton = DbSingleton.getSingleton();
            // Reads, and later writes, the remote state set kept for the device, which is separate
            // from the device state set used above.
            String deviceStateSetStr = dbSingleton.getRemoteStateSetByDeviceId(deviceId);

            if (deviceStateSetStr == null || "".equals(deviceStateSetStr)) {
                return false;
            }
            oldPushType1ContentBean = gson.fromJson(deviceStateSetStr, PushType1ContentBean.class);

            int mergeState = oldPushType1ContentBean.merageWith(newPushType1ContentBean);

            if (mergeState == -1) {
                return false;
            }

            if (mergeState == 1) {
                //写到数据库中去
                dbSingleton.updateRemoteStateSetByDeviceId(deviceId, gson.toJson(oldPushType1ContentBean));
            }

            return true;
        } catch (Exception e) {
            LogX.e(LOG_TAG, "" + e.getMessage());
            return false;
        }
    }


    /**
     * 发送设备状态集给远程端
     * 发送内部广播
     */
    public void sendDeviceStateSetToRemote(boolean isPush) {
        // Reloads the stored set only if no update method has filled the old set yet.
        if (oldPushType1ContentBean == null) {
            if (newPushType1ContentBean == null) {
                return;
            }

            String deviceId = newPushType1ContentBean.getModId();

            try {
                String oldPushContentJson = DbSingleton.getSingleton().getDeviceStateSetByDeviceId(deviceId);

                if (oldPushContentJson == null || "".equals(oldPushContentJson)) {
                    return;
                }

                oldPushType1ContentBean = gson.fromJson(oldPushContentJson, PushType1ContentBean.class);

                // A stored set with no states is not broadcast.
                if (oldPushType1ContentBean.getStateSet() == null || oldPushType1ContentBean.getStateSet().size() == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
        //从内存中读取json字符串，发送到遥控端
        String msg = gson.toJson(oldPushType1ContentBean);
        // A set without a non-empty module id is dropped without a broadcast.
        if (msg != null && oldPushType1ContentBean != null && oldPushType1ContentBean.getModId() != null && !"".equals(oldPushType1ContentBean.getModId())) {
            //把待转发的msg传递send到客户端去
            Intent intent = new Intent("com.mivaro.smarthome.host");
            //把msg保存在socketIntent中返回client
            intent.putExtra("pushContext", msg.toString());
            // Passes the caller's flag through under the PUSH_IS_PUSH extra.
            intent.putExtra("PUSH_IS_PUSH", isPush);

            LogX.e("sendDeviceStateSetToRemote", "BROADCAST_HOST_TO_CLIENT msg:" + msg.toString());

            // Uses the context supplied at construction; if that context is null, this call throws
            // a NullPointerException.
            mContext.sendBroadcast(intent);

            LogX.d(LOG_TAG, "---xyg----msg====" + msg.toLowerCase());
        }

    }

    /**
     * 下发命令以后，进行状态回滚置——即回滚到设备上一次状态
     * 和本地的进行比较，发送到sdk端
     */
    public void sendDeviceStateSetToRemoteForStateRollack() {
        // Loads the old set in the same way as sendDeviceStateSetToRemote; the two methods differ
        // only in the extras they attach.
        if (oldPushType1ContentBean == null) {
            if (newPushType1ContentBean == null) {
                return;
            }

            String deviceId = newPushType1ContentBean.getModId();

            try {
                String oldPushContentJson = DbSingleton.getSingleton().getDeviceStateSetByDeviceId(deviceId);

                if (oldPushContentJson == null || "".equals(oldPushContentJson)) {
                    return;
                }

                oldPushType1ContentBean = gson.fromJson(oldPushContentJson, PushType1ContentBean.class);

                if (oldPushType1ContentBean.getStateSet() == null || oldPushType1ContentBean.getStateSet().size() == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

        //从内存中读取json字符串
        String msg = gson.toJson(oldPushType1ContentBean);
        if (msg != null && oldPushType1ContentBean != null && oldPushType1ContentBean.getModId() != null && !"".equals(oldPushType1ContentBean.getModId())) {
            //把待转发的msg传递send到客户端去
            Intent intent = new Intent("com.mivaro.smarthome.host");
            //把msg保存在socketIntent中
            intent.putExtra("pushContext", msg.toString());
            //下发命令失败，状态回滚发广播
            intent.putExtra("cmd_fail", true);

            // No PUSH_IS_PUSH extra is attached here, so receivers see only the cmd_fail marker
            // alongside the set.
            mContext.sendBroadcast(intent);

            LogX.d(LOG_TAG, "---xyg----msg====" + msg.toLowerCase());
        }



    }
}
