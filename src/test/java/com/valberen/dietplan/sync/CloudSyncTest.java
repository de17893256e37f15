/*
 * Checks cloud backup and restore of weights, upload of imported rows by the background service,
 * two-way sync of diary entries, and the day-by-day merge done by SyncHelper, through the Firebase
 * Auth and Realtime Database APIs. Each test signs in a fresh random account so its data lives
 * under its own uid. It seeds local rows with BackupTest.weigh and cloud nodes with setValue,
 * drives a screen or runs an IntentService by hand, then reads the database back with read.
 * AsyncTasks run inline and the weight table starts empty; cleanUp reuses
 * BackupTest.forgetSession.
 */
package com.valberen.dietplan.sync;

import static com.valberen.dietplan.sync.BackupTest.click;
import static com.valberen.dietplan.sync.BackupTest.idle;
import static com.valberen.dietplan.sync.BackupTest.weigh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.activeandroid.Model;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.SocialBackupActivity;
import com.valberen.dietplan.weight.activity.TableWeightActivity;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.service.BackupService;
import com.valberen.dietplan.weight.service.ImageSyncDownService;
import com.valberen.dietplan.weight.service.ImageSyncUpService;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.SyncHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WeightRepository.clearAll();
    }

    @After
    public void cleanUp() throws Exception {
        BackupTest.forgetSession();
    }

    /** Signs a new account in through the Auth stand-in and returns its uid. */
    static String signIn() {
        // A random address gives every test its own account and uid. The uid is read right after
        // the call, so this relies on the sign-in having taken effect by then.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        return FirebaseUtil.currentUserId();
    }

    /** Reads a node of the database replacement (prd/...). */
    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand out the snapshot. It stays null if
        // onDataChange never runs, for example when onCancelled is called instead.
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseUtil.prdRef(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper lets the single-value callback fire before the result is
        // returned.
        idle();
        return result[0];
    }

    /**
     * Builds the value map of one cloud weight record, with the keys dateAdded, weight and fat
     * that the restore and the merge read back.
     */
    static Map<String, Object> cloudWeight(long day, double kg, double fat) {
        Map<String, Object> values = new HashMap<>();
        values.put("dateAdded", (double) day);
        values.put("weight", kg);
        values.put("fat", fat);
        return values;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cloudBackupUploadsTheWeightsAndShowsBothCounts() {
        String uid = signIn();
        weigh(20240105, 80.5);
        weigh(20240106, 80.0);
        SocialBackupActivity activity = Robolectric.buildActivity(SocialBackupActivity.class).setup().get();
        // Idles once more so the local and online record counts, loaded after setup, are on
        // screen.
        idle();
        assertEquals("Records on this device: 2", text(activity, R.id.msg_upload_local));

        // Because AsyncTasks run inline, the upload and the count refresh are both done when click
        // returns.
        click(activity.findViewById(R.id.btn_backup));

        DataSnapshot cloud = read("sync/" + uid);
        // Each local row becomes one child of sync/uid keyed by its day number, and both online
        // count labels then show 2.
        assertEquals(2, cloud.getChildrenCount());
        assertEquals("80.5", FirebaseUtil.childValue(cloud.child("20240105"), "weight"));
        assertEquals("Records online: 2", text(activity, R.id.msg_upload_online));
        assertEquals("Records online: 2", text(activity, R.id.msg_download_online));
    }

    /** Turns System.exit into an exception, so the app's restart after a restore ends the call instead of the test run. */
    static class NoExit extends SecurityManager {
        /**
         * checkExit is the only check that refuses. Both checkPermission overrides accept
         * everything, so the rest of the test runs as it would with no security manager.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Test
    public void cloudRestoreDownloadsEveryOnlineRecordThenRestartsTheApp() {
        String uid = signIn();
        // Two cloud records are seeded with their day number as priority. Together with one local
        // row on another day, the restore must end with 3 rows.
        FirebaseUtil.syncRef().child(uid + "/20240105").setValue(cloudWeight(20240105, 81, 20), 20240105);
        FirebaseUtil.syncRef().child(uid + "/20240107").setValue(cloudWeight(20240107, 80, 0), 20240107);
        weigh(20240106, 79);
        SocialBackupActivity activity = Robolectric.buildActivity(SocialBackupActivity.class).setup().get();
        idle();
        assertEquals("Records online: 2", text(activity, R.id.msg_download_online));

        // Installed only around the click, so the exit after the restore throws out of click. The
        // finally removes it again for later tests.
        System.setSecurityManager(new NoExit());
        try {
            click(activity.findViewById(R.id.btn_restore));
            fail("the app should restart after the restore");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The restore adds the two cloud rows to the one local row, taking weight and fat from the
        // cloud record.
        assertEquals(3, WeightRepository.countAll());
        assertEquals(81, WeightRepository.getByDate(20240105).getWeightOrigin(), 1e-9);
        assertEquals(20, WeightRepository.getByDate(20240105).getFat(), 1e-9);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart is started with CLEAR_TASK, so the old task's activities are dropped.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void importedRowsAreBackedUpInTheBackgroundWhenSignedIn() {
        String uid = signIn();
        // One CSV-style row of year, month, day, weight and an empty fat field is passed in the
        // PARAM_VALUE extra that TableWeightActivity reads.
        ArrayList<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"2024", "3", "1", "70.5", ""});
        TableWeightActivity table = Robolectric.buildActivity(TableWeightActivity.class,
                new Intent().putExtra("PARAM_VALUE", rows)).setup().get();
        // Gives the table screen one second of looper time before saving.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(table.findViewById(R.id.btn_save));

        // Saving while signed in starts BackupService. Robolectric only records that start, so the
        // test runs the service itself with that same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackupService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(BackupService.class, service).handleIntent();
        idle();

        // The imported row reaches the cloud under its day key.
        assertEquals("70.5", FirebaseUtil.childValue(read("sync/" + uid + "/20240301"), "weight"));
    }

    @Test
    public void diariesAndPhotosSyncDownFromTheTimelineAndUp() {
        String uid = signIn();
        Map<String, Object> diary = new HashMap<>();
        // cate is stored as a string, like every other field of this timeline entry.
        diary.put("cate", String.valueOf(Image.CATE_DIARY));
        diary.put("dateAdded", "20240105");
        diary.put("text", "first week done");
        diary.put("photo", "https://images.example/p1.jpg");
        // d1 is the cloud key that the down sync must store as the local image's oid.
        FirebaseUtil.timelineRef(uid).child("d1").setValue(diary, -1);

        Robolectric.buildIntentService(ImageSyncDownService.class, new Intent()).handleIntent();
        idle();
        Image down = ImageQuery.getImageByOid("d1");
        assertNotNull(down);
        assertEquals("first week done", down.getDiary());

        // A local diary saved without an oid is what the up sync picks up. After the upload, the
        // row must carry the cloud key as its oid.
        Image local = new Image();
        local.setCate(Image.CATE_DIARY);
        local.setDateAdded(20240110);
        local.setDiary("new shoes");
        local.save();
        Robolectric.buildIntentService(ImageSyncUpService.class, new Intent()).handleIntent();
        idle();

        // Reloads the row by id, because the oid was set on the copy the service saved.
        String oid = Model.load(Image.class, local.getId()).getOid();
        assertNotNull(oid);
        assertEquals("new shoes", FirebaseUtil.childValue(read("social/timeline/" + uid + "/diaries/" + oid), "text"));
        // Running the down sync again does not store the entries twice.
        int before = ImageQuery.getImagesWithoutOid().size();
        Robolectric.buildIntentService(ImageSyncDownService.class, new Intent()).handleIntent();
        idle();
        assertEquals(before, ImageQuery.getImagesWithoutOid().size());
        assertNotNull(ImageQuery.getImageByOid(oid));
    }

    @Test
    public void restoringMergesCloudRecordsIntoLocalOnesByDay() {
        // The display unit is set to 1, yet the merged weights read back as 82 and 83, so the
        // merge stores cloud values without converting them by this setting.
        AppUtils.putInt(RuntimeEnvironment.getApplication(), "UNIT_WEIGHT", 1); // pounds on screen
        String uid = signIn();
        weigh(20240105, 80);
        Weight shared = weigh(20240106, 81);
        shared.setDiary("local note");
        shared.save();
        FirebaseUtil.syncRef().child(uid + "/20240106").setValue(cloudWeight(20240106, 82, 19.5), 20240106);
        FirebaseUtil.syncRef().child(uid + "/20240107").setValue(cloudWeight(20240107, 83, 0), 20240107);

        // download is fed each child of the user's sync node one at a time.
        SyncHelper helper = new SyncHelper();
        for (DataSnapshot child : read("sync/" + uid).getChildren()) {
            helper.download(child);
        }

        assertEquals(3, WeightRepository.countAll());
        assertEquals(80, WeightRepository.getByDate(20240105).getWeightOrigin(), 1e-9);
        Weight merged = WeightRepository.getByDate(20240106);
        // The shared day takes weight and fat from the cloud record but keeps the local diary,
        // which the cloud record does not carry.
        assertEquals(82, merged.getWeightOrigin(), 1e-6);
        assertEquals(19.5, merged.getFat(), 1e-9);
        assertEquals("local note", merged.getDiary());
        assertEquals(83, WeightRepository.getByDate(20240107).getWeightOrigin(), 1e-6);

        // Uploading again replaces the day's cloud record instead of adding one.
        helper.upload(merged, FirebaseUtil.syncRef());
        // Upload keys the record by its day, so writing the merged row back overwrites that day's
        // node and the count stays at 2.
        assertEquals(2, read("sync/" + uid).getChildrenCount());
        assertEquals(82, Double.parseDouble(FirebaseUtil.childValue(read("sync/" + uid + "/20240106"), "weight")), 1e-6);
    }
}
