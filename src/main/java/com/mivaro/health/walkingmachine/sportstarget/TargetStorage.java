/*
 * Keeps one sports target in a private SharedPreferences file, stored as Gson JSON under a single
 * key, and tracks progress toward it during a run. loadTarget, hasTargetSet, getTargetDescription
 * and saveTarget refresh the cached bean. updateProgress only reads that cache, so one of the
 * others must run first on the same instance. Progress goes to a ShareView until it reaches 100
 * percent; after that, the instance stops reporting.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;
import com.mivaro.health.walkingmachine.sportstarget.bean.TargetBean;

/**
 * Implementing ShareContract lets the nested ShareView type be named without qualification.
 */
public class TargetStorage implements ShareContract {
    private SharedPreferences prefs;
    private Context context;
    private TargetBean targetBean;
    private SharedPreferences.Editor editor;
    /**
     * Latches on the first update that reaches 100 percent and is never reset on this instance.
     */
    private boolean targetReached = false;

    public TargetStorage(Context context, String targetStorePlace) {
        this.context = context;
        prefs = context.getSharedPreferences(targetStorePlace, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean hasTargetSet() {
        targetBean = loadTarget();
        if (targetBean == null) {
            return false;
        }
        return targetBean.isTargetSet();
    }

    public void saveTarget(TargetBean targetBean) {
        if (targetBean != null) {
            this.targetBean = targetBean;
            Gson gson = new Gson();
            String jsonTarget = gson.toJson(targetBean);
            editor.putString("key_swm_target_value", jsonTarget);
            // commit writes synchronously, so the saved target is readable as soon as this
            // returns.
            editor.commit();
        }
    }

    public TargetBean loadTarget() {
        String jsonTarget = prefs.getString("key_swm_target_value", null);
        if (!TextUtils.isEmpty(jsonTarget)) {
            Gson gson = new Gson();
            targetBean = gson.fromJson(jsonTarget, TargetBean.class);
        } else {
            targetBean = null;
        }
        return targetBean;
    }


    public String getTargetDescription() {
        targetBean = loadTarget();
        if (targetBean != null) {
            StringBuilder resultBuilder = new StringBuilder();
            if (targetBean.isTargetSet()) {
                switch (targetBean.getTargetType()) {
                    case 1:
                        resultBuilder.append(targetBean.getTargetValue()).append(context.getString(R.string.unit_km));
                        break;
                    case 2:
                        resultBuilder.append(targetBean.getTargetValue()).append(context.getString(R.string.unit_minute));
                        break;
                    case 3:
                        resultBuilder.append(targetBean.getTargetValue()).append(context.getString(R.string.sports_report_kcal));
                        break;
                    default:
                        break;
                }
                // A set target with an unknown type yields an empty string rather than the
                // swm_none text.
                return resultBuilder.toString();
            }
        }
        return context.getString(R.string.swm_none);
    }

    public void updateProgress(SwmRunningInfoBean swmSportsInfoBean, ShareView shareView) {
        if (targetBean == null) {
            DebugLogger.logDebug(this, "updateTargetProgress targetBean is null , no target has set!");
            return;
        }
        if (!targetBean.isTargetSet() || targetReached) {
            DebugLogger.logDebug(this, "target not set or target has reached!");
            return;
        }
        int progress = 0;
        //get the target type and value
        int targetType = targetBean.getTargetType();
        String targetValue = targetBean.getTargetValue();
        //compute the progress percentage from the real time value and targetValue
        switch (targetType) {
            case 1:
                // Distance is divided by the target, e.g. 1.5 against "3" gives 50; the int cast
                // truncates, so 99.9 becomes 99.
                progress = (int) ((swmSportsInfoBean.getDistance() / Float.valueOf(targetValue)) * 100);
                break;
            case 2:
                // Minutes in the target are multiplied by 60 before dividing, e.g. duration 600
                // against "20" gives 600 / 1200 × 100 = 50.
                progress = (int) ((swmSportsInfoBean.getDuration() * 1.0 / (Integer.valueOf(targetValue) * 60)) * 100);
                break;
            case 3:
                progress = (int) ((swmSportsInfoBean.getCalorie() / Float.valueOf(targetValue)) * 100);
                break;
            default:
                // An unknown type leaves progress at 0, so the view is still sent share(0).
                break;
        }
        // At 100 or more the view is dismissed once; later calls return early because
        // targetReached is set.
        if (progress >= 100) {
            targetReached = true;
            DebugLogger.logDebug(this, "target reached alert coming!");
            if (shareView != null) {
                shareView.dismiss();
            }
        } else {
            if (shareView != null) {
                shareView.share(progress);
            }
        }
    }


    public void clearTarget() {
        editor.clear();
        // apply writes asynchronously, and the cached bean stays as it is until the next
        // loadTarget.
        editor.apply();
    }


}
