/*
 * Language chooser that also resets stored data. Creating it deletes all weights and the goal.
 * Each of the three buttons then switches the app's locale to Chinese, English or French and opens
 * InitActivity. The three click handlers differ only in the locale they apply.
 */
package com.valberen.dietplan.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;

import java.util.Locale;

public class LangActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lang);
        // Runs on every creation, including re-creation after a configuration change, so stored
        // weights and the goal are gone before a language is picked.
        WeightRepository.clearAll();
        GoalQuery.deleteGoal();
        findViewById(R.id.change_cn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the language code is used, so a region-specific default locale is replaced
                // by the bare language.
                String lang = Locale.CHINESE.getLanguage();
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                // Sets the process default and the base context's resources to the new locale, so
                // resources looked up afterwards resolve in that language. This activity is not
                // finished and stays on the back stack.
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);
                Intent intent = new Intent(LangActivity.this, InitActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.change_en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lang = Locale.ENGLISH.getLanguage();
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);
                Intent intent = new Intent(LangActivity.this, InitActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.change_fr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lang = Locale.FRENCH.getLanguage();
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);
                Intent intent = new Intent(LangActivity.this, InitActivity.class);
                startActivity(intent);
            }
        });
    }
}
