/*
 * Common base for the share pages: it reads the sports parameters from the arguments and gives
 * do-nothing save and share methods that each page overrides.
 */
package com.mivaro.health.running.sportsshare;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.running.bean.SportsParamBean;

import java.util.List;

public class BaseSportsShareFragment extends BaseFragment {

    protected SportsParamBean sportsParams;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Read before super, so subclasses see sportsParams once their own super call returns.
        sportsParams = getArguments().getParcelable("sports_params");
        super.onActivityCreated(savedInstanceState);
    }

    public void saveToAlbum() {

    }

    public void shareTo(int target) {

    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
