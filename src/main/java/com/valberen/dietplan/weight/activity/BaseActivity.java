package com.valberen.dietplan.weight.activity;

import android.os.Bundle;

import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

/**
 * Base of the weight screens. Everything comes from common.ui.activity.BaseActivity (extras
 * helpers, query parameters, slide transitions); this adds the stored theme colour and the
 * two-argument boolean extra the weight screens call.
 */
public class BaseActivity extends com.valberen.dietplan.common.ui.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A language chosen in the settings (PARAM_LANG) holds on every weight screen, also after
        // the settings' restart, which opens the app's launcher rather than NavigatorActivity.
        if (getSharedPreferences("DIET_SETTING", MODE_PRIVATE).contains("PARAM_LANG")) {
            AppUtils.resetLocale(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The theme colour chosen in the settings (PARAM_THEME), once the screen has set its action bar.
        ThemeUtils.applyTheme(this);
    }

    /**
     * Returns defaultValue when the intent has no extras or no entry for key.
     */
    protected boolean getBooleanExtra(String key, boolean defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }
}
