/*
 * Declares callback-based operations on sports knowledge and food calorie data. Each method
 * returns nothing and reports its outcome through the SyncCallback it is given, with query and
 * sync variants.
 */
package com.mivaro.health.database.syncdata.sports.food;

import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.syncdata.SyncCallback;

import java.util.List;

public interface FoodKnowledgeApi {
    void querySportsKnowledgeByType(int sportsType, SyncCallback callback);

    void syncSportsKnowledge(boolean autoExe, int sportsType, SyncCallback callback);

    void queryFoodCalorieData(long id, SyncCallback<FoodCalorieData> callback);

    void syncFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> callback);

    void queryFoodCalorieDataList(SyncCallback<List<FoodCalorieData>> callback);
}
