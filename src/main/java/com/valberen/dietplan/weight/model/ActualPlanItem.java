/*
 * An ActiveAndroid Model bound to the ActualPlanItem table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "ActualPlanItem")
public class ActualPlanItem extends Model {

}
