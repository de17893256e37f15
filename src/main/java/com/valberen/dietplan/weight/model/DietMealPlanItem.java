/*
 * One entry of the DietMealPlanItem table, holding an int day, an int time, a recipe string and a
 * recipe number string. Each field has a getter and a setter that store and return the value
 * unchanged, with no range or null checks, so any bounds on day or time must be kept by the
 * callers.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DietMealPlanItem")
public class DietMealPlanItem extends Model {

    /**
     * day
     */
    @Column(name = "day")
    private int day;

    @Column(name = "time")
    private int time;

    @Column(name = "recipe")
    private String recipe;

    @Column(name = "recipeNum")
    private String recipeNum;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    public String getRecipeNum() {
        return recipeNum;
    }

    public void setRecipeNum(String recipeNum) {
        this.recipeNum = recipeNum;
    }
}
