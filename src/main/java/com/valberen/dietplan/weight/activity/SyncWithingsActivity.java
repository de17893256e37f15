/*
 * Connects the app to a remote weight-measurement service over OAuth 1.0 and imports readings for
 * a chosen date range. The handshake takes three steps: requestOAuthToken gets a temporary token,
 * authorize stores it and opens the browser on the authorize page, and when this screen is
 * reopened with a "userid" query parameter, fetchAccessToken swaps the temporary token for the
 * access token and records the login. Screen changes go through PostedIndexEvent indexes, which
 * onEventMainThread handles only while the activity is started. Once connected, FetchMeasuresTask
 * runs fetchMeasures and parseMeasures off the main thread and passes rows of year, month, day,
 * weight and a second value to TableWeightActivity.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.event.PostedIndexEvent;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

public class SyncWithingsActivity extends BaseActivity {
    /**
     * These five keys name the app preferences that hold the connection state across launches.
     * authorize writes the temporary token and secret, fetchAccessToken overwrites them with the
     * access pair and sets the user id, login flag and login time, and fetchMeasures and
     * isLoggedIn read them back.
     */
    private final String authTokenKey = "WITHINGS_AUTH_TOKEN";
    private final String authSecretKey = "WITHINGS_AUTH_SECRET";
    private final String authUserIdKey = "WITHINGS_AUTH_USER_ID";
    private final String loginKey = "WITHINGS_LOGIN";
    private final String loginTimeKey = "WITHINGS_AUTH_LOGIN_TIME";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.connect_btn)
    Button btnConnect;

    @BindView(R.id.connect_detail)
    View connectDetail;

    @BindView(R.id.progress)
    View progress;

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

    /**
     * Gson parses responses into plain maps and lists, so every JSON number arrives as a Double.
     * That is why dates and types are later read through Double.valueOf.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * Holds the import range. initDateRange and the two date pickers set it, and FetchMeasuresTask
     * reads it on a background thread.
     */
    private Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
    /**
     * The formatter is shared, and its pattern is switched with applyLocalizedPattern before each
     * use, so any new caller must set its own pattern first.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_layout);
        ButterKnife.bind(this);

        toolbar.setTitle("Nokia Withings");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyTheme();

        // Picks one of three start states: a login younger than seven days, a fresh start of the
        // connect flow, or a return from the authorize page.
        if(isLoggedIn()){
            showConnected();
        } else if(getBooleanExtra("PARAM_OAUTH_WITHINGS_INIT", false)){
            showDisconnected();
        } else {
            // A return from the browser carries the user id as a query parameter. Its presence is
            // what triggers the access-token exchange.
            String userId = getQueryParam("userid");
            if(!TextUtils.isEmpty(userId)){
                fetchAccessToken(userId);
            }
            // The disconnected view shows at once. The connected view only replaces it when
            // fetchAccessToken succeeds and posts index 1.
            showDisconnected();
        }
    }

    private void applyTheme(){
        // The button and detail visibility set here can be overwritten right after by
        // showConnected or showDisconnected in onCreate.
        boolean isLogin = isLoggedIn();
        btnConnect.setVisibility(isLogin? View.GONE:View.VISIBLE);
        connectDetail.setVisibility(isLogin? View.VISIBLE:View.GONE);

        progress.setVisibility(View.GONE);

        iconView.setImageResource(R.drawable.ic_withings);

        // The accent colour comes from the stored "PARAM_THEME" value, with 0 when none is stored,
        // and tints the icons, the save button and all four date labels.
        int accentColor = ThemeUtils.getAccentColor(AppUtils.getInt(this, "PARAM_THEME", 0));

        ImageView icon1 = (ImageView) findViewById(R.id.ic_1);
        ImageView icon2 = (ImageView) findViewById(R.id.ic_2);
        ImageView icon3 = (ImageView) findViewById(R.id.ic_3);
        icon1.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        icon2.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        icon3.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        findViewById(R.id.save_btn).setBackgroundColor(accentColor);

        dateStart.setTextColor(accentColor);
        yearStart.setTextColor(accentColor);
        dateEnd.setTextColor(accentColor);
        yearEnd.setTextColor(accentColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem logout = menu.add(Menu.NONE, R.id.btn_filter, Menu.NONE, R.string.label_logout);
        logout.setIcon(R.drawable.ic_exit_to_app_white_24dp);
        logout.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clearing the connection option before opening ScaleSyncActivity lets the user
                // pick another sync source there. This screen then finishes.
                AppUtils.setPreference(SyncWithingsActivity.this, "SYNC_CONNECTION_OPTION", null);
                startActivity(new Intent(SyncWithingsActivity.this, ScaleSyncActivity.class));
                finish();
                return false;
            }
        });
        return true;
    }

    @OnClick(R.id.btn_google_fit)
    public void connectWithings(){
        // Index 3 falls into the final else branch of onEventMainThread. That hides the content
        // and shows the progress view while the token request runs.
        EventBus.getDefault().post(new PostedIndexEvent(3));
        requestOAuthToken();
    }

    @OnClick(R.id.btn_view)
    public void viewData(){
        // The task blocks on network calls inside doInBackground, so it must not be replaced with
        // a direct call on the main thread.
        new FetchMeasuresTask().execute();
    }

    @OnClick(R.id.btn_start_date)
    public void clickStartDate(){
        DatePickerDialog datePicker = new DatePickerDialog(AppUtils.getDialogContext(SyncWithingsActivity.this), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored without
                // adjustment. Only the start date changes, and the end date is kept.
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabels();
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show();
    }

    @OnClick(R.id.btn_end_date)
    public void clickFromDate(){
        DatePickerDialog datePicker = new DatePickerDialog(AppUtils.getDialogContext(SyncWithingsActivity.this), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Same as the start picker, but for the end of the range.
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateLabels();
            }
        }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show();
    }

    private void initDateRange() {
        // This needs at least one stored weight, since the result of getLatestWeight is used
        // without a check.
        Date latest = WeightRepository.getLatestWeight().getDateAddedValue();
        dateFormat.applyLocalizedPattern("MMM d, yyyy");
        dateLatestLabel.setText(dateFormat.format(latest));

        startCalendar.setTime(latest);
        endCalendar.setTime(new java.util.Date());
        // If the latest weight is from an earlier day, the range starts on the next day so that
        // day is not imported twice. For example, with the latest on the day before today, the
        // range runs from today to today. If the latest is today, the start stays at that entry's
        // time.
        if(AppUtils.getToday() != AppUtils.toDateValue(latest)){
            startCalendar.setTime(latest);
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        updateDateLabels();
    }

    private void updateDateLabels(){
        // The month-day-weekday pattern and the year pattern are applied in turn to the same
        // formatter, filling two labels for each end of the range.
        dateFormat.applyLocalizedPattern("MMM d, EEE");
        dateStart.setText(dateFormat.format(startCalendar.getTime()));
        dateEnd.setText(dateFormat.format(endCalendar.getTime()));

        dateFormat.applyLocalizedPattern("yyyy");
        yearStart.setText(dateFormat.format(startCalendar.getTime()));
        yearEnd.setText(dateFormat.format(endCalendar.getTime()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the screen
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showDisconnected(){
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.VISIBLE);
        connectDetail.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        // Clearing the connection option marks that no sync source is active. showConnected sets
        // it back to the service value.
        AppUtils.setPreference(SyncWithingsActivity.this, "SYNC_CONNECTION_OPTION", null);
    }

    private void showConnected(){
        initDateRange();
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.GONE);
        connectDetail.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        AppUtils.setPreference(SyncWithingsActivity.this, "SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_SERVICE_WITHINGS");
    }

    /**
     * The index mapping is as follows: 1 means connected, 2 shows the connect button without
     * clearing the option, 4 means disconnected, and any other value (such as 3 from
     * connectWithings) shows only the progress view.
     */
    public void onEventMainThread(PostedIndexEvent event){
        if(event.getIndex() ==  1){
            showConnected();
        } else if(event.getIndex() == 2) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if(event.getIndex() == 4){
            showDisconnected();
        } else {
            content.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    // A login stays valid for seven days.
    private boolean isLoggedIn() {
        // This reads the login flag and its timestamp. When the flag is unset or expired, both are
        // reset to false and 0, so a later check fails straight away.
        boolean logged = AppUtils.getBoolean(this, loginKey, false);
        Long timeLogged = 0L;
        if(logged){
            long now = System.currentTimeMillis();
            Long time = AppUtils.getPrefLong(this, loginTimeKey, 0L);
            // Seven days is 7*24*60*60*1000 = 604,800,000 ms. That still fits in an int before the
            // multiplication by 1L widens it.
            if(now - time < 7*24*60*60*1000*1L){
                logged = true;
            } else {
                logged = false;
            }

        }
        if(!logged){
            AppUtils.putBoolean(this, loginKey, false);
            AppUtils.setLong(this, loginTimeKey, timeLogged);
        }
        return logged;
    }


    /**
     * This sends one signed, synchronous GET for all measure groups between start and end, given
     * in epoch seconds, and returns the parsed rows. A missing token, a non-success status or any
     * exception all give an empty list.
     */
    private ArrayList<String[]> fetchMeasures(long start, long end) {
        String sEnd = String.valueOf(end);
        String sStart = String.valueOf(start);
        String url = "";
        ArrayList<String[]> measures = new ArrayList<>();
        try {
            String authEnc = "UTF-8";
            final String consumerKey = "YOUR_WITHINGS_CONSUMER_KEY";
            final String consumerSecret = "YOUR_WITHINGS_CONSUMER_SECRET";
            String authMethod = "HMAC-SHA1";
            String oauthToken = AppUtils.getString(this, authTokenKey, null);
            String oauthTokenSecret = AppUtils.getString(this, authSecretKey, null);
            String userId = AppUtils.getString(this, authUserIdKey, "");
            // With no stored access pair it reports failure, which finishes the activity, and
            // returns the empty list.
            if(TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(oauthTokenSecret)){
                onConnectFailed();
                return measures;
            }
            // The nonce uses milliseconds and the timestamp uses seconds. Two requests within the
            // same millisecond would share a nonce.
            String nonce = String.valueOf(System.currentTimeMillis());
            String timestamp = String.valueOf(System.currentTimeMillis()/1000L);
            // The HMAC key is the consumer secret and the token secret joined by "&", which is the
            // OAuth 1.0 form once a token exists.
            String signatureKey = consumerSecret + "&" + oauthTokenSecret;
            url = System.getProperty("withings.api.url", "https://wbsapi.withings.net") + "/measure?action=getmeas&enddate=";
            url += sEnd;
            url += "&oauth_consumer_key=";
            url += consumerKey;
            url += "&oauth_nonce=";
            url += nonce;
            url += "&oauth_signature=";
            // The base string lists the percent-encoded parameters in alphabetical order, from
            // action to userid, and the query string repeats them in that order. Adding a
            // parameter means inserting it at its sorted place in both.
            url += URLEncoder.encode(hmacSha1Base64("GET&https%3A%2F%2Fwbsapi.withings.net%2Fmeasure&action%3Dgetmeas%26enddate%3D"
                    + sEnd + "%26oauth_consumer_key%3D" + consumerKey + "%26oauth_nonce%3D"
                    + nonce + "%26oauth_signature_method%3D" + authMethod + "%26oauth_timestamp%3D" + timestamp
                    + "%26oauth_token%3D" + oauthToken + "%26oauth_version%3D1.0%26startdate%3D" + sStart
                    + "%26userid%3D" + userId, signatureKey).trim(), authEnc);
            url += "&oauth_signature_method=";
            url += authMethod;
            url += "&oauth_timestamp=";
            url += timestamp;
            url += "&oauth_token=";
            url += oauthToken;
            url += "&oauth_version=1.0&startdate=";
            url += sStart;
            url += "&userid=";
            url += userId;

            // The interceptor only rewrites the Cache-Control header of each response. The request
            // goes out unchanged.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            return chain.proceed(originalRequest).newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();
            Call call = okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .get()
                    .build());
            // execute blocks the calling thread, which is why only FetchMeasuresTask calls this
            // method.
            final Response response = call.execute();
            // The body is read once into json, because a response body can only be consumed a
            // single time.
            if(response.isSuccessful()){
                final String json = response.body().string();
                System.out.println(json);
                measures = parseMeasures(json);
                response.close();
            } else {
                System.out.println("failed: " + response.body().string());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return measures;
    }

    /**
     * This starts the handshake by asking asynchronously for a temporary token. On success it
     * hands over to authorize, and on any failure it calls onConnectFailed, which shows a message
     * and finishes.
     */
    private void requestOAuthToken() {
        String url = "";
        try {
            String authEnc = "UTF-8";
            final String consumerKey = "YOUR_WITHINGS_CONSUMER_KEY";
            final String consumerSecret = "YOUR_WITHINGS_CONSUMER_SECRET";
            String authMethod = "HMAC-SHA1";

            // Clearing the login flag first means an interrupted handshake leaves the app logged
            // out.
            AppUtils.putBoolean(this, loginKey, false);
            String nonce = String.valueOf(System.currentTimeMillis());
            String timestamp = String.valueOf(System.currentTimeMillis()/1000L);
            String callback = "wta://withings";
            url = System.getProperty("withings.oauth.url", "https://oauth.withings.com") + "/account/request_token?oauth_callback=";
            url += URLEncoder.encode(callback, authEnc);
            url += "&oauth_consumer_key=";
            url += consumerKey;
            url += "&oauth_nonce=";
            url += nonce;
            // The key is the consumer secret followed by a bare "&", since no token secret exists
            // yet. Android's Base64.DEFAULT ends its output with a line break, so the signature is
            // trimmed and then URL-encoded because it may contain "+", "/" or "=".
            url += "&oauth_signature=";
            // The signature base string holds the already encoded callback, encoded once more.
            url += URLEncoder.encode(hmacSha1Base64("GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Frequest_token&oauth_callback%3D"
                    + URLEncoder.encode(URLEncoder.encode(callback, authEnc), authEnc) + "%26oauth_consumer_key%3D" + consumerKey
                    + "%26oauth_nonce%3D" + nonce + "%26oauth_signature_method%3D" + authMethod
                    + "%26oauth_timestamp%3D" + timestamp + "%26oauth_version%3D1.0", consumerSecret + "&").trim(), authEnc);
            url += "&oauth_signature_method=";
            url += authMethod;
            url += "&oauth_timestamp=";
            url += timestamp;
            url += "&oauth_version=1.0";
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            return chain.proceed(originalRequest).newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();
            Call call = okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .get()
                    .build());
            // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not on the
            // main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    onConnectFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        String json = response.body().string();
                        // The body is form-encoded, not JSON. The split relies on the token pair
                        // coming first and the secret pair second, and removing each key prefix
                        // leaves only the value.
                        if(!TextUtils.isEmpty(json) && json.contains("oauth_token") && json.contains("oauth_token_secret")){
                            String[] pairs = json.split("&");
                            String token = pairs[0].replace("oauth_token" + "=", "");
                            String secret = pairs[1].replace("oauth_token_secret" + "=", "");
                            response.close();
                            // authorize runs on the callback thread, right after the response is
                            // closed.
                            authorize(token, secret);
                            return;
                        }
                    }
                    response.close();
                    onConnectFailed();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            onConnectFailed();
        }
    }

    /**
     * This opens the browser on the signed authorize URL for the temporary token and finishes this
     * screen. The user comes back through the callback URI, with a "userid" query parameter that
     * onCreate picks up.
     */
    private void authorize(String token, String secret){
        try {
            String authEnc = "UTF-8";
            final String consumerKey = "YOUR_WITHINGS_CONSUMER_KEY";
            String authMethod = "HMAC-SHA1";
            // The temporary pair is stored now because fetchAccessToken reads it from preferences
            // after the activity has been recreated.
            AppUtils.setPreference(this, authTokenKey, token);
            AppUtils.setPreference(this, authSecretKey, secret);
            String nonce = String.valueOf(System.currentTimeMillis());
            String timestamp = String.valueOf(System.currentTimeMillis()/1000L);
            final String consumerSecret = "YOUR_WITHINGS_CONSUMER_SECRET";
            // The signature key uses the temporary secret, and the base string adds oauth_token in
            // its sorted place.
            String signatureKey = consumerSecret + "&" + secret;
            String url = System.getProperty("withings.oauth.url", "https://oauth.withings.com") + "/account/authorize?oauth_consumer_key=";
            url += consumerKey;
            url += "&oauth_nonce=";
            url += nonce;
            url += "&oauth_signature=";
            url += URLEncoder.encode(hmacSha1Base64("GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Fauthorize&oauth_consumer_key%3D"
                    + consumerKey + "%26oauth_nonce%3D" + nonce + "%26oauth_signature_method%3D" + authMethod
                    + "%26oauth_timestamp%3D" + timestamp + "%26oauth_token%3D" + token
                    + "%26oauth_version%3D1.0", signatureKey).trim(), authEnc);
            url += "&oauth_signature_method=";
            url += authMethod;
            url += "&oauth_timestamp=";
            url += timestamp;
            url += "&oauth_token=";
            url += token;
            url += "&oauth_version=1.0";
            // The activity finishes straight after launching the view intent, so the next visit
            // starts from onCreate.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } catch (Exception e){
            e.printStackTrace();
            onConnectFailed();
        }
    }

    /**
     * This swaps the stored temporary pair for the access pair. On success it records the login
     * and posts index 1. On a missing pair, an HTTP error or an unparsable body it calls
     * onConnectFailed.
     */
    private void fetchAccessToken(String userId) {
        try {
            String authEnc = "UTF-8";
            final String consumerKey = "YOUR_WITHINGS_CONSUMER_KEY";
            final String consumerSecret = "YOUR_WITHINGS_CONSUMER_SECRET";
            String authMethod = "HMAC-SHA1";
            // The user id is stored before the token check, so fetchMeasures can later send it as
            // a parameter.
            AppUtils.setPreference(this, authUserIdKey, userId);
            String oauthToken = AppUtils.getString(this, authTokenKey, null);
            String oauthTokenSecret = AppUtils.getString(this, authSecretKey, null);
            // Without the pair that authorize stored there is nothing to exchange, so the flow
            // fails at once.
            if(TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(oauthTokenSecret)){
                onConnectFailed();
                return;
            }
            String nonce = String.valueOf(System.currentTimeMillis());
            String timestamp = String.valueOf(System.currentTimeMillis()/1000L);
            String signatureKey = consumerSecret + "&" + oauthTokenSecret;
            String url = System.getProperty("withings.oauth.url", "https://oauth.withings.com") + "/account/access_token?oauth_consumer_key=";
            url += consumerKey;
            url += "&oauth_nonce=";
            url += nonce;
            url += "&oauth_signature=";
            url += URLEncoder.encode(hmacSha1Base64("GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Faccess_token&oauth_consumer_key%3D"
                    + consumerKey + "%26oauth_nonce%3D" + nonce + "%26oauth_signature_method%3D" + authMethod
                    + "%26oauth_timestamp%3D" + timestamp + "%26oauth_token%3D" + oauthToken
                    + "%26oauth_version%3D1.0", signatureKey).trim(), authEnc);
            url += "&oauth_signature_method=";
            url += authMethod;
            url += "&oauth_timestamp=";
            url += timestamp;
            url += "&oauth_token=";
            url += oauthToken;
            url += "&oauth_version=1.0";
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            return chain.proceed(originalRequest).newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();
            Call call = okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .get()
                    .build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    onConnectFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        final String json = response.body().string();
                        if(!TextUtils.isEmpty(json) && json.contains("oauth_token") && json.contains("oauth_token_secret")){
                            String[] pairs = json.split("&");
                            String token = pairs[0].replace("oauth_token" + "=", "");
                            String secret = pairs[1].replace("oauth_token_secret" + "=", "");
                            // The access pair overwrites the temporary one under the same keys,
                            // and the login flag and time start the seven-day validity used by
                            // isLoggedIn.
                            AppUtils.setPreference(SyncWithingsActivity.this, authTokenKey, token);
                            AppUtils.setPreference(SyncWithingsActivity.this, authSecretKey, secret);
                            AppUtils.putBoolean(SyncWithingsActivity.this, loginKey, true);
                            AppUtils.setLong(SyncWithingsActivity.this, loginTimeKey, System.currentTimeMillis());
                            response.close();
                            // The event is posted from the main thread. The subscriber is handled
                            // with onEventMainThread, so showConnected then touches views on the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PostedIndexEvent.postIndex(1);
                                }
                            });
                            return;
                        }
                    }
                    response.close();
                    onConnectFailed();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            onConnectFailed();
        }
    }

    /**
     * The toast and index 4 are posted to the UI thread because callers may run on network
     * threads. finish runs at once on the caller's thread.
     */
    private void onConnectFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SyncWithingsActivity.this, R.string.msg_fail_connect_withings, Toast.LENGTH_SHORT).show();
                PostedIndexEvent.postIndex(4);
            }
        });
        finish();
    }

    /**
     * This shows a progress dialog, fetches the range in the background, then opens the table
     * screen with whatever rows came back.
     */
    class FetchMeasuresTask extends AsyncTask<String, Void, ArrayList<String[]>>{
        private final ProgressDialog progressDialog = new ProgressDialog(SyncWithingsActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        @Override
        protected ArrayList<String[]> doInBackground(String... strings) {
            ArrayList<String[]> measures = new ArrayList<>();
            try {
                // The range covers whole days, from 00:00:00 on the start day to 23:59:59 on the
                // end day, in the device's time zone.
                DateTime startDate = new DateTime(startCalendar)
                        .withSecondOfMinute(0).withMinuteOfHour(0).withHourOfDay(0);

                DateTime endDate = new DateTime(endCalendar)
                        .withSecondOfMinute(59).withMinuteOfHour(59).withHourOfDay(23);

                // Dividing by 1000 drops any leftover milliseconds, so the bounds are whole epoch
                // seconds as fetchMeasures expects.
                long start = startDate.getMillis()/1000L;
                long end = endDate.getMillis()/1000L;
                return fetchMeasures(start, end);
            } catch (Exception e){
                e.printStackTrace();
            }
            return measures;
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> results) {
            progressDialog.dismiss();
            Intent intent = new Intent(SyncWithingsActivity.this, TableWeightActivity.class);
            // The list is sent as a Serializable extra. Each row is a String array of five values.
            intent.putExtra("PARAM_VALUE", results);
            startActivity(intent);
            // The screen finishes only when rows were found. With none, it stays underneath the
            // table screen so the user can pick another range.
            if(results.size() > 0){
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the close icon here replaces the navigation icon each time the screen resumes.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    /**
     * This expects body.measuregrps to be a list of groups, each with a "date" in epoch seconds
     * and a "measures" list of type, value and unit. It turns each usable group into a row and
     * returns rows parsed so far if anything throws.
     */
    private ArrayList<String[]> parseMeasures(String json) {
        ArrayList<String[]> measures = new ArrayList<>();
        Map<String, Long> mapLogs = new HashMap<>();
        try {
            Map<String, Object> map = gson.fromJson(json, Map.class);
            int size = map.size();
            Map<String, Object> body = (Map<String, Object>) map.get("body");
            if(body != null && !body.isEmpty()){
                List<Map<String, Object>> measuregrps = (List<Map<String, Object>>) body.get("measuregrps");
                if(measuregrps != null && !measuregrps.isEmpty()){
                    for(Map<String, Object> group : measuregrps){
                        String sDate = group.get("date").toString();
                        if(TextUtils.isEmpty(sDate)){
                            continue;
                        }
                        List<Map<String, Object>> groupMeasures = (List<Map<String, Object>>) group.get("measures");
                        if(groupMeasures == null || groupMeasures.isEmpty()){
                            continue;
                        }

                        String[] values = new String[5];
                        Calendar calendar = Calendar.getInstance();
                        // Gson yields the date as a Double, such as 1.7E9, so it goes through
                        // Double before becoming a long and being scaled to milliseconds.
                        long timestamp = Double.valueOf(sDate).longValue() * 1000L;
                        calendar.setTime(new Date(timestamp));
                        String key = AppUtils.formatDate(calendar.getTime());
                        // mapLogs keeps the first time seen for each formatted day. A later group
                        // on that day is skipped only if it is earlier than that first time. For
                        // example, with 08:00 seen first, 07:00 is skipped and 09:00 is kept. The
                        // stored time is never updated.
                        Long firstTime = mapLogs.get(key);
                        if(firstTime == null){
                            mapLogs.put(key, calendar.getTimeInMillis());
                        } else {
                            if(firstTime > calendar.getTimeInMillis()){
                                continue;
                            }
                        }

                        // Calendar.MONTH is zero-based, so one is added to store months as 1 to
                        // 12.
                        values[0] = String.valueOf(calendar.get(Calendar.YEAR));
                        values[1] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                        values[2] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                        values[3] = "";
                        values[4] = "";

                        for(Map<String, Object> measure : groupMeasures){
                            // Type 1 is converted with UnitUtils.toDisplayWeight into values[3].
                            // Type 6 is stored unconverted in values[4]. Any other type is
                            // ignored.
                            int type = Double.valueOf(measure.get("type") + "").intValue();
                            if (type == 1) {
                                double value = UnitUtils.toDisplayWeight(readMeasureValue(measure));
                                values[3] = String.valueOf(value);
                            } else if(type == 6){
                                double value = readMeasureValue(measure);
                                values[4] = String.valueOf(value);
                            }
                        }
                        // Groups with no type 1 measure have an empty values[3] and are dropped,
                        // so every returned row has a weight.
                        if(!TextUtils.isEmpty(values[3])){
                            measures.add(values);
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return measures;
    }

    // The measure is "value" scaled by ten to the power of "unit".
    private double readMeasureValue(Map<String, Object> measure){
        // A missing or empty "value" or "unit" gives 0, so that field becomes "0.0" rather than
        // empty.
        Object valueObj = measure.get("value");
        if(valueObj == null || TextUtils.isEmpty(valueObj + "")){
            return 0;
        }
        Object unitObj = measure.get("unit");
        if(unitObj == null  || TextUtils.isEmpty(unitObj + "")){
            return 0;
        }
        double value = Double.valueOf(valueObj + "");
        double exp = Double.valueOf(unitObj + "");
        double div = 1;


        // The loop builds the power of ten one step at a time. For example, value 72450 with unit
        // -3 gives div 1000 and a result of 72.45, and value 5 with unit 2 gives 500. A fractional
        // unit rounds down, because the loop runs floor(|exp|) times.
        for(int i = 1; i <= Math.abs(exp); i ++){
            div = AppUtils.multiply(div, 10);
        }

        if(exp < 0){
            value = AppUtils.divide(value, div);
        } else {
            value = AppUtils.multiply(value, div);
        }
        return value;

    }

    /**
     * This signs value with key using HMAC-SHA1 and returns the digest in Base64. Both strings are
     * turned into bytes with the platform's default charset. On any exception it returns null, so
     * the trim() in each caller throws and that caller's catch block handles it.
     */
    public static String hmacSha1Base64(String value, String key) {

        try {
            // Get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());

            // Base64.DEFAULT adds a trailing line break, which is why every caller trims the
            // result before URL-encoding it.
            return new String(Base64.encode(rawHmac, Base64.DEFAULT));

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

}
