/*
 * An ActiveAndroid Model bound to the ActualPlan table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "ActualPlan")
public class ActualPlan extends Model {

}
