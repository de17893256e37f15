/*
 * An ActiveAndroid Model bound to the DietMealPlan table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DietMealPlan")
public class DietMealPlan extends Model {

}
