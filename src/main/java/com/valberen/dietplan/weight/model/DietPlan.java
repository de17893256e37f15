/*
 * An ActiveAndroid Model bound to the DietPlan table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DietPlan")
public class DietPlan extends Model {

}
