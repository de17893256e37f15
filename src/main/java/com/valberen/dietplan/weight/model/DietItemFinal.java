/*
 * An ActiveAndroid Model bound to the DietItemFinal table, with no declared columns.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DietItemFinal")
public class DietItemFinal extends Model {

}
