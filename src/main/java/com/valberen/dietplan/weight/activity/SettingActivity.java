/*
 * Runs the settings screen: setupSettings, called once from onCreate after prefs is opened, reads
 * each stored value to set the spinners, switch images and labels, then attaches listeners that
 * write a new value and refresh the matching view. Pattern-lock creation goes out to
 * LockPatternActivity under request code 1 and comes back through onActivityResult. Backup asks
 * for external-storage write permission under code 10004 and opens BackupActivity once it is
 * granted. A language change stores a code, resets the locale and relaunches the app, and the
 * hardware back key leads to DashboardActivity.
 */
package com.valberen.dietplan.weight.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.WeightSpinnerAdapter;
import com.valberen.dietplan.weight.widget.lockpattern.LockPatternActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand the
 * system's answer to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied
 * on this activity.
 */
public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Opened in onCreate before setupSettings runs. The click listeners read it again at click
     * time, so they act on the stored value rather than on the value seen when the screen was
     * built.
     */
    private SharedPreferences prefs;
    private Toolbar toolbar;
    /**
     * Kept as a field because onActivityResult changes its image after the pattern screen returns,
     * which is outside setupSettings.
     */
    private ImageButton lockSwitch;
    private TextView firstDayView;
    private TextView unitDetailView;
    /**
     * Built on the first showUnitDialog call and reused afterwards, so its inflated view and
     * buttons are created only once per activity instance.
     */
    private AlertDialog unitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // The toolbar's navigation button calls onBackPressed directly, which does not pass
        // through onKeyDown, so it does not take the DashboardActivity route that the hardware
        // back key takes.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_setting);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Mode 0 is MODE_PRIVATE. Every reader of keys such as UNIT_WEIGHT, PARAM_PATTERN_ENABLE or
        // BMR_CAL_ENABLE must open this same file name, or it will not see the values written
        // here.
        prefs = getSharedPreferences("worktrack_setting", 0);
        // Must come after prefs is assigned, because setupSettings reads prefs directly.
        // applyTypefaces then styles views that the layout has already created.
        setupSettings();
        applyTypefaces();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front and replaces the navigation icon set in onCreate with
        // ic_menu_white.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }

    /**
     * setup all settings
     */
    private void setupSettings() {
        /**********************************************
         * Unit option
         ***********************************************/
        // The position follows the weight unit the app reads (UNIT_WEIGHT): 0 (Metric) for kg, 1
        // (Imperial) for lb and st.
        int unit = AppUtils.getWeightUnit(this);

        WeightSpinnerAdapter spinnerArrayAdapter = new WeightSpinnerAdapter(this,
                R.layout.simple_spinner_item_center, getResources().getStringArray(R.array.unit_catalog));
        Spinner spinner = (Spinner) findViewById(R.id.st_unit_value);
        spinner.setAdapter(spinnerArrayAdapter);
        // Selection is set before the listener is attached. The spinner still reports its first
        // selection once laid out, and that changes no unit.
        spinner.setSelection(unit);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the keys the units are read from (UNIT_WEIGHT 2 kg or 1 lb, UNIT_HEIGHT 1 cm
                // or 2 in), only on a change, so the first selection keeps stones or mixed units.
                if (position != AppUtils.getWeightUnit(SettingActivity.this)) {
                    // Uses commit, not apply, so both values are written before the call returns
                    // and before the summary line below is rebuilt.
                    prefs.edit().putInt("UNIT_WEIGHT", position == 0 ? 2 : 1).putInt("UNIT_HEIGHT", position + 1).commit();
                    unitDetailView.setText(UnitUtils.getWeightUnit() + ", " + UnitUtils.getLengthUnit());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Assigned after the unit listener is attached. That listener only fires once the spinner
        // is laid out, so the field is set by the time it is used.
        unitDetailView = (TextView) findViewById(R.id.st_unit_detail);
        // The summary comes from UnitUtils. It is refreshed here, on a unit change and by the unit
        // dialog's OK button.
        unitDetailView.setText(UnitUtils.getWeightUnit() + ", " + UnitUtils.getLengthUnit());

        /**********************************************
         * Input option
         ***********************************************/
        // weight input type
        final int SETTING_INPUT_DEFAULT = 1;
        // The stored value is the spinner position: 0 is the wheel picker and 1 is direct entry.
        // With nothing stored, direct entry is selected.
        int inputType = prefs.getInt("PARAM_WEIGHT_INPUT", SETTING_INPUT_DEFAULT);
        WeightSpinnerAdapter spinnerInputTypeArrayAdapter = new WeightSpinnerAdapter(this,
                R.layout.simple_spinner_item_center, new String[]{getString(R.string.label_weight_picker_wheel),
                getString(R.string.label_weight_picker_direct)});
        spinner = (Spinner) findViewById(R.id.st_input_value);
        spinner.setAdapter(spinnerInputTypeArrayAdapter);
        spinner.setSelection(inputType);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the unit spinner, this writes on every selection, including the first one
                // the spinner reports after layout. That first write stores the position the
                // spinner was just set to.
                AppUtils.putInt(getBaseContext(), "PARAM_WEIGHT_INPUT",
                        position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*******************************************
         * Pattern lock
         *******************************************/
        boolean isLockEnable = prefs.getBoolean(
                "PARAM_PATTERN_ENABLE", false);
        // The switch is an ImageButton whose on or off image mirrors PARAM_PATTERN_ENABLE. The
        // sound and BMR switches below follow the same scheme.
        lockSwitch = (ImageButton) findViewById(R.id.st_lock_switch);
        if (isLockEnable) {
            lockSwitch.setImageResource(R.drawable.bk_switch_on);
        } else {
            lockSwitch.setImageResource(R.drawable.bk_switch_off);
        }

        View patternLayout = findViewById(R.id.st_lock_layout);
        patternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check enable or disable
                boolean isPattern = prefs.getBoolean(
                        "PARAM_PATTERN_ENABLE", false);
                // Turning the lock on does not set the flag here. The flag only becomes true in
                // onActivityResult, and only when a pattern comes back. Turning it off is
                // immediate and leaves the stored PARAM_PATTERN string in place.
                if (!isPattern) {
                    Intent intent = new Intent(
                            LockPatternActivity.ACTION_CREATE_PATTERN, null, SettingActivity.this,
                            LockPatternActivity.class);
                    // Request code 1 is the value onActivityResult switches on to store the new
                    // pattern.
                    startActivityForResult(intent, 1);
                } else {
                    lockSwitch.setImageResource(R.drawable.bk_switch_off);
                    prefs.edit().putBoolean(
                            "PARAM_PATTERN_ENABLE", false)
                            .commit();
                }
            }
        });

        /*******************************************
         * Sound effect
         *******************************************/
        boolean isPlaySound = prefs.getBoolean(
                "PARAM_SOUND_EFFECT", true);
        final ImageButton soundSwitch = (ImageButton) findViewById(R.id.st_sound_switch);
        if (isPlaySound) {
            soundSwitch.setImageResource(R.drawable.bk_switch_on);
        } else {
            soundSwitch.setImageResource(R.drawable.bk_switch_off);
        }

        View soundLayout = findViewById(R.id.st_sound_layout);
        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the flag with the same default of true used at setup, then writes its
                // inverse. With nothing stored, the first tap stores false and shows the off
                // image.
                boolean isPlaySound = prefs.getBoolean(
                        "PARAM_SOUND_EFFECT", true);

                prefs.edit().putBoolean("PARAM_SOUND_EFFECT",
                        !isPlaySound).commit();
                if (!isPlaySound)
                    soundSwitch.setImageResource(R.drawable.bk_switch_on);
                else
                    soundSwitch.setImageResource(R.drawable.bk_switch_off);
            }
        });

        /*******************************************
         * BMR calculator
         *******************************************/
        boolean isEnable = prefs.getBoolean("BMR_CAL_ENABLE", false);
        final ImageButton bmrSwitch = (ImageButton) findViewById(R.id.st_bmr_switch);
        if (isEnable) {
            bmrSwitch.setImageResource(R.drawable.bk_switch_on);
        } else {
            bmrSwitch.setImageResource(R.drawable.bk_switch_off);
        }
        View bmrLayout = findViewById(R.id.st_bmr_layout);
        bmrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle scheme as the sound switch. The stored flag decides the new state,
                // and the image is set to match what was just written.
                if (prefs.getBoolean("BMR_CAL_ENABLE", false)) {
                    prefs.edit()
                            .putBoolean("BMR_CAL_ENABLE", false)
                            .commit();
                    bmrSwitch.setImageResource(R.drawable.bk_switch_off);
                } else {
                    prefs.edit().putBoolean("BMR_CAL_ENABLE", true)
                            .commit();
                    bmrSwitch.setImageResource(R.drawable.bk_switch_on);
                }
            }
        });

        /**********************************************
         * Change theme
         ***********************************************/
        findViewById(R.id.th_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each theme button stores its own code and then calls applyTheme. th_4 stores 4,
                // so the codes written here are 0, 1, 2 and 4.
                AppUtils.putInt(SettingActivity.this,
                        "PARAM_THEME", 0);
                applyTheme(0);
            }
        });

        findViewById(R.id.th_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.putInt(SettingActivity.this,
                        "PARAM_THEME", 1);
                applyTheme(1);
            }
        });
        findViewById(R.id.th_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.putInt(SettingActivity.this,
                        "PARAM_THEME", 2);
                applyTheme(2);
            }
        });
        findViewById(R.id.th_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.putInt(SettingActivity.this,
                        "PARAM_THEME", 4);
                applyTheme(4);
            }
        });

        /**************************************
         * Unit setting
         **************************************/
        findViewById(R.id.unit_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnitDialog();
            }
        });

        /*************************************
         * Backup
         *************************************/
        findViewById(R.id.st_backup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh permission request is issued only when the permission is missing. A
                // later grant reaches onPermissionsGranted, and a denial reaches
                // onPermissionsDenied, under code 10004.
                String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(SettingActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startActivity(new Intent(SettingActivity.this, BackupActivity.class));
                } else {
                    EasyPermissions.requestPermissions(SettingActivity.this, getString(R.string.msg_permission_download_write),
                            10004, perms);
                }
            }
        });

        /**************************************
         * Reminder
         **************************************/
        findViewById(R.id.st_remind_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, RemindActivity.class));
            }
        });

        /**************************************
         * Language
         **************************************/
        findViewById(R.id.st_lang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });

        /**************************************
         * First day of week
         **************************************/
        firstDayView = (TextView) findViewById(R.id.st_first_day_value);
        // Sets the calendar to the stored weekday, a Calendar constant from 1 (Sunday) to 7,
        // falling back to the locale's first day. "EEE" then gives the short name in the default
        // locale; for example, 2 gives "Mon" in English.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, AppUtils.getInt(this, "SETTING_FIRST_DAY_OF_WEEK",
                calendar.getFirstDayOfWeek()));
        firstDayView.setText(new SimpleDateFormat("EEE").format(calendar.getTime()));
        findViewById(R.id.st_first_day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFirstDayDialog();
            }
        });

        /********************************************
         * Show app version
         *******************************************/
        showAppVersion();

        /**************************************
         * Translate language detail ack
         **************************************/
        updateAckVisibility();
    }

    /**
     * Dialog for select language
     */
    public void showLanguageDialog() {
        // Labels are index-aligned with langs_code below, with 13 entries each. The checked row's
        // index picks the code that is stored.
        String[] langs = {getString(R.string.label_lang_default), getString(R.string.label_lang_en),
                getString(R.string.label_lang_de), getString(R.string.label_lang_fr),
                getString(R.string.label_lang_es), getString(R.string.label_lang_ru),
                getString(R.string.label_lang_pt), getString(R.string.label_lang_ja),
                getString(R.string.label_lang_ko), getString(R.string.label_lang_pl),
                getString(R.string.label_lang_cs), getString(R.string.label_lang_zh),
                getString(R.string.label_lang_ar)};
        final String[] langs_code = {"default", "en", "de", "fr",
                "es", "ru", "pt", "ja", "ko", "pl", "cs", "zh", "ar"};

        // check default
        String lang = StringStore.getStringPref("PARAM_LANG", Locale.getDefault().getLanguage());

        // if lang not set, set default
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        // Example: nothing stored on an English device gives lang "en", so index 1 is checked, not
        // the "default" row at index 0.
        int selected = 0;
        for (int i = 0; i < langs_code.length; i++) {
            if (langs_code[i].equals(lang)) {
                selected = i;
                break;
            }
        }

        new AlertDialog.Builder(AppUtils.getDialogContext(this))
                .setTitle(R.string.title_lang_set)
                .setSingleChoiceItems(langs, selected, null)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // The single-choice list was set up with a null item listener, so
                                // the chosen row is read from the list view when OK is pressed.
                                int position = ((AlertDialog) dialog)
                                        .getListView()
                                        .getCheckedItemPosition();
                                StringStore.setStringPref("PARAM_LANG",
                                        langs_code[position]);

                                // reset
                                AppUtils.resetLocale(SettingActivity.this);

                                // restart application
                                Intent mStartActivity = getBaseContext()
                                        .getPackageManager()
                                        .getLaunchIntentForPackage(
                                                getBaseContext()
                                                        .getPackageName());
                                mStartActivity
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mStartActivity);
                                System.exit(0);
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Set first day of week
     */
    public void showFirstDayDialog() {
        // Filled starting from Sunday, so index i holds the name of Calendar weekday i + 1. This
        // is why the stored value minus one is the checked row.
        String[] days = new String[7];
        Calendar cal = Calendar.getInstance();
        int firstDay = AppUtils.getInt(this, "SETTING_FIRST_DAY_OF_WEEK", cal.getFirstDayOfWeek());
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE");
        // first day of week is 1 or sunday
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Example: Sunday is index 0 and Saturday is index 6. Each pass advances one day, which
        // keeps the seven names in order across month ends.
        for (int i = 0; i < 7; i++) {
            days[i] = dateFormat.format(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        new AlertDialog.Builder(AppUtils.getDialogContext(this))
                .setTitle(R.string.label_first_day_week)
                .setSingleChoiceItems(days, firstDay - 1, null)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // Adding 1 turns the row back into a Calendar weekday constant.
                                // Checking the third row stores 3, which is Tuesday.
                                int position = ((AlertDialog) dialog)
                                        .getListView()
                                        .getCheckedItemPosition() + 1;
                                AppUtils.putInt(SettingActivity.this, "SETTING_FIRST_DAY_OF_WEEK", position);
                                Calendar cal = Calendar.getInstance();
                                // set first day of week
                                cal.set(Calendar.DAY_OF_WEEK, position);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE");
                                // Rebuilds the summary the same way setupSettings does, so it
                                // matches the value just stored.
                                firstDayView.setText(dateFormat.format(cal.getTime()));
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Select unit detail
     */
    private void showUnitDialog() {
        // The dialog shows the inflated dialog_unit_select layout. OK only rebuilds the unit
        // summary from UnitUtils, and this method reads nothing back from the dialog's view.
        if (unitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setView(getLayoutInflater().inflate(R.layout.dialog_unit_select, null));
            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // set unit
                    unitDetailView.setText(UnitUtils.getWeightUnit() + ", " + UnitUtils.getLengthUnit());
                }
            });
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses the cached dialog, which stays in unitDialog so the next call only
                    // shows it again.
                    unitDialog.dismiss();
                }
            });
            unitDialog = builder.show();
        } else {
            unitDialog.show();
        }
    }

    /**
     * Whether show ack
     */
    private void updateAckVisibility() {
        // The acknowledgement header and its section are shown only when AppUtils.isLanguage
        // reports "ru", and are otherwise removed from the layout with GONE.
        boolean isRuLang = AppUtils.isLanguage("ru");
        findViewById(R.id.sh_ack).setVisibility(isRuLang ? View.VISIBLE : View.GONE);
        findViewById(R.id.sh_ack_layout).setVisibility(isRuLang ? View.VISIBLE : View.GONE);
    }

    /**
     * Apply new theme
     */
    private void applyTheme(int code) {
        ThemeUtils.applyTheme(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, since repeats are skipped. If a
        // DashboardActivity is already in the task, CLEAR_TOP finishes everything above it, this
        // screen included. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Apply typefaces
     */
    private void applyTypefaces() {
        // apply font
        Typeface tf = AppUtils.getTypeface(this);
        ((TextView) findViewById(R.id.sh_general)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_lock_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_unit_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.sh_about)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_version_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_version_value)).setTypeface(tf);
        ((TextView) findViewById(R.id.sh_theme)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_bmr_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_unit_detail)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_backup_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_remind_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_lang_label)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_lang_value)).setTypeface(tf);
        ((TextView) findViewById(R.id.st_input_label)).setTypeface(tf);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Code 1 is the pattern-creation request started from the lock row.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // String.valueOf(char[]) builds the string from the pattern's characters. The
                    // pattern is committed before the enable flag.
                    char[] pattern = intent.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
                    prefs.edit()
                            .putString("PARAM_PATTERN",
                                    String.valueOf(pattern)).commit();
                    prefs.edit()
                            .putBoolean("PARAM_PATTERN_ENABLE", true)
                            .commit();
                    // The null check covers a result that arrives before setupSettings has
                    // assigned the switch.
                    if (lockSwitch != null)
                        lockSwitch.setImageResource(R.drawable.bk_switch_on);
                } else {
                    // Any result other than RESULT_OK, such as the user backing out, stores the
                    // lock as off and shows the off image.
                    prefs.edit()
                            .putBoolean("PARAM_PATTERN_ENABLE", false)
                            .commit();
                    if (lockSwitch != null)
                        lockSwitch.setImageResource(R.drawable.bk_switch_off);
                }
                break;
            // Code 10004 is also the permission request code. A result delivered here opens
            // BackupActivity without checking resultCode.
            case 10004:
                // permission download result
                startActivity(new Intent(this, BackupActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Show app version
     */
    private void showAppVersion() {
        try {
            // Shows the installed versionName. If the lookup throws, the trace is printed and the
            // label keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.st_version_value)).setText(pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so EasyPermissions can route it to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // premission granted
        if (requestCode == 10004) {
            // The grant path for the backup row: BackupActivity opens once write permission is
            // granted under code 10004.
            startActivity(new Intent(this, BackupActivity.class));
        }
    }

    /**
     * A denial does nothing, so the user stays on this screen without a message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
