/*
 * Turns each user-info operation into a key-value request map and runs it through one of the
 * request task classes; registration goes through SyncDataManager instead. The result is then
 * adapted to the matching RemoteUserInfoSource callback. Success payloads are ignored, passed
 * through as a string, or parsed with Gson into beans or lists, and an empty payload for a parsed
 * result yields an empty bean or list. updateUserInfo adds a field only when it holds a usable
 * value, so it sends partial updates. Callbacks are invoked without null checks except in
 * uploadLoginRecord and saveRegister.
 */
package com.mivaro.mobile.login.userinfo.mvp.model.remote;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.service.bean.MedicalBean;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.database.bean.other.SaveRegisterParam;
import com.mivaro.health.database.convert.DateUtils2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.MedicalTypeBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;
import com.mivaro.mobile.login.userinfo.request.CodeResultCallback;
import com.mivaro.mobile.login.userinfo.request.HeadImageUploadTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoCodeTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoFetchTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoFormTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoLookupTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoPostDataTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoPostTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoQueryTask;
import com.mivaro.mobile.login.userinfo.request.UserInfoQueryTask2;
import com.mivaro.mobile.login.util.FileUtils;
import com.mivaro.mobile.login.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends user info requests through the login request tasks. In every ResultCallback here,
 * onSuccess carries the response payload and onFailure carries a description.
 */
public class RemoteUserInfoSourceImpl implements RemoteUserInfoSource {
    private String TAG = RemoteUserInfoSourceImpl.class.getSimpleName();

    /**
     * Puts all seven values into the map as given, without null checks, under the request's key
     * names; birth goes out as "birthday". The response body is only logged, so the caller learns
     * just success or the failure description.
     */
    @Override
    public void initBaseUserInfo(String height, String weight, String birth, String gender, String channel, String city, String province, InitBaseInfoCallback callback) {
        Log.d(TAG, "initBaseUserInfo ------------------------- ");
        Map<String, Object> map = new HashMap<>();
        map.put("birthday", birth);
        map.put("uHeight", height);
        map.put("uWeight", weight);
        map.put("gender", gender);
        map.put("channel", channel);
        map.put("city", city);
        map.put("province", province);
        new UserInfoFetchTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "initBaseUserInfo---result:" + result);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "initBaseUserInfo---desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }

    /**
     * Fetches the profile with an empty parameter map. UserInfoCodeTask reports through a
     * CodeResultCallback, whose onCodeResult delivers a numeric state and a data object. Both are
     * handed unchanged to the two-argument onFailure.
     */
    @Override
    public void getUserInfo(UserInfoCallback callback) {
        Log.d(TAG, "initBaseUserInfo ------------------------- ");
        HashMap<String, Object> map = new HashMap<>();
        new UserInfoCodeTask(map, new CodeResultCallback() {

            @Override
            public void onCodeResult(int resultState, Object o) {
                Log.d(TAG, "initBaseUserInfo---desc: " + resultState + ", data: " + o);
                callback.onFailure(resultState, o);
            }

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "initBaseUserInfo---result:" + result);
                // An empty body produces a new UserInfoBean with its field defaults instead of
                // being parsed.
                if (TextUtils.isEmpty(result)) {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    callback.onSuccess(userInfoBean);
                } else {
                    Gson gson = new Gson();
                    UserInfoBean userInfoBean = null;
                    try {
                        // The TypeToken targets a single UserInfoBean, so the body has to be a
                        // JSON object rather than an array.
                        userInfoBean = gson.fromJson(result, new TypeToken<UserInfoBean>() {
                        }.getType());

                        // Goals that are missing or not positive get fixed defaults. A parsed
                        // targetStepCount of 0 or -5 becomes 8000, a targetDuration of 0 becomes
                        // 60, and an empty targetWeight becomes "70.0".
                        if (userInfoBean.getTargetStepCount() <= 0) {
                            userInfoBean.setTargetStepCount(8000);
                        }

                        if (userInfoBean.getTargetDuration() <= 0) {
                            userInfoBean.setTargetDuration(60);
                        }

                        if (TextUtils.isEmpty(userInfoBean.getTargetWeight())) {
                            userInfoBean.setTargetWeight("70.0");
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "initBaseUserInfo:e = " + e);
                    }
                    callback.onSuccess(userInfoBean);
                }
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "getUserInfo---desc:" + desc);
            }
        }).execute();
    }

    @Override
    public void saveNickname(String nickName, SaveNicknameCallback callback) {
        Log.d(TAG, "saveNickname ------------------------- ");
        Map<String, Object> map = new HashMap<>();
        // The request key is "nickName"; the response body is only logged and not passed on.
        map.put("nickName", nickName);
        new UserInfoFormTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "saveNickname---result:" + result);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "saveNickname---desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }

    @Override
    public void getMedicalHistory(MedicalHistoryCallback callback) {
        Log.d(TAG, "getMedicalHisList ------------------------- ");
        HashMap<String, Object> map = new HashMap<String, Object>();
        new UserInfoPostTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "getMedicalHisList---result:" + result);
                // An empty payload gives an empty list. A parse error reports failure.
                if (TextUtils.isEmpty(result)) {
                    ArrayList<MedicalTypeBean> list = new ArrayList<MedicalTypeBean>();
                    callback.onSuccess(list);
                } else {
                    Gson gson = new Gson();
                    List<MedicalTypeBean> list = null;
                    try {
                        // The body has to be a JSON array of MedicalTypeBean objects.
                        list = gson.fromJson(result, new TypeToken<List<MedicalTypeBean>>() {
                        }.getType());
                        Log.d(TAG, "getMedicalHisList---data:" + list);
                    } catch (Exception e) {
                        Log.d(TAG, "getMedicalHisList:e = " + e);
                        callback.onFailure(String.valueOf(e));
                        return;
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "getMedicalHisList---desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }

    /**
     * Prepares the picked image before upload. It reads the picture's rotation degree from the
     * file path and decodes a sampled bitmap. It then rotates the bitmap by that degree, saves it
     * through FileUtils.saveBitmap and sends the saved file. uri must not be null, and only its
     * getPath() is used, so it has to name a readable file.
     */
    @Override
    public void uploadHeadImage(Uri uri, UpdateHeadImageCallback callback) {
        String path = uri.getPath();
        // Rotation is read from the file at path, separately from the decoded pixels, and applied
        // afterwards in rotateBitmap.
        int degree = ImageUtils.readPictureDegree(path);
        Bitmap bp = ImageUtils.decodeSampledBitmap(path, 750.0F, 1334.0F);
        // If decoding yields null, onFailure is called.
        if (bp != null) {
            Bitmap bitmap = ImageUtils.rotateBitmap(degree, bp);
            // The upload reads dir + name + ".jpg", so this must stay in step with how
            // FileUtils.saveBitmap names its file. The name is a millisecond timestamp.
            String fileName = String.valueOf(System.currentTimeMillis());
            FileUtils.saveBitmap(bitmap, fileName);
            String filePath = FileUtils.dir + fileName + ".jpg";
            File file = new File(filePath);
            Map<String, Object> map = new HashMap<>();
            // The map value is the File object itself, not its path string, stored under "headImg"
            // for HeadImageUploadTask.
            map.put("headImg", file);
            new HeadImageUploadTask(map, new ResultCallback() {

                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "updateHeadImg---result:" + result);
                    // The raw response string is handed over as the new head image value without
                    // parsing.
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(String desc) {
                    Log.d(TAG, "updateHeadImg---desc:" + desc);
                    callback.onFailure(desc);
                }
            }).execute();
        } else {
            callback.onFailure("decode head image failed");
        }
    }

    /**
     * Builds a partial update in which each field is added only when it is set, so fields left out
     * are not sent at all. userInfo must not be null, since its getters are called directly.
     */
    @Override
    public void updateUserInfo(UserInfoBean userInfo, UpdateUserInfoCallback callback) {
        Log.d(TAG, "updateUserInfo ------------------------- ");
        Map<String, Object> map = new HashMap<>();

        // Gender and birthday are skipped when null or empty. Province, city, height and weight
        // are sent even as empty strings, because their checks test only for null.
        if (!TextUtils.isEmpty(userInfo.getuSex())) {
            map.put("gender", userInfo.getuSex());
        }

        if (!TextUtils.isEmpty(userInfo.getuBirthday())) {
            map.put("birthday", userInfo.getuBirthday());
        }

        // The bean's frProvicnceId getter feeds the request key "frProvinceId".
        if (userInfo.getFrProvicnceId() != null) {
            map.put("frProvinceId", userInfo.getFrProvicnceId());
        }

        if (userInfo.getFrCityId() != null) {
            map.put("frCityId", userInfo.getFrCityId());
        }

        if (userInfo.getuHeight() != null) {
            map.put("uHeight", userInfo.getuHeight());
        }

        if (userInfo.getuWeight() != null) {
            map.put("uWeight", userInfo.getuWeight());
        }

        // Measurements use -1 to mean cleared: 85 is sent as "85", -1 as an empty string, and 0 or
        // other negatives leave the key out. Waist and hip follow the same rule.
        if (userInfo.getuBust() > 0) {
            map.put("uBust", String.valueOf(userInfo.getuBust()));
        } else if (userInfo.getuBust() == -1) {
            map.put("uBust", "");
        }

        if (userInfo.getuWaist() > 0) {
            map.put("uWaist", String.valueOf(userInfo.getuWaist()));
        } else if (userInfo.getuWaist() == -1) {
            map.put("uWaist", "");
        }

        if (userInfo.getuHip() > 0) {
            map.put("uHip", String.valueOf(userInfo.getuHip()));
        } else if (userInfo.getuHip() == -1) {
            map.put("uHip", "");
        }

        // targetStepCount is sent as a string, while targetDuration below goes in as a boxed
        // Integer; a value of 0 leaves either key out.
        if (userInfo.getTargetStepCount() != 0) {
            map.put("targetStepCount", String.valueOf(userInfo.getTargetStepCount()));
        }

        if (!TextUtils.isEmpty(userInfo.getTargetWeight())) {
            map.put("targetWeight", userInfo.getTargetWeight());
        }

        if (userInfo.getTargetDuration() != 0) {
            map.put("targetDuration", userInfo.getTargetDuration());
        }

        // A non-null medical list is reduced to its ids as strings and put in as an Object array.
        // For example, beans with ids 3 and 7 give {"3", "7"}. An empty list sends an empty array,
        // and a null list omits the key.
        if (userInfo.getMedicalList() != null) {
            List<String> medicalIds = new ArrayList<>();
            for (MedicalBean medicalBean : userInfo.getMedicalList()) {
                medicalIds.add(String.valueOf(medicalBean.getMedicalId()));
            }
            map.put("medicalList", medicalIds.toArray());
        }

        new UserInfoQueryTask2(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "updateUserInfo---result:" + result);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "updateUserInfo---desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }


    /**
     * Follows the same flow as getMedicalHistory. An empty body gives an empty list, and a Gson
     * error reaches onFailure as the exception text. Otherwise the parsed ProvinceBean list is
     * returned.
     */
    @Override
    public void getProvinceList(ProvinceListCallback callback) {
        Log.d(TAG, "getProvinceList ------------------------- ");
        HashMap<String, Object> map = new HashMap<String, Object>();
        new UserInfoPostDataTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "getProvinceList---result:" + result);
                if (TextUtils.isEmpty(result)) {
                    ArrayList<ProvinceBean> list = new ArrayList<>();
                    callback.onSuccess(list);
                } else {
                    Gson gson = new Gson();
                    List<ProvinceBean> list = null;
                    try {
                        list = gson.fromJson(result, new TypeToken<List<ProvinceBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        Log.d(TAG, "getProvinceList:e = " + e);
                        callback.onFailure(String.valueOf(e));
                        return;
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "getProvinceList---desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }


    @Override
    public void uploadLoginRecord(String deviceModel, String deviceName, String deviceBrand, String deviceId, String deviceType, String systemVersion, String channelInfo, String cityName, String provinceName, LoginRecordCallback callback) {
        Log.d(TAG, "updateUserInfo ------------------------- ");
        // Several parameters are renamed in the map: deviceId becomes "deviceImei", deviceType
        // "deviceOsType", systemVersion "deviceOsVersion", and channelInfo "channel". cityName and
        // provinceName become "city" and "province".
        Map<String, Object> map = new HashMap<>();
        map.put("deviceModel", deviceModel);
        map.put("deviceName", deviceName);
        map.put("deviceBrand", deviceBrand);
        map.put("deviceImei", deviceId);
        map.put("deviceOsType", deviceType);
        map.put("deviceOsVersion", systemVersion);
        map.put("channel", channelInfo);
        map.put("city", cityName);
        map.put("province", provinceName);

        new UserInfoLookupTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "upLoadLoginRecord---result:" + result);
                // A null callback is accepted here; the result is then only logged.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "upLoadLoginRecord---desc:" + desc);
                if (callback != null) {
                    callback.onFailure(desc);
                }
            }
        }).execute();
    }

    /**
     * Uses SyncDataManager.saveRegisterInfo rather than a request task. The parameter carries only
     * the current time, formatted with DateUtils2.DATE_FORMAT.
     */
    @Override
    public void saveRegister(SaveRegisterCallback callback) {
        SaveRegisterParam saveRegisterParam = new SaveRegisterParam();
        saveRegisterParam.setRegisterTime(DateUtils2.formatDate(System.currentTimeMillis(), DateUtils2.DATE_FORMAT));
        SyncDataManager.getInstance().saveRegisterInfo(saveRegisterParam, new SyncCallback() {
            @Override
            public void doSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void doFail(Exception e, String retCode) {
                if (callback != null) {
                    callback.onFailure(retCode);
                }
            }
        });
    }


    @Override
    public void clearUserInfo(List<String> infoList, ClearInfoCallback callback) {
        Log.d(TAG, "clearUserInfo ------------------------- ");
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        // The whole list becomes one JSON string under "infoList", so a list of a and b is sent as
        // the text ["a","b"]. Gson turns a null list into the text null.
        String string = gson.toJson(infoList);
        map.put("infoList", string);

        new UserInfoQueryTask(map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "clearUserInfo --- result:" + result);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String desc) {
                Log.d(TAG, "clearUserInfo --- desc:" + desc);
                callback.onFailure(desc);
            }
        }).execute();
    }
}
