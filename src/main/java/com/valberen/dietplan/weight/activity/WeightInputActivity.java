/*
 * Screen for entering or editing one weight record and for the follow-up screens shown after
 * saving it. onCreate reads PARAM_ID and PARAM_DATE, loads the record by id or finds or builds one
 * for the date, and then shows either WeightInputFragment or, when SYNC_CONNECTION_OPTION is set,
 * ChangeMainFragment. The hosted fragments drive navigation by posting OffsetEvent and CountEvent
 * on EventBus, and the activity, registered between onStart and onStop, answers by swapping
 * fragments through showFragment, saving, deleting or finishing. Saving and deleting run in
 * ActiveAndroid transactions and recompute the progress of neighbouring records, so each record's
 * progress is measured against the record before it.
 */
package com.valberen.dietplan.weight.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.callback.WeightCallback;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.activity.event.ImageEvent;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.social.ui.LoginMainFragment;
import com.valberen.dietplan.weight.social.ui.SocialBackupFragment;
import com.valberen.dietplan.weight.social.ui.SocialLoginFragment;
import com.valberen.dietplan.weight.social.ui.SocialSignupFragment;
import com.valberen.dietplan.weight.util.AdLoader;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.WeightSparkLineWidgetProvider;
import com.valberen.dietplan.weight.widget.WeightWidgetProvider;
import com.valberen.dietplan.weight.widget.fragment.AnalysisMainFragment;
import com.valberen.dietplan.weight.widget.fragment.BodyProgressFragment;
import com.valberen.dietplan.weight.widget.fragment.ChangeMainFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDoneOperationFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDonePreFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDoneRemindFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightInputFragment;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightInputActivity extends BaseActivity implements WeightCallback, EasyPermissions.PermissionCallbacks
{
    /**
     * Stays null unless loadInterstitialAd runs, which in this class happens only after today's
     * weight is saved; until then showAdOrFinish simply finishes.
     */
    InterstitialAd interstitialAd;

    private Toolbar toolbar;
    private MenuItem deleteMenuItem;
    private MenuItem settingsMenuItem;
    private MenuItem shareMenuItem;
    /**
     * The record being edited; it is shared by the menu handlers, the event handlers, saveWeight
     * and deleteWeight, and onSaved replaces it.
     */
    private Weight weight;
    /**
     * Decides what back, the navigation button and the delete item do, and receives the forwarded
     * activity results.
     */
    private Fragment currentFragment;
    /**
     * Both stay 0 when the intent has no extras or lacks these keys.
     */
    private long weightId = 0;
    private long date = 0;
    private Goal goal;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * A non-empty category means the screen was opened for one category, so saving or going back
     * finishes directly, without the change screen or an ad.
     */
    private String category;
    private boolean showDetail;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.weight_input_layout);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_input_weight);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The listener set just below replaces the one this toggle installs on the toolbar, so the
        // navigation button runs onNavigationClicked instead of opening the drawer.
        ActionBarDrawerToggle dlToggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.app_name, R.string.app_name);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        drawer.addDrawerListener(dlToggle);
        // readIntentExtras must run before loadWeightData, because loading uses weightId and date.
        readIntentExtras();
        loadWeightData();
        setWeight(weight);

        String conn = getStringExtra("SYNC_CONNECTION_OPTION");
        showDetail=getBooleanExtra("PARAM_WEIGHT_DETAIL",false);
        // The category comes from the PARAM_CATE extra first and otherwise from the same-named
        // query parameter of the intent's data URI.
        if (TextUtils.isEmpty(conn)) {
            WeightInputFragment input = new WeightInputFragment();
            category = getStringExtra("PARAM_CATE");
            if(TextUtils.isEmpty(category)){
                category = getQueryParam("PARAM_CATE");
            }
            input.init(this, weight, goal, category,showDetail);
            currentFragment = input;
        } else {
            currentFragment = new ChangeMainFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, currentFragment).commit();
    }

    /**
     * On the input screen the click is handed to the fragment through OffsetEvent(1); on every
     * other screen it closes the activity, possibly after an ad.
     */
    private void onNavigationClicked(View v) {
        if(currentFragment instanceof WeightInputFragment){
            EventBus.getDefault().post(new OffsetEvent(1));
        }else {
            showAdOrFinish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    /**
     * Codes 10, 11 and 12 open the login, signup and backup screens; any other count is ignored.
     */
    public void onEventMainThread(CountEvent event)
    {
        if (event.getCount() == 10) {//login
            showFragment(new SocialLoginFragment());
        } else if (event.getCount() == 11) {//sign up
            showFragment(new SocialSignupFragment());
        } else if (event.getCount() == 12) {//backup
            showFragment(new SocialBackupFragment());
        }
    }

    public void onEventMainThread(OffsetEvent event)
    {
        // Hides the delete item, which only the body-progress screen shows again; this needs
        // onCreateOptionsMenu to have run.
        deleteMenuItem.setVisible(false);
        // Offset 30 shows the progress analysis when AppUtils.shouldShowProgress allows it,
        // otherwise the prediction when one can be computed, and otherwise closes.
        if (event.getOffset() == 30) {
            if (AppUtils.shouldShowProgress(this)) {
                showFragment(new AnalysisMainFragment());
            } else {
                if (WeightRepository.canPredict()) {
                    showFragment(new WeightDonePreFragment());
                } else {
                    showAdOrFinish();
                }
            }

        } else if (event.getOffset() == 31) {
            showAdOrFinish();
        } else if (event.getOffset() == 35) {
            showFragment(new WeightDoneOperationFragment());
        } else if (event.getOffset() == 36) {
            showFragment(new BodyProgressFragment());
        } else if (event.getOffset() == 32) {
            showAdOrFinish();
        } else if (event.getOffset() == 22) {
            // Offset 22 is the save request. A record without a date or with a zero weight is
            // refused with a message and is not saved.
            if (weight.getDateAdded() <= 0 || weight.getWeight() <= 0) {
                Toast.makeText(this, R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
                return;
            }
            saveWeight();
            // After saving, a category entry just closes; an entry for today loads an ad and shows
            // the change screen; an entry for any other day returns to the dashboard with
            // REQ_ADS_UPDATE.
            if (!TextUtils.isEmpty(category)) {
                finish();
            }
            else if(weight.getDateAdded()==AppUtils.getToday())
            {
                loadInterstitialAd();
                showFragment(new ChangeMainFragment());
                settingsMenuItem.setVisible(false);
            }else {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("REQ_ADS_UPDATE", true);
                startActivity(intent);
            }
        } else if (event.getOffset() == 33) {//login
            showFragment(new LoginMainFragment());
        } else if (event.getOffset() == 34) {
            showFragment(new WeightDoneRemindFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        deleteMenuItem = menu.add(0, R.id.menu_delete, 0, R.string.label_delete);
        deleteMenuItem.setIcon(R.drawable.ic_delete_white_24dp);
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // On the progress photos the item deletes the selected photo.
                if (currentFragment instanceof BodyProgressFragment) {
                    EventBus.getDefault().post(new ItemEvent(34L));
                    return false;
                }
                //If it is a new weight record, just finish back
                if (weight == null || weight.getId() == null || weight.getId() <= 0) {
                    finish();
                    return false;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(WeightInputActivity.this);
                builder.setTitle(R.string.label_delete)
                        .setMessage(R.string.msg_confirm_delete)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.label_ok),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // Checks the id again when the dialog is confirmed,
                                        // because the weight field can change while the dialog is
                                        // open.
                                        if (weight.getId() != null && weight.getId() > 0) {
                                            deleteWeight();
                                        } else {
                                            finish();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getString(R.string.label_cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });

                builder.show();

                return false;
            }
        });

        settingsMenuItem = menu.add(0, R.id.menu_save, 0, R.string.title_setting);
        settingsMenuItem.setIcon(R.drawable.ic_settings_white_24dp);
        settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        settingsMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Settings and share do not act here; they post OffsetEvent(21) and
                // OffsetEvent(20) for the current fragment to handle.
                EventBus.getDefault().post(new OffsetEvent(21));
                return false;
            }
        });

        shareMenuItem = menu.add(0, R.id.menu_share, 0, R.string.label_share_prg);
        shareMenuItem.setIcon(R.drawable.ic_share_white_24dp);
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                EventBus.getDefault().post(new OffsetEvent(20));
                return false;
            }
        });
        // Share stays hidden until showFragment displays AnalysisMainFragment.
        shareMenuItem.setVisible(false);

        // The settings item stays disabled until the weight has both a date and a value.
        updateMenuState();
        setWeight(weight);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press of back is handled, and returning true keeps the default back
        // behaviour from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (currentFragment instanceof ChangeMainFragment) {
                EventBus.getDefault().post(new OffsetEvent(30));
            } else if (currentFragment instanceof AnalysisMainFragment) {
                EventBus.getDefault().post(new OffsetEvent(31));
            } else if(currentFragment instanceof SocialLoginFragment || currentFragment instanceof SocialSignupFragment){
                showFragment(new LoginMainFragment());
            } else {
                // An ad can come only when the screen was opened with no category and not in
                // detail mode; otherwise back simply finishes.
                if(TextUtils.isEmpty(category) && !showDetail) {
                    showAdOrFinish();
                }else{
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the current record and its images in one transaction, then always finishes the
     * activity.
     */
    private void deleteWeight()
    {
        ActiveAndroid.beginTransaction();
        try {
            // The only remaining record is kept
            long total = WeightRepository.countAll();
            // When this is the only record, nothing is deleted. The early return still runs the
            // finally block, which ends the transaction without it being marked successful.
            if (total == 1) {
                finish();
                return;
            }
            weight.delete();
            // The neighbours are looked up by the deleted record's date, which the in-memory
            // object still holds after delete().
            Weight previous = WeightRepository.getPrevious(weight.getDateAdded());
            Weight next = WeightRepository.getNext(weight.getDateAdded());
            // The following record's progress is computed again from the record before it, or set
            // to 0 when it has become the earliest.
            if (next != null) {
                if (previous == null) {
                    next.setProgress(0);
                } else {
                    next.setProgress(AppUtils.subtract(next.getWeight(), previous.getWeight()));
                }
                next.save();
            }
            ImageQuery.deleteImagesByDate(weight.getDateAdded());
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction commits only if setTransactionSuccessful was reached; after an
            // exception the delete is rolled back and the activity still finishes.
            ActiveAndroid.endTransaction();
            finish();
        }
    }

    private void readIntentExtras()
    {
        try {
            if (getIntent().getExtras() != null) {
                // getLong returns 0 for a missing key.
                weightId = getIntent().getExtras().getLong("PARAM_ID");
                date = getIntent().getExtras().getLong("PARAM_DATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWeight(Weight w)
    {
        weight = w;
    }

    private boolean updateMenuState()
    {
        boolean canSave = false;
        // The settings item needs both a date and a positive weight; a new record from
        // createWeightForDate has weight 0, so settings starts disabled.
        if (weight != null && weight.getDateAdded() > 0 && weight.getWeight() > 0) {
            canSave = true;
        }
        if (settingsMenuItem != null) {
            settingsMenuItem.setEnabled(canSave);
        }
        return canSave;
    }

    private void loadWeightData()
    {
        this.goal = GoalQuery.getGoal();
        // First try to load the weight by id
        weight = Weight.load(Weight.class, weightId);
        if (weight == null) {
            weight = createWeightForDate();
        }
    }

    private Weight createWeightForDate()
    {
        Weight result = new Weight();
        // Uses PARAM_DATE when it is positive, otherwise today. An existing record for that day is
        // reused, so editing never creates a second record for the same date.
        long day = date > 0 ? date : AppUtils.getToday();
        Weight existing = WeightRepository.getByDate(day);
        if (existing == null) {
            result.setDateAdded(day);
            result.setProgress(0);
            result.setWeight(0);
        } else {
            result = existing;
        }
        return result;
    }

    /**
     * Called back through WeightCallback by the input fragment, which received this activity in
     * init.
     */
    @Override
    public void onSaved(Weight w)
    {
        setWeight(w);
        updateMenuState();
    }

    @Override
    public void onCancel()
    {
        updateMenuState();
    }

    /**
     * The first save gives a new record its row, and the second stores the progress and a sync
     * flag of 0. When no earlier record exists, progress keeps its current value.
     */
    private void saveWeight()
    {
        ActiveAndroid.beginTransaction();
        try {
            weight.save();
            Weight previous = WeightRepository.getPrevious(weight.getDateAdded());
            if (previous != null) {
                weight.setProgress(AppUtils.subtract(weight.getWeight(), previous.getWeight()));
            }
            weight.setSync(0);
            weight.save();
            // The following record's progress is computed again against this weight, so a change
            // made in the middle of the history carries forward by one record.
            Weight next = WeightRepository.getNext(weight.getDateAdded());
            if (next != null) {
                next.setProgress(AppUtils.subtract(next.getWeight(), weight.getWeight()));
                next.save();
            }
            updateWidgets(weight);
            // Marked successful before the Firebase write, so a failure in that write is caught
            // and the local save still commits in finally.
            ActiveAndroid.setTransactionSuccessful();

            DatabaseReference ref = FirebaseUtil.prdRef("users");
            String uId = FirebaseUtil.currentUserId();
            // The remote progress summary is written only when a user is signed in. "days" is
            // included only when an earlier record exists, as the day gap between the two records.
            if (uId != null) {
                Map map = new HashMap();
                map.put("weight", weight.getWeight());
                map.put("recent_progress", weight.getProgress());
                if (previous != null) {
                    map.put("days", (double) AppUtils.daysBetween(previous.getDateAddedValue(), weight.getDateAddedValue()));
                }
                ref.child(uId + "/progress").setValue(map);
            }
            AnalyticsLogger.logEvent(firebaseAnalytics,"track_weight","track_weight");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void updateWidgets(Weight w)
    {
        // Widgets are refreshed only when the saved record is dated today; each provider gets an
        // update broadcast listing all of its widget ids.
        if (w.getDateAdded() == AppUtils.toDateValue((new Date()))) {
            Intent intent = new Intent(this, WeightWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), WeightWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);

            Intent sparkLineIntent = new Intent(this, WeightSparkLineWidgetProvider.class);
            sparkLineIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] sparkLineIds = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), WeightSparkLineWidgetProvider.class));
            sparkLineIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, sparkLineIds);
            sendBroadcast(sparkLineIntent);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Events are delivered only while the activity is started, and the onEventMainThread
        // handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void loadInterstitialAd()
    {
        interstitialAd = AdLoader.loadInterstitialAd(this);
    }

    public void showAdOrFinish()
    {
        // The ad shows only when the daily limit is not reached and the ad has finished loading;
        // showing it stores today's date as PARAM_ADS_DAY. The activity finishes either way.
        if (!AdLoader.isAdLimitReached(this) && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setLong(this, "PARAM_ADS_DAY", AppUtils.toDateValue((new Date())));
            }
        }
        finish();
    }

    /**
     * Resets the title, icon and share item first, then applies the per-screen title, back arrow
     * and menu visibility. It relies on the menu items existing and records the fragment before
     * replacing the container.
     */
    private void showFragment(Fragment fgm)
    {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        shareMenuItem.setVisible(false);
        if (fgm instanceof ChangeMainFragment) {
            toolbar.setTitle(R.string.label_change);
        } else if (fgm instanceof AnalysisMainFragment) {
            toolbar.setTitle(R.string.label_progress);
            shareMenuItem.setVisible(true);
        } else if (fgm instanceof WeightDonePreFragment) {
            toolbar.setTitle(R.string.label_prediction);
        } else if (fgm instanceof WeightDoneRemindFragment) {
            toolbar.setTitle(R.string.label_remind);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (fgm instanceof BodyProgressFragment) {
            toolbar.setTitle(R.string.title_body_change);
            deleteMenuItem.setVisible(true);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (fgm instanceof LoginMainFragment || fgm instanceof SocialLoginFragment
                || fgm instanceof SocialSignupFragment) {
            toolbar.setTitle(R.string.label_setup_backup);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        }
        currentFragment = fgm;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter,
                        R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, currentFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("onActivityResult: " + requestCode);
        // Codes 2895, 2896 and 30001 go to the current fragment unchanged; 10004 posts the same
        // OffsetEvent(20) as the share item.
        switch (requestCode) {
            case 2895:
            case 2896:
                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 30001:
                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 10004:
                EventBus.getDefault().post(new OffsetEvent(20));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // A granted 2894 or 2891 becomes an ImageEvent(6) or ImageEvent(7) for the fragments, and
        // 10004 repeats the share event.
        switch (requestCode) {
            case 2894:
                EventBus.getDefault().post(new ImageEvent(6));
                break;
            case 2891:
                EventBus.getDefault().post(new ImageEvent(7));
                break;
            case 10004:
                EventBus.getDefault().post(new OffsetEvent(20));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Returns null for an empty name, for an intent without a data URI, or when the URI lacks that
     * parameter.
     */
    protected String getQueryParam(String param){
        if(TextUtils.isEmpty(param)){
            return null;
        }
        Uri uri = getIntent().getData();
        String result = null;
        if(uri!=null) {
            result = uri.getQueryParameter(param);
        }
        return result;
    }
}
