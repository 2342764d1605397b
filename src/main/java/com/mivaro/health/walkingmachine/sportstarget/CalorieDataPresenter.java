/*
 * Fetches the food calorie list through the sync manager and shows one entry, chosen uniformly at
 * random, in the food view. release clears the view, so a response arriving afterwards is logged
 * but not shown.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

import java.util.List;
import java.util.Random;

public class CalorieDataPresenter implements SportsTargetContract.Presenter {
    private SportsTargetContract.FoodCalorieView view;

    public CalorieDataPresenter(SportsTargetContract.FoodCalorieView view) {
        this.view = view;
    }

    public void loadRandomFood() {
        SyncDataManager.getInstance().queryFoodCalorieDataList(new SyncCallback<List<FoodCalorieData>>() {
            @Override
            public void doSuccess(List<FoodCalorieData> result) {
                onFoodCalorieListLoaded(result);
            }

            public void onFoodCalorieListLoaded(List<FoodCalorieData> foodCalorieList) {
                // Null or empty results end here; the view is never called, so the fragment's food
                // count stays unset.
                if (foodCalorieList == null || foodCalorieList.size() == 0) {
                    DebugLogger.logDebug(this, "getFoodCalorieData result is empty");
                    return;
                }
                //arbitrarily select a piece of food
                Random random = new Random();
                // nextInt(size) yields 0 to size - 1, e.g. a list of 5 gives an index from 0 to 4.
                FoodCalorieData foodCalorieData = foodCalorieList.get(random.nextInt(foodCalorieList.size()));
                DebugLogger.logDebug(this, "getFoodCalorieData foodCalorieData:" + foodCalorieData);
                if (view != null) {
                    view.showFoodData(foodCalorieData);
                }
            }

            @Override
            public void doFail(Exception e, String desc) {
                // Failures are only logged; nothing reaches the view.
                DebugLogger.logDebug(this, "getFoodCalorieData failed desc:" + desc);
            }
        });
    }

    @Override
    public void release() {
        this.view = null;
    }

}
