/*
 * Pairs a releasable presenter with a view that receives the randomly chosen food's calorie data.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;

public class SportsTargetContract {
    interface Presenter extends Releasable {

    }

    interface FoodCalorieView<Presenter> {
        void showFoodData(FoodCalorieData foodCalorieData);
    }
}
