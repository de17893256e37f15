/*
 * Declares an ActiveAndroid model for the AdTemplate table with no fields of its own.
 */
package com.valberen.dietplan.weight.model.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "AdTemplate")
public class AdTemplate extends Model {

}
