package com.valberen.dietplan.weight.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Text styles of the weight screens, built on the system sans-serif family: body text (regular),
 * titles (bold), labels (light) and values (medium). The style methods take any view and change
 * only TextViews (buttons, edit texts and radio buttons included); other views and null are left
 * alone.
 */
public class ViewUtils {

    private static Typeface textTypeface;
    private static Typeface titleTypeface;
    private static Typeface labelTypeface;
    private static Typeface numberTypeface;

    public static Typeface getTypeface() {
        if (textTypeface == null) {
            textTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return textTypeface;
    }

    public static Typeface getTitleTypeface() {
        if (titleTypeface == null) {
            titleTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        }
        return titleTypeface;
    }

    public static Typeface getNumberTypeface() {
        if (numberTypeface == null) {
            numberTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return numberTypeface;
    }

    private static Typeface getLabelTypeface() {
        if (labelTypeface == null) {
            labelTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return labelTypeface;
    }

    /**
     * Body text.
     */
    public static void styleText(View view) {
        setTypeface(view, getTypeface());
    }

    /**
     * Titles, headers and names.
     */
    public static void styleTitle(View view) {
        setTypeface(view, getTitleTypeface());
    }

    /**
     * Labels and secondary text.
     */
    public static void applyLabelStyle(View view) {
        setTypeface(view, getLabelTypeface());
    }

    /**
     * Numbers and highlighted values.
     */
    public static void applyValueStyle(View view) {
        setTypeface(view, getNumberTypeface());
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
