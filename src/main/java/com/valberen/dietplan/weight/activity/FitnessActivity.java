/*
 * Screen for linking the app with Google Fit. It builds a Play services client with the Fitness
 * activity-write and body-write scopes. It connects when the button is pressed, or in onStart when
 * the stored GOOGLE_FIT_ENABLE flag is set. Two AsyncTasks then upload local weights to Fit or
 * restore Fit weights into local storage. Client callbacks, button handlers and onActivityResult
 * don't change the layout's views themselves; they post StatusEvent codes on EventBus, and
 * onEventMainThread turns each code into a view state and, for codes 1 and 4, into the saved flag.
 * authPending, kept across recreation in the instance state, stops a second sign-in resolution
 * from starting while one is open.
 */
package com.valberen.dietplan.weight.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Map;

public class FitnessActivity extends BaseActivity {
    private final String logTag = "Weight";
    /**
     * True from the moment a connection-failure resolution is launched until onActivityResult sees
     * request code 1; while it is true, further failures that have a resolution are ignored rather
     * than opening a second sign-in screen.
     */
    private boolean authPending = false;
    @BindView(R.id.txt_upload)
    TextView uploadLabel;
    @BindView(R.id.txt_restore)
    TextView restoreLabel;
    @BindView(R.id.txt_note)
    TextView noteLabel;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.connect_detail)
    View connectDetail;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.disconnect_btn)
    Button btnDisconnect;
    @BindView(R.id.connect_btn)
    Button btnConnect;
    /**
     * Built once in onCreate and shared by the connect and disconnect handlers, the lifecycle
     * methods and both tasks, which read its state from a background thread.
     */
    private GoogleApiClient client = null;
    private Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitness_layout);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Google Fit");
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ex) {
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Restores the pending flag when the activity is recreated, so a failure on the new
        // instance doesn't launch a second resolution; a fresh start gives false.
        authPending = (savedInstanceState != null) ? savedInstanceState.getBoolean("auth_state_pending") : false;

        // The client must exist before updateButtons, which reads its connection state; a freshly
        // built client is not connected, so the connect button shows and the detail panel hides.
        buildClient();
        updateButtons();
        applyTypeface();
    }

    @OnClick(R.id.connect_btn)
    public void connectGoogleFit() {
        // Code 3 falls to the last branch of onEventMainThread, hiding the content and showing the
        // progress view until the client reports code 1 or 2.
        EventBus.getDefault().post(new StatusEvent(3));
        client.connect();
    }

    @OnClick(R.id.disconnect_btn)
    public void disconnectGoogleFit() {
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
        // Code 4 is posted even when the client was not connected, so the panel resets and
        // GOOGLE_FIT_ENABLE is cleared either way, and onStart won't reconnect next time.
        EventBus.getDefault().post(new StatusEvent(4));
    }

    @OnClick(R.id.upload)
    public void upload() {
        // A new task is needed for each run, since an AsyncTask instance executes only once; the
        // task checks the connection itself.
        new UploadTask().execute();
    }

    @OnClick(R.id.restore)
    public void restore() {
        // A failure while reading or saving is caught inside the task and shown as a toast.
        new RestoreTask().execute();
    }

    public void applyTypeface() {
        Typeface appTypeface = AppUtils.getTypeface(this);
        uploadLabel.setTypeface(appTypeface);
        restoreLabel.setTypeface(appTypeface);
        noteLabel.setTypeface(appTypeface);
        btnConnect.setTypeface(appTypeface);
        btnDisconnect.setTypeface(appTypeface);
    }

    /**
     * Sets the first visibility from the live connection state; the progress view always starts
     * hidden, and content is left as the layout defines it.
     */
    private void updateButtons() {
        boolean connected = (client != null && client.isConnected());
        btnConnect.setVisibility(connected ? View.GONE : View.VISIBLE);
        connectDetail.setVisibility(connected ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("auth_state_pending", authPending);
    }

    private void buildClient() {
        // Connection success maps to code 1 and suspension to code 3; failure leads to code 2 or
        // to a resolution flow.
        client = new GoogleApiClient.Builder(this)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i("Weight", "Connected!!!");
                                EventBus.getDefault().post(new StatusEvent(1));
                            }

                            @Override
                            public void onConnectionSuspended(int cause) {
                                // Log the cause, then report the connecting state again.
                                if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i("Weight", "Connection lost.  Cause: Network Lost.");
                                } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i("Weight", "Connection lost.  Reason: Service Disconnected");
                                }
                                EventBus.getDefault().post(new StatusEvent(3));
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.i(logTag, "Connection failed. Cause: " + result.toString());
                                // Without a resolution the user can't fix the failure in the app,
                                // so the Play services dialog shows when one exists for the error
                                // code, and code 2 brings the connect button back.
                                if (!result.hasResolution()) {
                                    // Show the localized error dialog, where the error code has one
                                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), FitnessActivity.this, 0);
                                    if (errorDialog != null) {
                                        errorDialog.show();
                                    }
                                    EventBus.getDefault().post(new StatusEvent(2));
                                    return;
                                }
                                // The failure has a resolution. Resolve it.
                                if (!authPending) {
                                    try {
                                        Log.i(logTag, "Attempting to resolve failed connection");
                                        // Set before launching so a failure callback arriving
                                        // while the resolution screen is up is ignored; request
                                        // code 1 is what onActivityResult matches.
                                        authPending = true;
                                        result.startResolutionForResult(FitnessActivity.this,
                                                1);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e(logTag,
                                                "Exception while starting resolution activity", e);
                                        EventBus.getDefault().post(new StatusEvent(2));
                                    }
                                }
                            }
                        }
                )
                .build();
    }

    @Override
    public void onStart() {
        // Registered before the connect below, so the events posted by the client's callbacks
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        super.onStart();
        // The flag is set by code 1 and cleared by code 4, so a screen that was connected before
        // reconnects on its own; the state checks keep connect from being called on a client that
        // is already connected or connecting.
        if (AppUtils.getBoolean(this, "GOOGLE_FIT_ENABLE", false)) {
            if (client != null && !client.isConnected() && !client.isConnecting()) {
                client.connect();
            }
        }
    }

    @Override
    public void onStop() {
        // Disconnecting here posts no code 4, so GOOGLE_FIT_ENABLE stays set and onStart
        // reconnects when the screen returns.
        EventBus.getDefault().unregister(this);
        super.onStop();

        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    /**
     * Runs on the main thread for each posted StatusEvent. Code 1 shows the connected panel and
     * saves the enabled flag; code 2 shows the connect button; code 4 does the same and clears the
     * flag; any other code, such as 3, hides everything but the progress view. For example,
     * tapping connect posts 3 (progress only), then onConnected posts 1 (panel shown, flag true).
     */
    public void onEventMainThread(StatusEvent event) {
        noteLabel.setVisibility(View.VISIBLE);
        if (event.getCode() == 1) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
            connectDetail.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            AppUtils.putBoolean(this, "GOOGLE_FIT_ENABLE", true);
        } else if (event.getCode() == 2) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if (event.getCode() == 4) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            AppUtils.putBoolean(this, "GOOGLE_FIT_ENABLE", false);
        } else {
            noteLabel.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            btnConnect.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches startResolutionForResult above. The pending flag clears whatever
        // the result. Any other result posts code 2, so the content shows again.
        if (requestCode == 1) {
            authPending = false;
            if (resultCode == RESULT_OK) {
                // The client's state is checked so connect is called only when it is neither
                // connecting nor connected; each branch posts the code that matches that state.
                if (!client.isConnecting() && !client.isConnected()) {
                    client.connect();
                    EventBus.getDefault().post(new StatusEvent(3));
                } else if (client.isConnected()) {
                    EventBus.getDefault().post(new StatusEvent(1));
                } else if (client.isConnecting()) {
                    EventBus.getDefault().post(new StatusEvent(3));
                }
            } else {
                EventBus.getDefault().post(new StatusEvent(2));
            }
        }
    }

    /**
     * Pushes every stored weight to Google Fit off the main thread behind a progress dialog;
     * success shows nothing, failure shows a toast.
     */
    class UploadTask extends AsyncTask<String, Boolean, Boolean> {

        private final ProgressDialog progressDialog;

        UploadTask() {
            // The dialog is created in the constructor, so the task has to be built on the UI
            // thread, as the click handler does.
            progressDialog = new ProgressDialog(FitnessActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... fields) {
            return uploadInBackground(fields);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dismissProgress(success);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(FitnessActivity.this.getString(R.string.msg_sync_backing));
            progressDialog.show();
        }

        protected Boolean uploadInBackground(String... fields) {
            // Returns false without reading the repository when not connected, and the
            // post-execute step turns that into the failure toast.
            if (client == null || !client.isConnected()) {
                return false;
            }
            try {
                // Each local entry goes to Google Fit as a weight in kg at the start of its day.
                for (Weight weight : WeightRepository.getAllWeights()) {
                    // Entries without a positive weight are skipped. An exception midway returns
                    // false, but the points already inserted stay inserted.
                    if (weight.getWeightOrigin() > 0) {
                        Fitness.HistoryApi.insertWeight(client, weight.getDateAddedValue().getTime(), (float) weight.getWeightOrigin());
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void dismissProgress(Boolean success) {
            progressDialog.dismiss();
            // Boolean.TRUE.equals also treats a null result as a failure.
            if (!Boolean.TRUE.equals(success)) {
                Toast.makeText(FitnessActivity.this, R.string.msg_backup_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads Google Fit weights into the local repository off the main thread behind a progress
     * dialog, with a toast on failure.
     */
    class RestoreTask extends AsyncTask<String, Boolean, Boolean> {

        private final ProgressDialog progressDialog;

        RestoreTask() {
            progressDialog = new ProgressDialog(FitnessActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... fields) {
            return restoreInBackground(fields);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dismissProgress(success);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(FitnessActivity.this.getString(R.string.msg_load_wait));
            progressDialog.show();
        }

        protected Boolean restoreInBackground(String... fields) {
            try {
                // Every Google Fit weight up to now becomes that day's entry (the stored one
                // updated, or a new one); the last reading of a day wins.
                for (Map.Entry<Long, Float> point : Fitness.HistoryApi.readWeights(client, 0, System.currentTimeMillis()).entrySet()) {
                    // Fit keys are millisecond timestamps; toDateValue reduces each one to the
                    // app's day value, so several readings on one day all land on the same stored
                    // entry.
                    long day = AppUtils.toDateValue(new Date(point.getKey()));
                    Weight weight = WeightRepository.getByDate(day);
                    if (weight == null) {
                        weight = new Weight();
                        weight.setDateAdded(day);
                    }
                    // Going through the Float's string keeps the decimal as shown: 70.1f widened
                    // straight to double is 70.09999847…, while parsing "70.1" gives 70.1.
                    weight.setWeightOrigin(Double.parseDouble(point.getValue().toString()));
                    weight.setSync(0);
                    weight.save();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void dismissProgress(Boolean success) {
            progressDialog.dismiss();
            if (!Boolean.TRUE.equals(success)) {
                Toast.makeText(FitnessActivity.this, R.string.msg_sync_restore_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Carries one of the status codes handled in onEventMainThread; as an inner class, each
     * instance holds a reference to the activity.
     */
    class StatusEvent {
        private int code;

        public StatusEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
