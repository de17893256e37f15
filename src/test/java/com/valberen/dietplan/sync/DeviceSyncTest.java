/*
 * Robolectric tests that drive the weight-sync screens (the source chooser, Google Fit, Withings
 * and Fitbit) and the table screen where synced rows are reviewed and saved. Each source test
 * seeds a local weight with weigh and gives the source readings from before and after it. The test
 * then checks which rows reach TableWeightActivity, each row being a String[] of year, month, day,
 * weight and fat. The Withings and Fitbit tests start a local WithingsServer or FitbitServer and
 * pass its URL to the app through system properties; tearDown stops whichever one was started.
 * setUp runs AsyncTask work inline and empties the repository, and await polls the main looper for
 * replies that arrive from background HTTP threads.
 */
package com.valberen.dietplan.sync;

import static com.valberen.dietplan.sync.BackupTest.click;
import static com.valberen.dietplan.sync.BackupTest.idle;
import static com.valberen.dietplan.sync.BackupTest.weigh;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fitbit.server.FitbitServer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.FitnessActivity;
import com.valberen.dietplan.weight.activity.ScaleSyncActivity;
import com.valberen.dietplan.weight.activity.SyncFitbitActivity;
import com.valberen.dietplan.weight.activity.SyncGoogleFitActivity;
import com.valberen.dietplan.weight.activity.SyncWithingsActivity;
import com.valberen.dietplan.weight.activity.TableWeightActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.withings.server.WithingsServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    /**
     * Set only by connectWithings; it stays null in every other test, which is why tearDown checks
     * it before stopping.
     */
    private WithingsServer withings;
    /**
     * Set only by the Fitbit test and left null elsewhere.
     */
    private FitbitServer fitbit;

    @Before
    public void setUp() {
        // AsyncTask background work now runs on the calling thread instead of a pool, so a click's
        // task has already run when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts with no stored weights, so the "latest entry" cut-off is only what the
        // test itself seeds.
        WeightRepository.clearAll();
    }

    @After
    public void tearDown() throws Exception {
        // Servers are stopped only if this test started them.
        if (withings != null) withings.stop();
        if (fitbit != null) fitbit.stop();
        BackupTest.forgetSession();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next started screen, or null when none is left.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    static List<String[]> rowsSentToTheTable(Activity activity) {
        // This consumes the next started intent like startedClass, and fails unless it targets the
        // table screen before the rows are read.
        Intent table = shadowOf(activity).getNextStartedActivity();
        assertEquals(TableWeightActivity.class.getName(), table.getComponent().getClassName());
        // The unchecked cast holds because the sync screens put an ArrayList of String[] under
        // PARAM_VALUE, as syncedRowsAreReviewedAndSavedAsWeights builds it too.
        return (List<String[]>) table.getSerializableExtra("PARAM_VALUE");
    }

    /** Runs the main looper until the condition holds (for replies of the OkHttp threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds costs no wait.
        boolean met = condition.getAsBoolean();
        // At most 200 rounds of 25 ms, about five seconds; each round idles the main looper so
        // callbacks posted from the HTTP threads run, and assertTrue fails the test if the
        // condition never holds.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(25);
            idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    @Test
    public void theSyncChooserOpensEachSource() {
        // A fresh chooser is built for each source because clicking a source finishes the chooser,
        // as isFinishing confirms.
        ScaleSyncActivity chooser = Robolectric.buildActivity(ScaleSyncActivity.class).setup().get();
        click(chooser.findViewById(R.id.fit));
        assertEquals(SyncGoogleFitActivity.class.getName(), startedClass(chooser));
        assertTrue(chooser.isFinishing());

        chooser = Robolectric.buildActivity(ScaleSyncActivity.class).setup().get();
        click(chooser.findViewById(R.id.withings));
        Intent withingsScreen = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SyncWithingsActivity.class.getName(), withingsScreen.getComponent().getClassName());
        // The Withings screen opened from the chooser gets PARAM_OAUTH_WITHINGS_INIT set to true;
        // connectWithings builds its first screen the same way.
        assertTrue(withingsScreen.getBooleanExtra("PARAM_OAUTH_WITHINGS_INIT", false));

        chooser = Robolectric.buildActivity(ScaleSyncActivity.class).setup().get();
        click(chooser.findViewById(R.id.fitbit));
        assertEquals(SyncFitbitActivity.class.getName(), startedClass(chooser));
    }

    static long at(int year, int month, int day, int hour) {
        // Millis for the full hour in the default time zone through Joda DateTime; the Withings
        // tests divide by 1000 because their weigh-ins take seconds.
        return new DateTime(year, month, day, hour, 0).getMillis();
    }

    @Test
    public void googleFitWeightsSinceTheLatestEntryGoToTheTable() {
        // The local entry of 2024-01-05 is the cut-off: the 1/4 reading is older and dropped, and
        // the two 1/7 readings collapse into the later one at 21:00, 80.6, so one row with an
        // empty fat field is expected.
        weigh(20240105, 80);
        GoogleApiClient account = new GoogleApiClient.Builder(context()).build();
        account.connect();
        Fitness.HistoryApi.insertWeight(account, at(2024, 1, 4, 8), 81.5f);
        Fitness.HistoryApi.insertWeight(account, at(2024, 1, 7, 8), 80.2f);
        Fitness.HistoryApi.insertWeight(account, at(2024, 1, 7, 21), 80.6f);
        SyncGoogleFitActivity activity = Robolectric.buildActivity(SyncGoogleFitActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_btn).getVisibility());

        click(activity.findViewById(R.id.connect_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.connect_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_detail).getVisibility());
        // Connecting also stores GOOGLE_FIT_ENABLE as true; disconnecting in the backup test turns
        // it back to false.
        assertTrue(AppUtils.getBoolean(activity, "GOOGLE_FIT_ENABLE", false));

        click(activity.findViewById(R.id.save_btn));
        List<String[]> rows = rowsSentToTheTable(activity);
        assertEquals(1, rows.size());
        assertArrayEquals(new String[]{"2024", "1", "7", "80.6", ""}, rows.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleFitBackupAndRestoreOfTheWeights() {
        // 70.25 checks that a fractional weight survives the trip to Google Fit and back.
        weigh(20230105, 70.5);
        weigh(20230106, 70.25);
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        click(activity.findViewById(R.id.connect_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_detail).getVisibility());

        click(activity.findViewById(R.id.upload));
        GoogleApiClient account = new GoogleApiClient.Builder(context()).build();
        account.connect();
        // Reading a zero-length range at midnight of 1/6 and finding 70.25 under that key shows
        // the upload stores each weight at midnight of its day.
        assertEquals(Float.valueOf(70.25f), Fitness.HistoryApi.readWeights(account, at(2023, 1, 6, 0), at(2023, 1, 6, 0)).get(at(2023, 1, 6, 0)));

        // With the local rows cleared, the restore must bring back both uploaded weights, and the
        // 1/8 reading taken at 07:00 must land under the date key 20230108.
        WeightRepository.clearAll();
        Fitness.HistoryApi.insertWeight(account, at(2023, 1, 8, 7), 69.9f);
        click(activity.findViewById(R.id.restore));
        assertEquals(70.5, WeightRepository.getByDate(20230105).getWeightOrigin(), 1e-9);
        assertEquals(70.25, WeightRepository.getByDate(20230106).getWeightOrigin(), 1e-9);
        assertEquals(69.9, WeightRepository.getByDate(20230108).getWeightOrigin(), 1e-9);

        click(activity.findViewById(R.id.disconnect_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_btn).getVisibility());
        // The default passed is true, so this only passes if the disconnect stored false
        // explicitly.
        assertTrue(!AppUtils.getBoolean(activity, "GOOGLE_FIT_ENABLE", true));
    }

    /** Signs in to Withings as the app does: request token, the user's browser, access token. */
    private SyncWithingsActivity connectWithings() throws Exception {
        // The server's user id 4242 is what the sign-in must finally store as
        // WITHINGS_AUTH_USER_ID.
        withings = new WithingsServer("YOUR_WITHINGS_CONSUMER_KEY", "YOUR_WITHINGS_CONSUMER_SECRET", "4242");
        String base = withings.start();
        // The OAuth and the API URLs both point at the same local server, so every request the app
        // makes goes there.
        System.setProperty("withings.oauth.url", base);
        System.setProperty("withings.api.url", base);
        SyncWithingsActivity first = Robolectric.buildActivity(SyncWithingsActivity.class,
                new Intent().putExtra("PARAM_OAUTH_WITHINGS_INIT", true)).setup().get();
        // The click fetches a request token off the main thread; the first screen finishes only
        // after it has opened the browser intent, hence the await.
        click(first.findViewById(R.id.connect_btn));
        await(first::isFinishing);
        Intent browser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The test plays the browser: it opens the authorize URL with redirects off and expects a
        // 302 whose Location is the app's wta: callback.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Uri callback = Uri.parse(page.getHeaderField("Location"));
        assertEquals("wta", callback.getScheme());

        // The callback arrives as an ACTION_VIEW intent on a new screen, which trades it for an
        // access token in the background; connect_detail becomes visible once that is done.
        SyncWithingsActivity activity = Robolectric.buildActivity(SyncWithingsActivity.class,
                new Intent(Intent.ACTION_VIEW, callback)).setup().get();
        await(() -> activity.findViewById(R.id.connect_detail).getVisibility() == View.VISIBLE);
        assertEquals("4242", AppUtils.getString(activity, "WITHINGS_AUTH_USER_ID", null));
        return activity;
    }

    @Test
    public void withingsWeighInsOfTheRangeGoToTheTable() throws Exception {
        weigh(20240105, 80);
        SyncWithingsActivity activity = connectWithings();
        // Weigh-in times are in seconds. The 1/3 weigh-in is before the cut-off and dropped; of
        // the two 1/7 weigh-ins the one at 08:00 wins over 07:00 although it was added first, so
        // the row is 80.2 with fat 21.5.
        withings.addWeighIn(at(2024, 1, 3, 8) / 1000, 81, null);
        withings.addWeighIn(at(2024, 1, 7, 8) / 1000, 80.2, 21.5);
        withings.addWeighIn(at(2024, 1, 7, 7) / 1000, 80.9, null);

        click(activity.findViewById(R.id.save_btn));

        List<String[]> rows = rowsSentToTheTable(activity);
        assertEquals(1, rows.size());
        assertArrayEquals(new String[]{"2024", "1", "7", "80.2", "21.5"}, rows.get(0));
    }

    @Test
    public void withingsRequestsAreSignedWithHmacSha1OverTheOAuthBaseString() throws Exception {
        // The example of the OAuth 1.0 specification (RFC 5849, 1.2).
        assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", SyncWithingsActivity.hmacSha1Base64(
                "GET&http%3A%2F%2Fphotos.example.net%2Fphotos&file%3Dvacation.jpg%26oauth_consumer_key%3Ddpf43f3p2l4k3l03"
                        + "%26oauth_nonce%3Dkllo9940pd9333jh%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1191242096"
                        + "%26oauth_token%3Dnnch734d00sl2jdk%26oauth_version%3D1.0%26size%3Doriginal",
                "kd94hf93k423kf44&pfkkdhi9sl3r4s00").trim());

        // After the known vector, the same signing is checked end to end against the local server.
        weigh(20240105, 80);
        SyncWithingsActivity activity = connectWithings();
        withings.addWeighIn(at(2024, 1, 8, 8) / 1000, 79.5, null);
        // Signed with another token secret, the same request is refused and nothing comes back.
        String secret = AppUtils.getString(activity, "WITHINGS_AUTH_SECRET", null);
        // One extra character in the stored secret changes the signing key; the save still opens
        // the table, only with zero rows.
        AppUtils.setPreference(activity, "WITHINGS_AUTH_SECRET", secret + "x");
        click(activity.findViewById(R.id.save_btn));
        assertEquals(0, rowsSentToTheTable(activity).size());

        // Putting the secret back on the same screen makes the next save return the 1/8 weigh-in,
        // so the secret is read from preferences at each save.
        AppUtils.setPreference(activity, "WITHINGS_AUTH_SECRET", secret);
        click(activity.findViewById(R.id.save_btn));
        assertEquals(1, rowsSentToTheTable(activity).size());
    }

    @Test
    public void fitbitSignInThenItsWeightsGoToTheTable() throws Exception {
        weigh(20240105, 80);
        // The server is created with token-1; the API and the sign-in URLs both point at the same
        // local server.
        fitbit = new FitbitServer("token-1");
        System.setProperty("fitbit.api.url", fitbit.start());
        System.setProperty("fitbit.auth.url", fitbit.getBaseUrl());
        fitbit.addWeight("2024-01-04", 81);
        fitbit.addWeight("2024-01-09", 79.4);

        SyncFitbitActivity first = Robolectric.buildActivity(SyncFitbitActivity.class).setup().get();
        click(first.findViewById(R.id.connect_btn));
        Intent browser = shadowOf(first).getNextStartedActivity();
        assertEquals("wta://fitbit", browser.getData().getQueryParameter("redirect_uri"));
        // The browser signs in on the sign-in page and follows its redirect back to the app.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(browser.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());

        // Unlike Withings, no await is needed: connect_detail is already visible right after
        // setup.
        SyncFitbitActivity activity = Robolectric.buildActivity(SyncFitbitActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_detail).getVisibility());
        click(activity.findViewById(R.id.save_btn));

        // The 1/4 weight is older than the 1/5 entry and dropped, leaving the single 1/9 row with
        // an empty fat field.
        List<String[]> rows = rowsSentToTheTable(activity);
        assertEquals(1, rows.size());
        assertArrayEquals(new String[]{"2024", "1", "9", "79.4", ""}, rows.get(0));
    }

    @Test
    public void syncedRowsAreReviewedAndSavedAsWeights() {
        ArrayList<String[]> rows = new ArrayList<>();
        // One row carries a fat value and one leaves it empty, so both shapes get saved.
        rows.add(new String[]{"2024", "1", "7", "80.2", "21.5"});
        rows.add(new String[]{"2024", "1", "8", "79.8", ""});
        TableWeightActivity table = Robolectric.buildActivity(TableWeightActivity.class,
                new Intent().putExtra("PARAM_VALUE", rows)).setup().get();
        // Letting a second of looper time pass runs delayed posts before the table is checked for
        // visibility.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, table.findViewById(R.id.table_view).getVisibility());

        click(table.findViewById(R.id.btn_save));

        // Saving two rows shows label_import_done, finishes the screen and stores each row under
        // its yyyymmdd date key, without opening another screen.
        assertEquals(table.getString(R.string.label_import_done), ShadowToast.getTextOfLatestToast());
        assertTrue(table.isFinishing());
        Weight first = WeightRepository.getByDate(20240107);
        assertEquals(80.2, first.getWeightOrigin(), 1e-9);
        assertEquals(21.5, first.getFat(), 1e-9);
        assertEquals(79.8, WeightRepository.getByDate(20240108).getWeightOrigin(), 1e-9);
        assertNull(shadowOf(table).getNextStartedActivity());

        // A single row for today opens the weight input screen on the synced entry.
        DateTime today = DateTime.now();
        // A single row dated today takes the other path: WeightInputActivity opens with a
        // SYNC_CONNECTION_OPTION extra, and the weight is still stored. The month is 1-based, from
        // Joda's getMonthOfYear.
        ArrayList<String[]> single = new ArrayList<>();
        single.add(new String[]{String.valueOf(today.getYear()), String.valueOf(today.getMonthOfYear()),
                String.valueOf(today.getDayOfMonth()), "78", ""});
        table = Robolectric.buildActivity(TableWeightActivity.class, new Intent().putExtra("PARAM_VALUE", single)).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(table.findViewById(R.id.btn_save));
        Intent input = shadowOf(table).getNextStartedActivity();
        assertEquals(WeightInputActivity.class.getName(), input.getComponent().getClassName());
        assertNotNull(input.getStringExtra("SYNC_CONNECTION_OPTION"));
        assertEquals(78, WeightRepository.getByDate(AppUtils.getToday()).getWeightOrigin(), 1e-9);
    }
}
