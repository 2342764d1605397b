/*
 * Base for the three target pages. It holds the TargetBean each page edits and creates it on the
 * first update. Each update marks the target as set, so any bean edited here counts as a set
 * target.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.walkingmachine.sportstarget.bean.TargetBean;

public abstract class BaseTargetFragment extends BaseFragment {
    protected TargetBean targetBean;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void updateTargetValue(String value) {
        if (targetBean == null) {
            targetBean = new TargetBean();
        }
        targetBean.setTargetValue(value);
        targetBean.targetSet(true);
    }

    public void updateTargetType(int targetType) {
        if (targetBean == null) {
            targetBean = new TargetBean();
        }
        targetBean.setTargetType(targetType);
        targetBean.targetSet(true);
    }

    public TargetBean getTargetBean() {
        return targetBean;
    }

    /**
     * The activity injects a stored target here before the page builds its picker, so the picker
     * can start at the saved value.
     */
    public void setTargetBean(TargetBean targetBean) {
        this.targetBean = targetBean;
    }
}
