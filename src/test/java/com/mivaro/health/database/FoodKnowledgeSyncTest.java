package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;

import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.syncdata.SyncDataManager;

import org.junit.Test;

import java.util.List;

import server.Await;
import server.Json;

/** Running: the food table (calories burnt shown as food) and the sports tips are fetched and kept. */
public class FoodKnowledgeSyncTest extends SyncTestBase {

    @Test
    public void foodTableAndTipsAreKeptForTheReports() {
        server.getStore().put("foodCalories", Json.obj("id", 3, "foodName", "Apple", "calorie", 52.0,
                "unitName", "100 g", "img", ""), "id");
        server.getStore().put("sportsKnowledge", Json.obj("id", 7, "title", "Warm up", "url", "", "sportType", 1), "id");
        server.getStore().put("sportsKnowledge", Json.obj("id", 8, "title", "Gears", "url", "", "sportType", 3), "id");

        Result<List<FoodCalorieData>> foods = new Result<>();
        SyncDataManager.getInstance().syncFoodCalorieDataList(foods);
        assertEquals(1, foods.await().size());
        Result<List<SportsKnowledge>> tips = new Result<>();
        SyncDataManager.getInstance().syncSportsKnowledge(true, 0, tips);
        tips.await();

        // The report screens read them from the database (the food table is written after the answer).
        Await.until(() -> EntityDao.getDaoSession().getFoodCalorieDataDao().count() == 1);
        Result<FoodCalorieData> apple = new Result<>();
        SyncDataManager.getInstance().queryFoodCalorieData(3, apple);
        apple.await();
        assertEquals("Apple", apple.data.getFoodName());
        Result<List<SportsKnowledge>> runningTips = new Result<>();
        SyncDataManager.getInstance().querySportsKnowledgeByType(1, runningTips);
        assertEquals("Warm up", runningTips.await().get(0).getTitle());
        assertEquals(1, runningTips.data.size());
    }
}
