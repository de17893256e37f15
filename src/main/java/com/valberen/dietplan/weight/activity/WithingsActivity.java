/*
 * Links a Withings account through OAuth 1.0 and imports its weight measurements into the local
 * Weight store. Each request is a GET URL signed with HMAC-SHA1 through hmacSha1. The steps run
 * across two launches: requestToken gets a request token, and openAuthorization saves it to
 * preferences, opens the browser and finishes. A later launch carrying a "userid" query parameter
 * runs fetchAccessToken, which stores the access token, login flag and login time. While that
 * login is under two hours old, onCreate shows the import buttons. The month import then runs
 * fetchMeasures off the main thread, and saveMeasures turns the JSON reply into Weight rows.
 */
package com.valberen.dietplan.weight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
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

public class WithingsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    View containerView;
    /**
     * Built in onCreate and used only by saveMeasures to parse replies into generic maps and
     * lists.
     */
    private Gson gson;

    /**
     * Preference keys that carry state between launches: the token and secret first hold the
     * request token and are overwritten by the access token in fetchAccessToken.
     */
    private final String authTokenKey = "WITHINGS_AUTH_TOKEN";
    private final String authSecretKey = "WITHINGS_AUTH_SECRET";
    private final String authUserIdKey = "WITHINGS_AUTH_USER_ID";
    private final String loginKey = "WITHINGS_LOGIN";
    private final String loginTimeKey = "WITHINGS_AUTH_LOGIN_TIME";
    private final String callTimeKey = "WITHINGS_CALL_TIME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withings);
        ButterKnife.bind(this);

        gson = new GsonBuilder().create();
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.msg_restore_withings);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Picks the step: a fresh login shows the buttons, the init extra always restarts the
        // flow, and a userid in the launch data is treated as the return from the authorization
        // page.
        if (isLoginValid()) {
            containerView.setVisibility(View.VISIBLE);
        } else {
            if (getBooleanExtra("PARAM_OAUTH_WITHINGS_INIT", false)) {
                requestToken();
            } else {
                String userId = getQueryParam("userid");
                if (!TextUtils.isEmpty(userId)) {
                    fetchAccessToken(userId);
                } else {
                    requestToken();
                }
            }
        }
    }

    /**
     * The login counts only if the flag is set and less than 7,200,000 ms (two hours) have passed.
     * Example: a login at 10:00 is still valid at 11:59, since 7,140,000 < 7,200,000, but not at
     * 12:00 exactly. A missing time of 0 always fails the test.
     */
    private boolean isLoginValid() {
        // a login stays valid for two hours
        boolean login = AppUtils.getBoolean(this, loginKey, false) &&
                (System.currentTimeMillis() - AppUtils.getPrefLong(this, loginTimeKey, 0L)) < 7200000L;

        // An expired login is cleared so that stale flags and times do not linger in preferences.
        if (!login) {
            AppUtils.putBoolean(this, loginKey, false);
            AppUtils.setLong(this, loginTimeKey, 0L);
        }

        return login;
    }

    /**
     * Uses the blocking execute, so it must run off the main thread; MonthImportTask calls it from
     * doInBackground. A missing token calls showConnectFailure, which finishes the activity. Other
     * failures are rethrown as RuntimeException for runSync to report.
     */
    private void fetchMeasures(long startDate, long endDate) {
        try {
            String oauthToken = AppUtils.getString(this, authTokenKey, null);
            String oauthTokenSecret = AppUtils.getString(this, authSecretKey, null);
            String oauthUserId = AppUtils.getString(this, authUserIdKey, "");
            if (TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(oauthTokenSecret)) {
                showConnectFailure();
                return;
            }

            // The nonce is the time in milliseconds and oauth_timestamp the time in seconds. The
            // base string lists the same parameters as the URL, in alphabetical order and
            // percent-encoded once more; any difference between the two breaks the signature.
            String timestamp = String.valueOf(System.currentTimeMillis());
            long epoch = System.currentTimeMillis() / 1000L;
            String getPlainText = "GET&https%3A%2F%2Fwbsapi.withings.net%2Fmeasure&action%3Dgetmeas%26enddate%3D" + endDate + "%26meastype%3D1%26oauth_consumer_key%3DYOUR_WITHINGS_CONSUMER_KEY%26oauth_nonce%3D" + timestamp + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + epoch + "%26oauth_token%3D" + oauthToken + "%26oauth_version%3D1.0%26startdate%3D" + startDate + "%26userid%3D" + oauthUserId;
            // In OAuth 1.0 the signing key is the consumer secret, then "&", then the token
            // secret, here the access token secret.
            String signingKey = "YOUR_WITHINGS_CONSUMER_SECRET&" + oauthTokenSecret;

            // trim drops the line break that Base64.DEFAULT appends, and URLEncoder then escapes
            // "+", "/" and "=" from the Base64 text.
            String signature = hmacSha1(getPlainText, signingKey).trim();
            String request = "https://wbsapi.withings.net/measure?action=getmeas&enddate=" + endDate + "&meastype=1&oauth_consumer_key=YOUR_WITHINGS_CONSUMER_KEY&oauth_nonce=" + timestamp + "&oauth_signature=" + URLEncoder.encode(signature, "utf-8") + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + epoch + "&oauth_token=" + oauthToken + "&oauth_version=1.0&startdate=" + startDate + "&userid=" + oauthUserId;

            // The interceptor sets Cache-Control on each reply to max-age 365*24*60*60 =
            // 31,536,000 seconds (one year).
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().header("Cache-Control", "max-age=" + 365 * 24 * 60 * 60).build();
                }
            }).build();

            Request okRequest = new Request.Builder()
                    .url(request)
                    .get()
                    .build();
            Response response = client.newCall(okRequest).execute();
            // Only a successful reply is saved; any other status becomes an IOException carrying
            // the code, which the catch wraps.
            if (response.isSuccessful()) {
                String result = response.body().string();
                System.out.println(result);
                saveMeasures(result);
                response.close();
            } else {
                System.out.println("failed: " + response.body().string());
                throw new IOException("HTTP " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the login flag first, so a flow that stops partway is never treated as logged in.
     */
    private void requestToken() {
        //start connection
        try {
            AppUtils.putBoolean(this, loginKey, false);
            String timestamp = String.valueOf(System.currentTimeMillis());
            long epoch = System.currentTimeMillis() / 1000L;
            String plainText = "GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Frequest_token&oauth_callback%3Dwta%253A%252F%252Fwithings%26oauth_consumer_key%3DYOUR_WITHINGS_CONSUMER_KEY%26oauth_nonce%3D" + timestamp + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + epoch + "%26oauth_version%3D1.0";
            // There is no token secret yet at this step, so the key ends with a bare "&".
            String signingKey = "YOUR_WITHINGS_CONSUMER_SECRET&";
            String signKey = hmacSha1(plainText, signingKey);

            String signature = signKey.trim();
            String request = "https://oauth.withings.com/account/request_token?oauth_callback=wta%3A%2F%2Fwithings&oauth_consumer_key=YOUR_WITHINGS_CONSUMER_KEY&oauth_nonce=" + timestamp + "&oauth_signature=" + URLEncoder.encode(signature, "utf-8") + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + epoch + "&oauth_version=1.0";

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().header("Cache-Control", "max-age=" + 365 * 24 * 60 * 60).build();
                }
            }).build();

            Request okRequest = new Request.Builder()
                    .url(request)
                    .get()
                    .build();

            // enqueue runs the callbacks on an OkHttp thread, which is why failures go through
            // showConnectFailure and its runOnUiThread.
            client.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showConnectFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        // The reply is read as form fields that must come in this order:
                        // "oauth_token=abc&oauth_token_secret=def" gives the token "abc" and the
                        // secret "def".
                        if (!TextUtils.isEmpty(result) && result.contains("oauth_token") && result.contains("oauth_token_secret")) {
                            String[] splits = result.split("&");
                            String token = splits[0].replace("oauth_token" + "=", "");
                            String tokenSecret = splits[1].replace("oauth_token_secret" + "=", "");

                            response.close();
                            openAuthorization(token, tokenSecret);
                            return;
                        }
                    }

                    response.close();
                    //otherwise failed
                    showConnectFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showConnectFailure();
        }
    }

    /**
     * Saves the request token and secret so that fetchAccessToken, in the launch that follows
     * authorization, can sign with them. It then signs the authorize URL, opens it with
     * ACTION_VIEW and finishes this instance.
     */
    private void openAuthorization(String token, String tokenSecret) {
        try {
            AppUtils.setPreference(this, authTokenKey, token);
            AppUtils.setPreference(this, authSecretKey, tokenSecret);


            String timestamp = String.valueOf(System.currentTimeMillis());
            long epoch = System.currentTimeMillis() / 1000L;
            String plainText = "GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Fauthorize&oauth_consumer_key%3DYOUR_WITHINGS_CONSUMER_KEY%26oauth_nonce%3D" + timestamp + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + epoch + "%26oauth_token%3D" + token + "%26oauth_version%3D1.0";
            String signingKey = "YOUR_WITHINGS_CONSUMER_SECRET&" + tokenSecret;

            String signKey = hmacSha1(plainText, signingKey);
            String signature = signKey.trim();
            String request = "https://oauth.withings.com/account/authorize?oauth_consumer_key=YOUR_WITHINGS_CONSUMER_KEY&oauth_nonce=" + timestamp + "&oauth_signature=" + URLEncoder.encode(signature, "utf-8") + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + epoch + "&oauth_token=" + token + "&oauth_version=1.0";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(request));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showConnectFailure();
        }
    }

    /**
     * Stores the userid first, because fetchMeasures later signs and sends it. It then exchanges
     * the saved request token for an access token.
     */
    private void fetchAccessToken(String userId) {
        try {
            AppUtils.setPreference(this, authUserIdKey, userId);
            String oauthToken = AppUtils.getString(this, authTokenKey, null);
            String oauthTokenSecret = AppUtils.getString(this, authSecretKey, null);
            if (TextUtils.isEmpty(oauthToken) || TextUtils.isEmpty(oauthTokenSecret)) {
                showConnectFailure();
                return;
            }

            String timestamp = String.valueOf(System.currentTimeMillis());
            long epoch = System.currentTimeMillis() / 1000L;
            String getPlainText = "GET&https%3A%2F%2Foauth.withings.com%2Faccount%2Faccess_token&oauth_consumer_key%3DYOUR_WITHINGS_CONSUMER_KEY%26oauth_nonce%3D" + timestamp + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + epoch + "%26oauth_token%3D" + oauthToken + "%26oauth_version%3D1.0";
            String signingKey = "YOUR_WITHINGS_CONSUMER_SECRET&" + oauthTokenSecret;

            String signature = hmacSha1(getPlainText, signingKey).trim();
            String request = "https://oauth.withings.com/account/access_token?oauth_consumer_key=YOUR_WITHINGS_CONSUMER_KEY&oauth_nonce=" + timestamp + "&oauth_signature=" + URLEncoder.encode(signature, "utf-8") + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + epoch + "&oauth_token=" + oauthToken + "&oauth_version=1.0";

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().header("Cache-Control", "max-age=" + 365 * 24 * 60 * 60).build();
                }
            }).build();

            Request okRequest = new Request.Builder()
                    .url(request)
                    .get()
                    .build();
            client.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showConnectFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result) && result.contains("oauth_token") && result.contains("oauth_token_secret")) {
                            String[] splits = result.split("&");
                            String token = splits[0].replace("oauth_token" + "=", "");
                            String tokenSecret = splits[1].replace("oauth_token_secret" + "=", "");

                            // Overwriting the request token with the access token and setting the
                            // login time starts the two-hour window checked by isLoginValid.
                            AppUtils.setPreference(WithingsActivity.this, authTokenKey, token);
                            AppUtils.setPreference(WithingsActivity.this, authSecretKey, tokenSecret);
                            AppUtils.putBoolean(WithingsActivity.this, loginKey, true);
                            AppUtils.setLong(WithingsActivity.this, loginTimeKey, System.currentTimeMillis());
                            response.close();
                            // This callback runs on an OkHttp thread, so showing the buttons is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    containerView.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                    }

                    response.close();
                    //otherwise failed
                    showConnectFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showConnectFailure();
        }
    }

    /**
     * Can be called from any thread: the toast is posted to the UI thread, while finish is called
     * directly.
     */
    private void showConnectFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WithingsActivity.this, R.string.msg_fail_connect_withings, Toast.LENGTH_SHORT).show();
            }
        });
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the icon is set here; the listener set in onCreate already finishes the activity.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    /**
     * The progress dialog is created with the task, shown in onPreExecute and dismissed in
     * onPostExecute, both on the UI thread, before the result string is shown as a long toast.
     */
    class DayImportTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected String doInBackground(String... params) {
            return runRestore(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected String runRestore(String... params) {
            String message;
            try {
                message = getString(R.string.msg_sync_restore_success);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String result) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, result, Toast.LENGTH_LONG).show();
        }
    }

    class WeekImportTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected String doInBackground(String... params) {
            return runRestore(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected String runRestore(String... params) {
            String message;
            try {
                message = getString(R.string.msg_sync_restore_success);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String result) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, result, Toast.LENGTH_LONG).show();
        }
    }

    class MonthImportTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected String doInBackground(String... params) {
            return runSync(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        /**
         * Builds a window of three months ending late today and passes it to fetchMeasures in
         * seconds. The message stays the success text unless fetchMeasures throws; then it becomes
         * the failure text plus the exception's message.
         */
        protected String runSync(String... params) {
            String message = getString(R.string.msg_sync_restore_success);
            try {
                // Sets the time to 23:59:00 and keeps the milliseconds. Example: 10:20:30.500
                // becomes 23:59:00.500 on the same day. The start is the same moment three
                // calendar months earlier, and both are divided by 1000 to get seconds.
                DateTime now = (new DateTime()).withSecondOfMinute(0).withMinuteOfHour(59).withHourOfDay(23);
                long startDate = now.minusMonths(3).getMillis() / 1000L;
                long endDate = now.getMillis() / 1000L;

                fetchMeasures(startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String result) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, result, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each click creates a new task, because an AsyncTask instance can be executed only once.
     */
    @OnClick(R.id.btn_import_month)
    public void clickImportMonth() {
        new MonthImportTask().execute();
    }

    @OnClick(R.id.btn_import_week)
    public void clickImportWeek() {
        new WeekImportTask().execute();
    }

    @OnClick(R.id.btn_import_day)
    public void clickImportDay() {
        new DayImportTask().execute();
    }

    /**
     * Gson reads a JSON object into a Map with numbers as Double, which is why values pass through
     * toString and Double.valueOf. Any missing key that is dereferenced, such as a group without
     * "date", or a failed cast, ends in the catch below and is rethrown.
     */
    private void saveMeasures(String result) {
        try {
            Map<String, Object> map = gson.fromJson(result, Map.class);
            map.size();
            Map<String, Object> body = (Map<String, Object>) map.get("body");
            if (body == null || body.isEmpty()) {
                return;
            }
            List<Map<String, Object>> groups = (List<Map<String, Object>>) body.get("measuregrps");
            if (groups == null || groups.isEmpty()) {
                return;
            }
            for (Map<String, Object> group : groups) {
                // A date like 1.5E9 seconds prints as "1.5E9"; Double.valueOf still parses it, and
                // multiplying by 1000 turns it into milliseconds for Date.
                String time = group.get("date").toString();
                if (TextUtils.isEmpty(time)) {
                    continue;
                }

                // Withings dates are in seconds, so they are multiplied by 1000 for Date and then
                // reduced by AppUtils.toDateValue.
                long date = AppUtils.toDateValue(new Date(Double.valueOf(time).longValue() * 1000));
                List<Map<String, Object>> measures = (List<Map<String, Object>>) group.get("measures");
                if (measures == null || measures.isEmpty()) {
                    continue;
                }

                for (Map<String, Object> measure : measures) {
                    Object valueObj = measure.get("value");
                    if (valueObj == null || TextUtils.isEmpty(valueObj.toString())) {
                        continue;
                    }
                    Object unitObj = measure.get("unit");
                    if (unitObj == null || TextUtils.isEmpty(unitObj.toString())) {
                        continue;
                    }

                    // The loop runs once for each unit of the exponent's size, so a unit of -2
                    // runs it twice. A negative unit sends the value through AppUtils.divide; zero
                    // or a positive unit sends it through AppUtils.multiply, and with a unit of 0
                    // the loop does not run and unitValue stays 1.
                    double value = Double.valueOf(valueObj.toString());
                    double unit = Double.valueOf(unitObj.toString());
                    double unitValue = 1D;
                    for (int i = 1; i <= Math.abs(unit); ++i) {
                        unitValue = AppUtils.multiply(unitValue, 10);
                    }
                    if (unit < 0) {
                        value = AppUtils.divide(value, unitValue);
                    } else {
                        value = AppUtils.multiply(value, unitValue);
                    }
                    // Measures with a non-positive date value or scaled value are skipped before
                    // anything is deleted.
                    if (date <= 0 || value <= 0) {
                        continue;
                    }

                    // deleteByDate runs before each save, so every date value is cleared before
                    // its new Weight row is written.
                    WeightRepository.deleteByDate(date);

                    Weight weight = new Weight();
                    weight.setDateAdded(date);
                    weight.weight = value;
                    weight.save();
                }
            }
        } catch (Exception e) {
            // Rethrowing lets fetchMeasures, and then runSync, show the failure message instead of
            // success.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Both strings are turned into bytes with the platform default charset. Base64.DEFAULT adds a
     * trailing line break, which callers trim. On failure it returns null, so a caller's trim
     * throws inside that caller's own catch.
     */
    public static String hmacSha1(String value, String key) {
        try {
            // Get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());

            return new String(Base64.encode(rawHmac, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
