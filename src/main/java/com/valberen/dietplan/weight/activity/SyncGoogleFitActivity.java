/*
 * Lets the user connect to Google Fit, pick a day range and import the weights recorded there. A
 * GoogleApiClient built in onCreate reports success, suspension and failure by posting
 * PostedIndexEvent values on EventBus. onEventMainThread turns index 1 into the connected screen,
 * 2 into the connect button, 4 into logout, and any other value into a progress view. The activity
 * is registered on the bus only between onStart and onStop, so events posted outside that window
 * are not received here. The import button runs LoadDataTask, which reads the weights for the
 * range in startDate and fromDate on a worker thread and hands the rows to TableWeightActivity.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.event.PostedIndexEvent;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public class SyncGoogleFitActivity extends BaseActivity {
    private final String logTag = "Weight";
    /**
     * True while a Play services resolution screen started from onConnectionFailed is open. It is
     * saved in onSaveInstanceState so a recreated activity does not start a second one, and it is
     * cleared in onActivityResult.
     */
    private boolean authPending = false;
    /**
     * Built in onCreate by buildApiClient and connected from onStart, the connect button or
     * onActivityResult; disconnected in onStop and on logout.
     */
    private GoogleApiClient apiClient = null;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.connect_detail)
    View connectDetail;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.save_btn)
    Button btnImport;
    @BindView(R.id.connect_btn)
    Button btnConnect;

    // Labels
    @BindView(R.id.date_latest)
    TextView dateLatestLabel;
    @BindView(R.id.date_since)
    TextView dateStart;
    @BindView(R.id.year_since)
    TextView yearStart;
    @BindView(R.id.date_from)
    TextView dateEnd;
    @BindView(R.id.year_from)
    TextView yearEnd;
    @BindView(R.id.icon)
    ImageView iconView;

    private Toolbar toolbar;

    /**
     * First and last day of the import range. initDates sets them from the latest stored weight
     * and today, and the date pickers change them; loadTableData widens both to whole days.
     */
    private Calendar startDate = Calendar.getInstance();
    private Calendar fromDate = Calendar.getInstance();
    /**
     * Shared by initDates and updateDateLabels, each of which applies its own pattern before
     * formatting, so the starting pattern here is replaced before any use shown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_layout);
        // Fills the @BindView fields and click handlers, so it must run after setContentView and
        // before anything below touches those fields.
        ButterKnife.bind(this);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Google Fit");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A fresh start has no saved state and begins with no resolution pending.
        authPending = savedInstanceState != null && savedInstanceState.getBoolean("auth_state_pending");
        // The client must exist before applyThemeColors reads its state; a newly built client is
        // not yet connected, so the connect button is shown first.
        buildApiClient();
        applyThemeColors();

        applyFont();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem logoutItem = menu.add(Menu.NONE, R.id.btn_filter, 0, R.string.label_logout);
        logoutItem.setIcon(R.drawable.ic_exit_to_app_white_24dp);
        logoutItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        logoutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (apiClient != null && apiClient.isConnected()) {
                    apiClient.disconnect();
                }
                EventBus.getDefault().post(new PostedIndexEvent(4));
                // Returning false lets the click also reach the normal options-menu handling. The
                // logout itself happens in the index 4 branch of onEventMainThread.
                return false;
            }
        });
        return true;
    }

    @OnClick(R.id.connect_btn)
    public void connectGoogleFit() {
        // Posting index 3 first switches the screen to the progress view; the result of connect
        // arrives later through the client's callbacks as index 1 or 2.
        EventBus.getDefault().post(new PostedIndexEvent(3));
        apiClient.connect();
    }

    @OnClick(R.id.save_btn)
    public void viewData() {
        // The task takes no parameters; loadTableData reads the range from startDate and fromDate.
        new LoadDataTask().execute();
    }

    @OnClick(R.id.since_layout)
    public void clickStartDate() {
        new DatePickerDialog(AppUtils.getDialogContext(this), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change, so the time of day left from before stays;
                // loadTableData ignores it.
                startDate.set(Calendar.YEAR, year);
                startDate.set(Calendar.MONTH, monthOfYear);
                startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabels();
            }
        }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.from_layout)
    public void clickFromDate() {
        // Same as clickStartDate, for the end of the range held in fromDate.
        new DatePickerDialog(AppUtils.getDialogContext(this), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromDate.set(Calendar.YEAR, year);
                fromDate.set(Calendar.MONTH, monthOfYear);
                fromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabels();
            }
        }, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH),
                fromDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void applyFont(){
        Typeface typeface = AppUtils.getTypeface(this);
        btnConnect.setTypeface(typeface);
        btnImport.setTypeface(typeface);
    }

    private void applyThemeColors() {
        // The client's state decides which of the connect button and the connected details is
        // visible; the progress view starts hidden.
        boolean isConnected = this.apiClient != null && this.apiClient.isConnected();
        btnConnect.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        connectDetail.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.GONE);

        iconView.setImageResource(R.drawable.fit_512x512);
        // The saved theme index, 0 when none is stored, picks the accent colour. That colour tints
        // the three icons, fills the save button and colours the four date labels.
        int idx = AppUtils.getInt(this, "PARAM_THEME", 0);
        int color = ThemeUtils.getAccentColor(idx);
        ((ImageView) findViewById(R.id.ic_1)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.ic_2)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.ic_3)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.save_btn).setBackgroundColor(color);

        dateStart.setTextColor(color);
        yearStart.setTextColor(color);
        dateEnd.setTextColor(color);
        yearEnd.setTextColor(color);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBoolean("auth_state_pending", authPending);
    }

    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.i(logTag, "Connected!!!");
                        // Index 1 makes onEventMainThread fill the date range, show the import
                        // content and remember Google Fit as the chosen connection.
                        EventBus.getDefault().post(new PostedIndexEvent(1));
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Only a lost network and a disconnected service are logged. Every
                        // suspension, whatever the cause, posts index 3, which shows progress.
                        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            Log.i(logTag, "Connection lost.  Cause: Network Lost.");
                        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Log.i(logTag, "Connection lost.  Reason: Service Disconnected");
                        }
                        EventBus.getDefault().post(new PostedIndexEvent(3));
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.i(logTag, "Connection failed. Cause: " + result.toString());
                        // Without a resolution, the user sees the Play services error dialog, and
                        // index 2 brings back the connect button.
                        if (!result.hasResolution()) {
                            // Show the localized error dialog
                            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), SyncGoogleFitActivity.this, 0).show();
                            EventBus.getDefault().post(new PostedIndexEvent(2));
                            return;
                        }
                        // The failure has a resolution. Resolve it.
                        if (!authPending) {
                            try {
                                Log.i(logTag, "Attempting to resolve failed connection");
                                // The flag is set before the resolution starts, so a failure
                                // reported meanwhile does not start another. Request code 1 is the
                                // one onActivityResult checks.
                                authPending = true;
                                result.startResolutionForResult(SyncGoogleFitActivity.this,
                                        1);
                            } catch (IntentSender.SendIntentException e) {
                                Log.e(logTag, "Exception while starting resolution activity", e);
                                // If the resolution screen cannot be started, index 2 brings back
                                // the connect button.
                                EventBus.getDefault().post(new PostedIndexEvent(2));
                            }
                        }
                    }
                })
                .build();
    }

    @Override
    public void onStart() {
        // Registering before connecting lets the events posted by the connection callbacks reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        super.onStart();
        // GOOGLE_FIT_ENABLE is set on a successful connection and cleared on logout, so the client
        // reconnects by itself only after the user has connected before. The reconnect is skipped
        // while the client is already connected or connecting.
        boolean googleFitEnable = AppUtils.getBoolean(SyncGoogleFitActivity.this, "GOOGLE_FIT_ENABLE", false);
        if (googleFitEnable && apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Later events are no longer delivered here; the client is disconnected so that onStart
        // can connect it again on return.
        EventBus.getDefault().unregister(this);
        super.onStop();
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    private void initDates() {
        // The date of the latest stored weight is shown as the newest entry and is the base of the
        // default start day.
        Date dateAdded = WeightRepository.getLatestWeight().getDateAddedValue();
        dateFormat.applyLocalizedPattern("MMM d, yyyy");
        dateLatestLabel.setText(dateFormat.format(dateAdded));
        startDate.setTime(dateAdded);

        fromDate.setTime(new java.util.Date());
        // Unless the latest entry is from today, start on the day after it
        if (AppUtils.getToday() != AppUtils.toDateValue(dateAdded)) {
            startDate.setTime(dateAdded);
            startDate.add(Calendar.DAY_OF_YEAR, 1);
        }
        updateDateLabels();
    }

    private void updateDateLabels() {
        // The first pass writes abbreviated month, day and weekday into the day labels. The second
        // writes the four-digit year into the year labels and leaves dateFormat on that pattern.
        dateFormat.applyLocalizedPattern("MMM d, EEE");
        dateStart.setText(dateFormat.format(startDate.getTime()));
        dateEnd.setText(dateFormat.format(fromDate.getTime()));

        dateFormat.applyLocalizedPattern("yyyy");
        yearStart.setText(dateFormat.format(startDate.getTime()));
        yearEnd.setText(dateFormat.format(fromDate.getTime()));
    }

    public void onEventMainThread(PostedIndexEvent event) {
        // Index 1, connected: the range is filled before the content becomes visible, and the
        // Google Fit choice is saved so onStart reconnects later.
        if (event.getIndex() == 1) {
        	initDates();
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
            connectDetail.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            // Save connection option
            AppUtils.putBoolean(SyncGoogleFitActivity.this, "GOOGLE_FIT_ENABLE", true);
            AppUtils.setPreference(SyncGoogleFitActivity.this, "SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_SERVICE_GOOGLE");
        } else if (event.getIndex() == 2) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if (event.getIndex() == 4) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            // Clear connection option
            AppUtils.putBoolean(SyncGoogleFitActivity.this, "GOOGLE_FIT_ENABLE", false);
            AppUtils.setPreference(SyncGoogleFitActivity.this, "SYNC_CONNECTION_OPTION", null);
            startActivity(new Intent(this, ScaleSyncActivity.class));
            finish();
        } else {
            content.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request code 1 comes from startResolutionForResult. The flag is cleared whatever the
        // result, so a later failure may start a new resolution; any result other than OK brings
        // back the connect button.
        if (requestCode == 1) {
            authPending = false;
            if (resultCode == RESULT_OK) {
                // After a successful resolution, an idle client is connected and progress is
                // shown, a connected one goes straight to the connected screen, and one still
                // connecting shows progress.
                if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                    EventBus.getDefault().post(new PostedIndexEvent(3));
                } else if (apiClient.isConnected()) {
                    EventBus.getDefault().post(new PostedIndexEvent(1));
                } else if (apiClient.isConnecting()) {
                    EventBus.getDefault().post(new PostedIndexEvent(3));
                }
            } else {
                EventBus.getDefault().post(new PostedIndexEvent(2));
            }
        }
    }


    /**
     * Runs the Google Fit read off the main thread while a progress dialog is shown, then passes
     * the rows on or reports an error.
     */
    class LoadDataTask extends AsyncTask<String, Void, ArrayList<String[]>> {
        private final ProgressDialog progressDialog;

        public LoadDataTask(){
            // The dialog is created here, so the task must be constructed on the main thread with
            // this activity, as viewData does.
            this.progressDialog = new ProgressDialog(SyncGoogleFitActivity.this);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog.setMessage(getString(R.string.msg_load_wait));
            this.progressDialog.show();
        }

        @Override
        protected ArrayList<String[]> doInBackground(String... data) {
            // execute() passes no arguments, so data is empty, and loadTableData does not use it.
            return loadTableData(data);
        }

        /**
         * Reads the Google Fit weights of the chosen days (from the start of startDate to the end of
         * fromDate) into rows {year, month, day, weight in the app's unit, ""}; the last reading of
         * a day wins.
         */
        protected ArrayList<String[]> loadTableData(String... data){
            Map<String, String[]> days = new LinkedHashMap<>();
            try {
                // Example: a start set at 10:15 on one day and an end on a later day become
                // 00:00:00.000 of the start day and 23:59:59.999 of the end day. Both days are
                // therefore read in full, in the default time zone.
                DateTime from = new DateTime(startDate).withTimeAtStartOfDay();
                DateTime to = new DateTime(fromDate).withTimeAtStartOfDay().plusDays(1).minusMillis(1);
                // Each key is taken as an epoch time in milliseconds and each value as a weight.
                for (Map.Entry<Long, Float> point : Fitness.HistoryApi.readWeights(apiClient, from.getMillis(), to.getMillis()).entrySet()) {
                    DateTime time = new DateTime(point.getKey().longValue());
                    // Rows are keyed by local day, so a later reading of the same day replaces the
                    // row but keeps the place of that day's first reading. The month comes from
                    // Joda as 1 to 12. Parsing the Float's text gives exactly 70.3 for 70.3f, not
                    // the 70.30000305 that widening would give, before UnitUtils.toDisplayWeight
                    // converts it.
                    days.put(time.toString("yyyyMMdd"), new String[]{String.valueOf(time.getYear()), String.valueOf(time.getMonthOfYear()),
                            String.valueOf(time.getDayOfMonth()), String.valueOf(UnitUtils.toDisplayWeight(Double.parseDouble(point.getValue().toString()))), ""});
                }
            } catch (Exception e) {
                // Any failure while reading or converting makes the whole result null, which
                // onPostExecute reports as an error; no partial rows are returned.
                e.printStackTrace();
                return null;
            }
            return new ArrayList<>(days.values());
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> data) {
            // Only null means failure; an empty list is still passed to the table.
            if (data == null) {
                this.progressDialog.dismiss();
                Toast.makeText(SyncGoogleFitActivity.this, R.string.msg_error, Toast.LENGTH_LONG).show();
                return;
            }
            showTable(data);
        }

        protected void showTable(ArrayList<String[]> data) {
            this.progressDialog.dismiss();
            Intent intent = new Intent(SyncGoogleFitActivity.this, TableWeightActivity.class);
            intent.putExtra("PARAM_VALUE", data);
            SyncGoogleFitActivity.this.startActivity(intent);
            // This screen closes only when there are rows; with none, leaving the table returns
            // here so another range can be picked.
            if (data.size() > 0) {
                SyncGoogleFitActivity.this.finish();
            }
        }


    }

}
