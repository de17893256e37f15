/*
 * An ActiveAndroid Model bound to the DietPlanFinal table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DietPlanFinal")
public class DietPlanFinal extends Model {

}
