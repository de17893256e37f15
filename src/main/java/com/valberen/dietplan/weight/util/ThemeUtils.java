/*
 * Maps a theme number to the colors, drawables and resource ids used to tint screens, and applies
 * the primary and status bar colors to an activity. Each lookup recognises themes 0, 1, 2 and 4
 * and otherwise returns its theme 0 choice, because every method seeds its result with that value
 * before checking. The number usually comes from the PARAM_THEME preference with default 0, which
 * applyTheme and getThemeFadeRes read themselves and callers such as SocialSignupFragment read
 * before passing it in. When a theme number is added, every lookup needs a new branch, or the new
 * number falls back to theme 0 in each one left out.
 */
package com.valberen.dietplan.weight.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valberen.dietplan.pro.wwpoints.R;

public class ThemeUtils {
    /**
     * Reads the saved theme once and uses it for both colors, so the action bar and the status bar
     * always come from the same theme.
     */
    public static void applyTheme(AppCompatActivity activity) {
        try {
            // A missing preference gives theme 0.
            int theme = AppUtils.getInt(activity, "PARAM_THEME", 0);
            ActionBar supportActionBar = activity.getSupportActionBar();
            // An activity without a support action bar skips this tint but still gets the status
            // bar color.
            if (supportActionBar != null) {

                supportActionBar.setBackgroundDrawable(new ColorDrawable(getPrimaryColor(theme)));
            }

            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(getStatusBarColor(theme));
            }
        }
        catch (Exception e) {
            // Any exception is printed and swallowed, so callers never see a theming failure.
            e.printStackTrace();
        }
    }

    public static int getPrimaryColor(int theme) {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB; here the alpha byte is written out as ff,
        // fully opaque.
        int color = Color.parseColor("#ff27ae60");
        // Example: theme 3 matches none of the branches below, so the seeded value is returned,
        // the same as for theme 0.
        if (theme == 0) {
            color = Color.parseColor("#ff27ae60");
        }
        else if (theme == 1) {
            color = Color.parseColor("#ff3498db");
        }
        else if (theme == 2) {
            color = Color.parseColor("#ff9b59b6");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ffFF4081");
        }

        return color;
    }

    public static int getDeepColor(int theme) {
        // Follows the same pattern as getPrimaryColor: seeded with the theme 0 value and
        // overridden only for 1, 2 or 4.
        int color = Color.parseColor("#ff165731");
        if (theme == 0) {
            color = Color.parseColor("#ff165731");
        }
        else if (theme == 1) {
            color = Color.parseColor("#ff17405C");
        }
        else if (theme == 2) {
            color = Color.parseColor("#ff491C5C");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ff521C2E");
        }
        return color;
    }

    public static int getDarkColor(int theme) {
        // A six-digit string like this one gets full opacity from parseColor, the same as an ff
        // alpha prefix.
        int color = Color.parseColor("#158a46");
        if (theme == 0) {
            color = Color.parseColor("#158a46");
        }
        else if (theme == 1) {
            color = Color.parseColor("#206592");
        }
        else if (theme == 2) {
            color = Color.parseColor("#7c23a1");
        }
        else if (theme == 4) {
            color = Color.parseColor("#fc2786");
        }
        return color;
    }

    public static int getAccentDarkColor(int theme) {
        int color = Color.parseColor("#1B5E20");
        if (theme == 0) {
            color = Color.parseColor("#1B5E20");
        }
        else if (theme == 1) {
            color = Color.parseColor("#013455");
        }
        else if (theme == 2) {
            color = Color.parseColor("#41025c");
        }
        else if (theme == 4) {
            color = Color.parseColor("#990246");
        }
        return color;
    }

    public static int getLightAccentColor(int theme) {
        int color = Color.parseColor("#7ce2a7");
        if (theme == 0) {
            color = Color.parseColor("#7ce2a7");
        }
        else if (theme == 1) {
            color = Color.parseColor("#68e2e2");
        }
        else if (theme == 2) {
            color = Color.parseColor("#e3a2fe");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ffa4ca");
        }
        return color;
    }

    public static int getAccentColor(int theme) {
        int color = Color.parseColor("#ff2ecc71");
        if (theme == 0) {
            color = Color.parseColor("#ff2ecc71");
        }
        else if (theme == 1) {
            color = Color.parseColor("#ff3498db");
        }
        else if (theme == 2) {
            color = Color.parseColor("#ffAA00FF");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ffC51162");
        }
        return color;
    }

    public static int getLightBackgroundColor(int theme) {
        int color = Color.parseColor("#E3FADC");
        if (theme == 0) {
            color = Color.parseColor("#E3FADC");
        }
        else if (theme == 1) {
            color = Color.parseColor("#E0F3FF");
        }
        else if (theme == 2) {
            color = Color.parseColor("#F5E6FC");
        }
        else if (theme == 4) {
            color = Color.parseColor("#FCE6F0");
        }
        return color;
    }

    public static int getStatusBarColor(int theme) {
        // applyTheme uses this for the status bar on API 21 and above, paired with getPrimaryColor
        // for the action bar.
        int color = Color.parseColor("#ff239654");
        if (theme == 0) {
            color = Color.parseColor("#ff239654");
        }
        else if (theme == 1) {
            color = Color.parseColor("#ff2980b9");
        }
        else if (theme == 2) {
            color = Color.parseColor("#ff8e44ad");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ffC51162");
        }
        return color;
    }

    public static int getButtonColor(int theme) {
        int color = Color.parseColor("#ff32b16c");
        if (theme == 0) {
            color = Color.parseColor("#ff32b16c");
        }
        else if (theme == 1) {
            color = Color.parseColor("#ff347DAD");
        }
        else if (theme == 2) {
            color = Color.parseColor("#ff804a96");
        }
        else if (theme == 4) {
            color = Color.parseColor("#ffdc3e80");
        }
        return color;
    }

    public static int getRippleColor(int theme) {
        // With eight digits the alpha byte comes first, so each ripple color here uses alpha 40
        // hex, 64 out of 255, making it about a quarter opaque.
        int color = Color.parseColor("#40025f29");
        if (theme == 0) {
            color = Color.parseColor("#40025f29");
        }
        else if (theme == 1) {
            color = Color.parseColor("#4002416a");
        }
        else if (theme == 2) {
            color = Color.parseColor("#40530175");
        }
        else if (theme == 4) {
            color = Color.parseColor("#40ce045e");
        }

        return color;
    }

    /**
     * Returns a drawable resource id, not a color.
     */
    public static int getBorderSelectorRes(int theme) {
        int res = R.drawable.bk_rectangle_border_green_selector;
        if (theme == 0) {
            res = R.drawable.bk_rectangle_border_green_selector;
        }
        else if (theme == 1) {
            res = R.drawable.bk_rectangle_border_blue_selector;
        }
        else if (theme == 2) {
            res = R.drawable.bk_rectangle_border_purple_selector;
        }
        else if (theme == 4) {
            res = R.drawable.bk_rectangle_border_pink_selector;
        }

        return res;
    }

    public static int getRoundBackgroundRes(int theme) {
        int res = R.drawable.bk_reg_round_green;
        if (theme == 0) {
            res = R.drawable.bk_reg_round_green;
        }
        else if (theme == 1) {
            res = R.drawable.bk_reg_round_blue;
        }
        else if (theme == 2) {
            res = R.drawable.bk_reg_round_purple;
        }
        else if (theme == 4) {
            res = R.drawable.bk_reg_round_pink;
        }

        return res;
    }

    public static int getCircleBorderRes(int theme) {
        int res = R.drawable.bk_circle_border_tl_green;
        if (theme == 0) {
            res = R.drawable.bk_circle_border_tl_green;
        }
        else if (theme == 1) {
            res = R.drawable.bk_circle_border_tl_blue;
        }
        else if (theme == 2) {
            res = R.drawable.bk_circle_border_tl_purple;
        }
        else if (theme == 4) {
            res = R.drawable.bk_circle_border_tl_pink;
        }

        return res;
    }

    public static Drawable getProgressDrawable(Context c, int theme) {
        // Unlike the id lookups, this one needs a Context because it loads the drawable itself;
        // the theme 0 drawable is loaded first as the fallback.
        Drawable drawable = ContextCompat.getDrawable(c, R.drawable.progress_bar_horizontal_green);
        if (theme == 0) {
            drawable = ContextCompat.getDrawable(c, R.drawable.progress_bar_horizontal_green);
        }
        else if (theme == 1) {
            drawable = ContextCompat.getDrawable(c, R.drawable.progress_bar_horizontal_blue);
        }
        else if (theme == 2) {
            drawable = ContextCompat.getDrawable(c, R.drawable.progress_bar_horizontal_purple);
        }
        else if (theme == 4) {
            drawable = ContextCompat.getDrawable(c, R.drawable.progress_bar_horizontal_pink);
        }
        return drawable;
    }

    public static int getDashboardRes(int theme) {
        // The values are resource ids from R, not colors, so this lookup needs no Context.
        int res = R.drawable.bk_dashboard_green;
        if (theme == 0) {
            res = R.drawable.bk_dashboard_green;
        }
        else if (theme == 1) {
            res = R.drawable.bk_dashboard_blue;
        }
        else if (theme == 2) {
            res = R.drawable.bk_dashboard_purple;
        }
        else if (theme == 4) {
            res = R.drawable.bk_dashboard_pink;
        }

        return res;
    }

    public static int getThemeFadeRes(Context c) {
        // Reads the theme itself instead of taking it as an argument, so the result always follows
        // the saved preference.
        int theme = AppUtils.getInt(c, "PARAM_THEME", 0);
        int res = R.drawable.fade_green;
        if (theme == 0) {
            res = R.drawable.fade_green;
        }
        else if (theme == 1) {
            res = R.drawable.fade_blue;
        }
        else if (theme == 2) {
            res = R.drawable.fade_purple;
        }
        else if (theme == 4) {
            res = R.drawable.fade_pink;
        }
        return res;
    }

    public static int getAbColorRes(int theme) {
        // Returns a color resource id, which must go through something like ContextCompat.getColor
        // before it can be used as a color value.
        int res = R.color.ab_green;
        if (theme == 0) {
            res = R.color.ab_green;
        }
        else if (theme == 1) {
            res = R.color.ab_blue;
        }
        else if (theme == 2) {
            res = R.color.ab_purple;
        }
        else if (theme == 4) {
            res = R.color.ab_pink;
        }

        return res;
    }
}
