/*
 * Entry gate that can ask for the lock pattern before sending the user on. onStart launches
 * LockPatternActivity to compare patterns when the pattern setting is on, and otherwise goes
 * straight to openHome. openHome opens the dashboard when a complete goal exists and the setup
 * screen otherwise, then finishes this activity. The awaitingPattern flag is saved across
 * recreation and stops onStart from opening a second lock screen while one is still showing.
 */
package com.valberen.dietplan.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.lockpattern.LockPatternActivity;

public class NavigatorActivity extends Activity {
    private SharedPreferences prefs;

    private char[] pattern;

    private boolean awaitingPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("worktrack_setting", 0);
        String recordedPattern = prefs.getString("PARAM_PATTERN", "");
        // The stored pattern, or an empty array when no pattern is saved.
        pattern = recordedPattern.toCharArray();
        awaitingPattern = savedInstanceState != null && savedInstanceState.getBoolean("awaitingPattern", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("awaitingPattern", awaitingPattern);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppUtils.resetLocale(this);

        if (prefs.getBoolean("PARAM_PATTERN_ENABLE", false)) {
            // onStart runs again when the lock screen returns, before onActivityResult, so without
            // this check the pattern would be asked for a second time.
            if (!awaitingPattern) {
                awaitingPattern = true;
                launchLockPattern(pattern);
            }
        } else {
            openHome();
        }
    }

    private void launchLockPattern(char[] pattern) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, pattern);
        startActivityForResult(intent, 2);
    }

    private void openHome() {
        boolean isFilled = false;
        Goal defaultGoal = GoalQuery.getGoal();
        if (defaultGoal != null && defaultGoal.isFilled()) {
            isFilled = true;
        }
        if (isFilled) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finishing keeps this gate off the back stack behind the screen it opened.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            awaitingPattern = false;
            // Only a successful comparison continues; cancel and result codes 2 and 3 all close
            // the gate.
            switch (resultCode) {
                case RESULT_OK:
                    openHome();
                    break;
                case RESULT_CANCELED:
                    finish();
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    finish();
                    break;
            }
        }
    }
}
