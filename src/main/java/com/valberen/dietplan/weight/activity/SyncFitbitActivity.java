/*
 * The Fitbit token is kept in the "worktrack_setting" preferences as a string together with an
 * absolute expiry time in milliseconds. onCreate first stores any token carried by the launching
 * intent, then picks the connected or disconnected layout from those two values. Once connected,
 * the two calendars hold the import range: showConnected seeds them, the date pickers edit them,
 * and PullTask reads them on a background thread. A 401 answer clears the token and brings back
 * the connect button; any other failure only shows a toast.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fitbit import. connect() signs in through Fitbit's OAuth 2 implicit grant in the browser; Fitbit
 * sends the user back to wta://fitbit with the access token in the URI fragment. pullData() reads
 * the body-weight series of the chosen date range (kilograms) and opens TableWeightActivity with
 * rows {year, month, day, weight in the app's unit, ""} to review and save. Same screen
 * (sync_layout, SyncFitbitActivity_ViewBinding) as the Withings and Google Fit imports.
 */
public class SyncFitbitActivity extends BaseActivity {
    /**
     * Sent as client_id in the authorization URL built by connect().
     */
    private static final String CLIENT_ID = "YOUR_FITBIT_CLIENT_ID";
    private static final String REDIRECT_URI = "wta://fitbit";
    /**
     * Both keys are written together on sign-in and removed together on logout or a 401.
     */
    private static final String TOKEN_KEY = "FITBIT_ACCESS_TOKEN";
    private static final String TOKEN_EXPIRES_KEY = "FITBIT_TOKEN_EXPIRES";

    Toolbar toolbar;
    ImageView iconView;
    View content;
    Button btnConnect;
    View connectDetail;
    View progress;
    TextView dateLatestLabel;
    TextView dateStart;
    TextView yearStart;
    TextView dateEnd;
    TextView yearEnd;

    private SharedPreferences prefs;
    /**
     * Range ends shared by the pickers, the labels and PullTask; only their date part reaches the
     * request.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_layout);
        // Fills the view fields above, so it must run after setContentView and before any of those
        // fields is used.
        ButterKnife.bind(this);
        prefs = getSharedPreferences("worktrack_setting", 0);

        toolbar.setTitle("Fitbit");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconView.setImageResource(R.drawable.ic_fitbit);

        // Runs on every create; without callback data it returns at once, and any token stored
        // earlier decides the layout.
        readTokenFromCallback(getIntent().getData());
        if (isConnected()) {
            showConnected();
        } else {
            showDisconnected();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem logout = menu.add(Menu.NONE, R.id.btn_filter, Menu.NONE, R.string.label_logout);
        logout.setIcon(R.drawable.ic_exit_to_app_white_24dp);
        logout.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Removing both keys makes isConnected() false at once; commit() writes
                // synchronously before the layout switches.
                prefs.edit().remove(TOKEN_KEY).remove(TOKEN_EXPIRES_KEY).commit();
                showDisconnected();
                return true;
            }
        });
        return true;
    }

    /**
     * Opens Fitbit's authorization page; the browser comes back to this screen through
     * wta://fitbit#access_token=...&expires_in=...
     */
    public void connect() {
        // A system property can replace the host. scope=weight asks only for weight data, and
        // expires_in requests 604800 seconds, which is seven days.
        String url = System.getProperty("fitbit.auth.url", "https://www.fitbit.com") + "/oauth2/authorize?response_type=token"
                + "&client_id=" + CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI)
                + "&scope=weight&expires_in=604800";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // This screen closes; the token is later read in onCreate from the data of the intent that
        // the redirect delivers.
        finish();
    }

    public void pullData() {
        // A new task is made for each pull, because an AsyncTask can be executed only once.
        new PullTask().execute();
    }

    public void clickStartDate() {
        pickDate(startCalendar);
    }

    /**
     * Edits endCalendar, the last day of the range.
     */
    public void clickFromDate() {
        pickDate(endCalendar);
    }

    private void pickDate(final Calendar calendar) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based like Calendar's, so they pass straight through;
                // the time of day already in the calendar is kept.
                calendar.set(year, month, day);
                updateDateLabels();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Stores the token of a wta://fitbit callback. The values sit in the URI fragment, formatted
     * like a query string.
     */
    private void readTokenFromCallback(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getFragment())) {
            return;
        }
        // Prefixing '?' lets Uri's query parser split the fragment:
        // #access_token=abc&expires_in=604800 yields token abc and 604800.
        Uri values = Uri.parse("wta://fitbit?" + uri.getFragment());
        String token = values.getQueryParameter("access_token");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, R.string.msg_fail_connect_fitbit, Toast.LENGTH_SHORT).show();
            return;
        }
        long expiresIn = 0;
        // A missing or non-numeric expires_in leaves 0, so the stored expiry equals now and
        // isConnected() treats the token as already expired.
        try {
            expiresIn = Long.parseLong(values.getQueryParameter("expires_in"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: expires_in 604800 saved at time t gives an expiry of t + 604,800,000 ms.
        prefs.edit().putString(TOKEN_KEY, token)
                .putLong(TOKEN_EXPIRES_KEY, System.currentTimeMillis() + expiresIn * 1000L)
                .commit();
    }

    private boolean isConnected() {
        // Both checks must pass: a token whose expiry is not in the future, including an absent
        // expiry read as 0, counts as disconnected.
        return !TextUtils.isEmpty(prefs.getString(TOKEN_KEY, null))
                && prefs.getLong(TOKEN_EXPIRES_KEY, 0L) > System.currentTimeMillis();
    }

    private void showDisconnected() {
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.VISIBLE);
        connectDetail.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * The range runs from the day after the latest stored weight (or that day, when it is today)
     * to today.
     */
    private void showConnected() {
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.GONE);
        connectDetail.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        endCalendar.setTime(new Date());
        Weight latest = WeightRepository.getLatestWeight();
        if (latest != null) {
            Date latestDate = latest.getDateAddedValue();
            dateLatestLabel.setText(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(latestDate));
            startCalendar.setTime(latestDate);
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(latestDate);
            // Comparing yyyyMMdd strings ignores the time of day. If the latest weight is on the
            // 10th and today is the 15th, the range starts on the 11th; if the latest weight is
            // from today, the start stays today.
            if (!day.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))) {
                startCalendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else {
            dateLatestLabel.setText("");
            startCalendar.setTime(new Date());
            // With no stored weight, the range covers the past month up to today.
            startCalendar.add(Calendar.MONTH, -1);
        }
        updateDateLabels();
    }

    private void updateDateLabels() {
        // Each end shows month, day and weekday in one label and the year in another, both in the
        // device locale.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d, EEE", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        dateStart.setText(dayFormat.format(startCalendar.getTime()));
        yearStart.setText(yearFormat.format(startCalendar.getTime()));
        dateEnd.setText(dayFormat.format(endCalendar.getTime()));
        yearEnd.setText(yearFormat.format(endCalendar.getTime()));
    }

    /**
     * Turns {"body-weight":[{"dateTime":"2020-01-31","value":"70.5"}, ...]} into table rows.
     */
    static ArrayList<String[]> parseWeights(String json) {
        ArrayList<String[]> rows = new ArrayList<>();
        // Gson maps JSON strings to String and numbers to Double, so String.valueOf below reads
        // "value" either way; null or empty input gives a null map and an empty list.
        Map<String, Object> map = new Gson().fromJson(json, Map.class);
        List<Map<String, Object>> entries = map == null ? null : (List<Map<String, Object>>) map.get("body-weight");
        if (entries == null) {
            return rows;
        }
        for (Map<String, Object> entry : entries) {
            // Integer.parseInt drops leading zeros, so a month part "01" becomes "1". The kilogram
            // value passes through UnitUtils.toDisplayWeight before it is stored as text. Entries
            // whose date has other than three parts, or whose weight is zero or below, are
            // skipped.
            String[] date = String.valueOf(entry.get("dateTime")).split("-");
            double kg = Double.parseDouble(String.valueOf(entry.get("value")));
            if (date.length != 3 || kg <= 0) {
                continue;
            }
            // The fifth column stays empty for every Fitbit row.
            rows.add(new String[]{String.valueOf(Integer.parseInt(date[0])), String.valueOf(Integer.parseInt(date[1])),
                    String.valueOf(Integer.parseInt(date[2])), String.valueOf(UnitUtils.toDisplayWeight(kg)), ""});
        }
        return rows;
    }

    class PullTask extends AsyncTask<Void, Void, ArrayList<String[]>> {
        /**
         * Built when pullData() constructs the task.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(SyncFitbitActivity.this);
        /**
         * Set on the background thread and read in onPostExecute, which runs only after
         * doInBackground has returned.
         */
        private boolean unauthorized;

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_fitbit));
            progressDialog.show();
        }

        @Override
        protected ArrayList<String[]> doInBackground(Void... voids) {
            SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // '-' asks for the signed-in user's own series; dates use yyyy-MM-dd in a US locale,
            // so the digits stay ASCII.
            String url = System.getProperty("fitbit.api.url", "https://api.fitbit.com") + "/1/user/-/body/weight/date/"
                    + apiFormat.format(startCalendar.getTime()) + "/" + apiFormat.format(endCalendar.getTime()) + ".json";
            // With no stored token, the header carries only "Bearer ".
            Request request = new Request.Builder().url(url).get()
                    .header("Authorization", "Bearer " + prefs.getString(TOKEN_KEY, ""))
                    .build();
            // try-with-resources closes the response on every path, including the 401 path that
            // never reads the body.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.code() == 401) {
                    unauthorized = true;
                } else if (response.isSuccessful() && response.body() != null) {
                    return parseWeights(response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A 401, any other non-success code, a network error and a parse error all end here as
            // null; only the 401 sets unauthorized.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> rows) {
            progressDialog.dismiss();
            // null means the pull failed; an empty list is a success with no rows.
            if (rows == null) {
                if (unauthorized) {
                    prefs.edit().remove(TOKEN_KEY).remove(TOKEN_EXPIRES_KEY).commit();
                    showDisconnected();
                }
                Toast.makeText(SyncFitbitActivity.this, R.string.msg_fail_connect_fitbit, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(SyncFitbitActivity.this, TableWeightActivity.class);
            // An ArrayList of String[] is passed as a Serializable extra.
            intent.putExtra("PARAM_VALUE", rows);
            startActivity(intent);
            // Like the Withings import, the screen stays open when nothing was found.
            if (rows.size() > 0) {
                finish();
            }
        }
    }
}
