/*
 * Shows the app's settings as preference headers loaded from XML, using two panes only on
 * extra-large screens. Only the general fragment or the base PreferenceFragment may be opened from
 * a header. The general fragment loads its preferences and links the first-day-of-week choice to a
 * stored long value, writing it once when the screen opens and again on every change.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;

import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.List;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * screenLayout packs several flags, so the mask keeps only the size bits; only XLARGE or a
     * larger size value counts as large.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only when the theme provides an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_setting);
            setHasOptionsMenu(true);

            bindPreference(findPreference("first_day_week"));
        }

        /**
         * Field initializers run when the fragment is constructed, before onCreate, so the
         * listener already exists when bindPreference uses it.
         */
        private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                // The listener keeps the chosen first weekday under POINT_FIRST_OF_WEEK (read by
                // the board, the calendars and the allowance screen) as a long; Integer.parseInt
                // throws on a non-numeric value.
                String stringValue = value.toString();
                AppUtils.saveLong(getActivity(), "POINT_FIRST_OF_WEEK", Integer.parseInt(stringValue));
                // Returning true lets the preference keep the new value.
                return true;
            }
        };

        private void bindPreference(Preference preference) {
            preference.setOnPreferenceChangeListener(changeListener);
            // Runs the listener once with the stored value, or the current first weekday if none,
            // so the saved setting matches the preference when the screen opens.
            changeListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), String.valueOf(PointSettings.getFirstDayOfWeek(getActivity()))));
        }
    }
}
