/*
 * Loads one machine sports report and drives the share actions for its screen. loadReport checks
 * connectivity and fetches report details through the sync manager, either remotely or from local
 * data. Both callbacks take only the first record, parse its JSON summary in loadReportDetail,
 * push the summary and then its food info to the view, and hide the loading indicator.
 * onShareStateChanged captures the report layout as a bitmap once and reuses it for saving or
 * sharing. release recycles that bitmap and drops the view, so later load callbacks do nothing.
 */
package com.mivaro.health.walkingmachine.sportsreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.database.bean.MachineSportsReportSummaryBean;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.walkingmachine.R;

import java.util.List;

public class ReportPresenter implements SportsReportContract.SportsReportContractPresenter {
    private String tag = ReportPresenter.class.getSimpleName();
    private SportsReportContract.SportsReportContractView view;
    private Context context;
    private Bitmap screenshot;

    public ReportPresenter(SportsReportContract.SportsReportContractView view) {
        this.view = view;
        // The view must be an Activity; only its application context is kept, for toasts, gallery
        // saving and sharing.
        context = ((Activity) view).getApplication();
    }

    @Override
    public void loadReport(String cid, String userId, String reportid) {
        if (NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {//1）有网的情况下走联网逻辑
            loadReportFromRemote(cid, userId, reportid);
        } else {//2）无网络的情况下走单机逻辑
            // Offline, only cid is passed on, and it is used as the lookup key; userId and
            // reportid are not used on this path.
            loadReportFromLocal(cid);
        }
    }

    private void loadReportFromRemote(String cid, String userId, String reportid) {
        // Detail type 3 is the same code the offline lookup passes to loadDetailByType.
        SyncDataManager.getInstance().loadMachineReportDetails(userId, null, 3, reportid, cid, null, new SyncCallback<List<MachineSportsReportDetailData>>() {
            @Override
            public void doSuccess(List<MachineSportsReportDetailData> result) {
                onReportListLoaded(result);
            }

            public void onReportListLoaded(List<MachineSportsReportDetailData> result) {
                // A released presenter has no view, so a late response is dropped without touching
                // the UI.
                if (view == null) {
                    return;
                }
                // An empty or null list skips parsing but still hides the loading indicator.
                if (result != null && !result.isEmpty()) {
                    MachineSportsReportDetailData data = result.get(0);
                    loadReportDetail(data);
                }

                view.hideLoading();
            }

            @Override
            public void doFail(Exception e, String desc) {
                e.printStackTrace();
                DebugLogger.logDebug(this, "loadMachineSportsReportFromRemote doFail desc= " + desc);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    private void loadReportFromLocal(String reportid) {
        SyncDataManager.getInstance().loadDetailByType(reportid, 3, new SyncCallback<List<MachineSportsReportDetailData>>() {
            @Override
            public void doSuccess(List<MachineSportsReportDetailData> result) {
                onReportListLoaded(result);
            }

            public void onReportListLoaded(List<MachineSportsReportDetailData> result) {
                if (view != null) {
                    if (result != null && !result.isEmpty()) {
                        MachineSportsReportDetailData data = result.get(0);
                        loadReportDetail(data);
                    }
                    view.hideLoading();
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                if (view != null) {
                    view.hideLoading();
                }
                e.printStackTrace();
                DebugLogger.logDebug(this, "loadMachineSportsReportFromLocal doFail desc= " + desc);
            }
        });
    }

    @Override
    public void loadReportDetail(MachineSportsReportDetailData data) {
        // Requires a non-null view; both load callbacks check it before calling here. The stored
        // summary is a JSON string that Gson maps onto the summary bean.
        String reportSumary = data.getReportSummary();//get the report summary
        Gson gson = new Gson();
        MachineSportsReportSummaryBean summary = gson.fromJson(reportSumary, MachineSportsReportSummaryBean.class);
        view.onSummaryLoaded(summary);

        MachineSportsReportSummaryBean.FoodInfo foodInfo = summary.getFoodInfo();
        view.onFoodInfoLoaded(foodInfo);
    }

    @Override
    public void onShareStateChanged(int state) {
        if (view == null) {
            return;
        }
        // The layout is captured once and kept, so repeated share actions reuse the same bitmap
        // until release recycles it.
        if (screenshot == null) {
            screenshot = ShareBitmapUtils.getDrawingCacheBitmap(((SwmSportsReportActivity) view).shareRootLayout);
        }
        // State 1 saves to the gallery and shows a toast; 2 and 3 pass 0 and 1 to the same share
        // call; any other state only closes the popup.
        switch (state) {
            case 1:
                ShareBitmapUtils.saveImageToGallery(context, screenshot);//save picture
                Toast.makeText(context, context.getString(R.string.sports_share_screen_shot_save_success), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ShareUtils.shareBitmapToWeixin(context, screenshot, 0);
                break;
            case 3:
                ShareUtils.shareBitmapToWeixin(context, screenshot, 1);
                break;
            default:
                break;
        }
        ShareUtils.dismissSharePopup();
    }


    @Override
    public void release() {
        ShareUtils.dismissSharePopup();
        // Only a captured screenshot is recycled; the view is cleared last so pending load
        // callbacks see null and return.
        if (screenshot != null) {
            screenshot.recycle();
        }
        this.view = null;
    }
}
