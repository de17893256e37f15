/*
 * An ActiveAndroid Model bound to the DietItem table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DietItem")
public class DietItem extends Model {
}
