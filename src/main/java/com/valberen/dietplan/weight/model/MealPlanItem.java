/*
 * Maps the MealPlanItem table through ActiveAndroid and declares no columns of its own.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "MealPlanItem")
public class MealPlanItem extends Model {
}
