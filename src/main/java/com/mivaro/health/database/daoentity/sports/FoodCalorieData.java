package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;

@Keep
public class FoodCalorieData {
    private long id;
    private String foodName;
    private double calorie;
    private String unitName;
    private String img;

    public FoodCalorieData() {
    }

    public FoodCalorieData(long id, String foodName, double calorie, String unitName, String img) {
        this.id = id;
        this.foodName = foodName;
        this.calorie = calorie;
        this.unitName = unitName;
        this.img = img;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFoodName() {
        return this.foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public double getCalorie() {
        return this.calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
