/*
 * Loads typefaces from the app's font assets and applies them to views. init must store a Context
 * before any getter runs, because each getter reads the assets through it. The Asap and Granjon
 * getters cache their Typeface in a public static field after the first load, while the Museo Slab
 * getter loads the asset again on every call. Each apply method picks one getter and sets its
 * result on the view when the view shows text.
 */
package com.valberen.dietplan.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class FontManager {
	
	/**
	 * Held statically, set only by init and read by every getter.
	 */
	private static Context context;

	public static void init(Context context) {
		FontManager.context = context;
	}

	
	public static Typeface museoSlabTypeface;
	public static Typeface getMuseoSlabTypeface(){
		try {
			// No null check guards this load, so every call creates the Typeface anew and
			// overwrites the field.
			museoSlabTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Museo_Slab_500.otf");
		} catch(Exception e){
			e.printStackTrace();
			// A missing asset or a null context ends here with the default font instead of an
			// exception.
			museoSlabTypeface = Typeface.DEFAULT;
		}
		
		if(museoSlabTypeface == null){
			museoSlabTypeface = Typeface.DEFAULT;
		}
		return museoSlabTypeface;
	}
	public static Typeface asapBoldTypeface;
	public static Typeface getAsapBoldTypeface(){
		try {
			if(asapBoldTypeface == null) {
				asapBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Bold.otf");
			}
		} catch(Exception e){
			e.printStackTrace();
			// The fallback is stored in the cached field, so after one failure later calls return
			// DEFAULT without trying the asset again.
			asapBoldTypeface = Typeface.DEFAULT;
		}

		if(asapBoldTypeface == null){
			asapBoldTypeface = Typeface.DEFAULT;
		}
		return asapBoldTypeface;
	}
	/**
	 * Views that are not TextViews, such as layouts, are left unchanged, and child views are not
	 * visited.
	 */
	public static void applyMuseoSlab(View itemView){
		
		if(itemView instanceof TextView){
			((TextView)itemView).setTypeface(getMuseoSlabTypeface());
		}
    	if(itemView instanceof EditText) {
    		((EditText)itemView).setTypeface(getMuseoSlabTypeface());
    	} else if(itemView instanceof CheckBox) {
    		((CheckBox)itemView).setTypeface(getMuseoSlabTypeface());
    	} else if(itemView instanceof RadioButton) {
    		((RadioButton)itemView).setTypeface(getMuseoSlabTypeface());
    	} else if(itemView instanceof Button) {
    		((Button)itemView).setTypeface(getMuseoSlabTypeface());
    	}
	}
	public static Typeface asapRegularTypeface;
	public static Typeface getAsapRegularTypeface() {

		// Unlike the other getters, this load has no try block, so any exception from it, such as
		// one from a null context, reaches the caller instead of falling back to DEFAULT.
		if (asapRegularTypeface == null) {
			asapRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
		}

		if (asapRegularTypeface == null) {
			asapRegularTypeface = Typeface.DEFAULT;
		}

		return asapRegularTypeface;
	}
	public static void applyAsapRegular(View itemView){

		if(itemView instanceof TextView){
			((TextView)itemView).setTypeface(getAsapRegularTypeface());
		}
		if(itemView instanceof EditText) {
			((EditText)itemView).setTypeface(getAsapRegularTypeface());
		} else if(itemView instanceof CheckBox) {
			((CheckBox)itemView).setTypeface(getAsapRegularTypeface());
		} else if(itemView instanceof RadioButton) {
			((RadioButton)itemView).setTypeface(getAsapRegularTypeface());
		} else if(itemView instanceof Button) {
			((Button)itemView).setTypeface(getAsapRegularTypeface());
		}
	}

	public static Typeface granjonTypeface;
	public static Typeface getGranjonTypeface() {

		if (granjonTypeface == null) {
			granjonTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/granjon-lt-std-roman.otf");
		}

		if (granjonTypeface == null) {
			granjonTypeface = Typeface.DEFAULT;
		}

		return granjonTypeface;
	}
	/**
	 * Follows the same rules as applyMuseoSlab, but uses the cached Granjon typeface.
	 */
	public static void applyGranjon(View itemView){

		if(itemView instanceof TextView){
			((TextView)itemView).setTypeface(getGranjonTypeface());
		}
		if(itemView instanceof EditText) {
			((EditText)itemView).setTypeface(getGranjonTypeface());
		} else if(itemView instanceof CheckBox) {
			((CheckBox)itemView).setTypeface(getGranjonTypeface());
		} else if(itemView instanceof RadioButton) {
			((RadioButton)itemView).setTypeface(getGranjonTypeface());
		} else if(itemView instanceof Button) {
			((Button)itemView).setTypeface(getGranjonTypeface());
		}
	}

     

}
