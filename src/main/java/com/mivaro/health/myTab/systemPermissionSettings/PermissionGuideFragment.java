/*
 * Fragment that shows one permission guide's steps in a vertical list. Steps may arrive before or
 * after its view exists: setSteps always stores them and forwards them to the adapter only once
 * onCreateView has built it, while setupRecyclerView hands over whatever was stored earlier.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.other.PermissionSettingsStepsItem;

import java.util.List;

/**
 * describe: 权限引导Fragment
 */
public class PermissionGuideFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private PermissionGuideAdapter adapter;

    private List<PermissionSettingsStepsItem> steps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_permission_guide, container, false);
        initRecyclerView(fragmentView);
        // Must follow initRecyclerView, since setup needs the RecyclerView looked up there.
        setupRecyclerView();
        return fragmentView;
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    private void initRecyclerView(View fragmentView) {
        recyclerView = fragmentView.findViewById(R.id.rv_permission_guide);
    }

    private void setupRecyclerView() {
        adapter = new PermissionGuideAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Applies steps delivered before the view existed; null simply shows an empty list.
        adapter.setSteps(steps);
    }

    public void setSteps(List<PermissionSettingsStepsItem> steps) {
        this.steps = steps;
        // A null adapter means onCreateView has not run yet; the stored list is picked up there.
        if (adapter != null) {
            adapter.setSteps(this.steps);
        }
    }
}
