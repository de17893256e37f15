/*
 * Robolectric tests of the social features that store data in Firebase: sign-up, log-in and
 * password reset, posting a diary, liking and commenting on one, replacing the avatar, and pushing
 * progress and a start profile. They sign in through CloudSyncTest.signIn and check results by
 * reading database paths with read, such as users/uid, social/timeline/uid/diaries,
 * social/comments/id and init_profile. setUp runs AsyncTask work inline, and cleanUp calls
 * BackupTest.forgetSession after every test. Password reset reports through a snackbar, not a
 * toast, so snackbar and find search the view tree for it.
 */
package com.valberen.dietplan.sync;

import static com.valberen.dietplan.sync.BackupTest.click;
import static com.valberen.dietplan.sync.BackupTest.idle;
import static com.valberen.dietplan.sync.CloudSyncTest.read;
import static com.valberen.dietplan.sync.CloudSyncTest.signIn;
import static com.valberen.dietplan.sync.CloudSyncTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.SocialBackupActivity;
import com.valberen.dietplan.weight.activity.SocialDiaryCommentActivity;
import com.valberen.dietplan.weight.activity.SocialDiaryEditActivity;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.social.ui.SocialProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Gives the avatar test a picture file that JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void cleanUp() throws Exception {
        BackupTest.forgetSession();
    }

    /**
     * Sets the text straight on the field, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the snackbar shown last on the activity; frames pass (a second at most) until one is laid out. */
    static String snackbar(Activity activity) {
        // A one-element array serves as an out-parameter for the recursive find; it holds the last
        // shown match in depth-first order.
        String[] last = new String[1];
        find(activity.getWindow().getDecorView(), last);
        // The tree is searched once before any idling; after that come up to 60 frames of 16 ms
        // each, and null is returned if no snackbar appears by then.
        for (int frame = 0; frame < 60 && last[0] == null; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            find(activity.getWindow().getDecorView(), last);
        }
        return last[0];
    }

    private static void find(View view, String[] last) {
        // Only the Material snackbar_text view counts, and only while shown, so a hidden snackbar
        // is skipped.
        if (view.getId() == com.google.android.material.R.id.snackbar_text && view.isShown()) {
            last[0] = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    @Test
    public void signUpThenLogInAndResetThePassword() {
        // A random address makes each run sign up a new account.
        String email = UUID.randomUUID() + "@example.com";
        // With PARAM_REQUEST_TOKEN set, the screen opens with a "Sign up" button; it is clicked
        // once before the fields are filled and once after, which submits them.
        ActivityController<SocialLoginActivity> signUpScreen = Robolectric.buildActivity(SocialLoginActivity.class,
                new Intent().putExtra("PARAM_REQUEST_TOKEN", true)).setup();
        SocialLoginActivity signUp = signUpScreen.get();
        assertEquals("Sign up", ((TextView) signUp.findViewById(R.id.btn_signup)).getText().toString());
        click(signUp.findViewById(R.id.btn_signup));
        type(signUp, R.id.email, email);
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.username, "Ann");
        click(signUp.findViewById(R.id.btn_signup));

        // Sign-up stores userName and email under users/uid for the new user id.
        String uid = FirebaseUtil.currentUserId();
        DataSnapshot user = read("users/" + uid);
        assertEquals("Ann", FirebaseUtil.childValue(user, "userName"));
        assertEquals(email, FirebaseUtil.childValue(user, "email"));
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Sign-up finishes with RESULT_OK and opens SocialBackupActivity, while a plain log-in
        // opens nothing.
        assertEquals(SocialBackupActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // The sign-up screen is torn down before the log-in screens are built.
        signUpScreen.pause().stop().destroy();

        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login));
        type(login, R.id.email, email);
        type(login, R.id.password, "wrong-password");
        click(login.findViewById(R.id.btn_login));
        // A wrong password shows msg_sync_login_fail and leaves the screen open, so the same
        // instance can retry.
        assertEquals(login.getString(R.string.msg_sync_login_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());

        type(login, R.id.password, "secret1");
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.msg_login_success), ShadowToast.getTextOfLatestToast());
        // Getting the same uid back shows the log-in reached the account the sign-up made.
        assertEquals(uid, FirebaseUtil.currentUserId());
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        SocialLoginActivity reset = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        click(reset.findViewById(R.id.btn_login));
        type(reset, R.id.email, "nobody@example.com");
        click(reset.findViewById(R.id.btn_reset));
        // An unknown address gets the failure snackbar; the signed-up address gets the sent one.
        assertEquals(reset.getString(R.string.msg_mail_reset_sent_fail), snackbar(reset));
        type(reset, R.id.email, email);
        click(reset.findViewById(R.id.btn_reset));
        assertEquals(reset.getString(R.string.msg_mail_reset_sent), snackbar(reset));
    }

    @Test
    public void aDiaryIsPostedToTheUsersTimeline() {
        String uid = signIn();
        SocialDiaryEditActivity activity = Robolectric.buildActivity(SocialDiaryEditActivity.class).setup().get();
        click(activity.findViewById(R.id.btn_send));
        // Sending with an empty text shows msg_empty_msg and posts nothing, so exactly one diary
        // is found afterwards.
        assertEquals(activity.getString(R.string.msg_empty_msg), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.diary, "Down 2 kg this month");
        click(activity.findViewById(R.id.btn_send));

        assertEquals(activity.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The diary is stored as the only child of the user's timeline, with its text and the
        // author's uid.
        DataSnapshot diaries = read("social/timeline/" + uid + "/diaries");
        assertEquals(1, diaries.getChildrenCount());
        DataSnapshot diary = diaries.getChildren().iterator().next();
        assertEquals("Down 2 kg this month", FirebaseUtil.childValue(diary, "text"));
        assertEquals(uid, FirebaseUtil.childValue(diary, "uid"));
    }

    /**
     * setValue replaces the whole users/uid node with just a userName and an email built from the
     * lowercased name.
     */
    static void putUser(String uid, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("userName", name);
        user.put("email", name.toLowerCase() + "@example.com");
        FirebaseUtil.prdRef("users").child(uid).setValue(user);
    }

    /** §11.3 on the start data's diary (diary-1 by ann, as README's start form names it). */
    @Test
    public void aDiaryIsShownLikedAndCommented() throws Exception {
        com.valberen.dietplan.workouts.Content.seed();
        String author = "ann";
        String me = signIn();
        putUser(me, "Bob");

        SocialDiaryCommentActivity activity = Robolectric.buildActivity(SocialDiaryCommentActivity.class,
                new Intent().putExtra("PARAM_ID", "diary-1").putExtra("PARAM_UID", author)).setup().get();
        // Idling lets the database reads for the diary and its author run before the views are
        // checked.
        idle();
        assertEquals("Down 2 kg in my first month", text(activity, R.id.title));
        assertEquals("Ann", text(activity, R.id.user_name));

        click(activity.findViewById(R.id.like_layout));
        assertEquals(activity.getString(R.string.label_like) + " (1)", text(activity, R.id.like_text));
        // A like adds the text (1) to the label and stores TRUE under likes/ with the liker's uid
        // as key.
        assertEquals(Boolean.TRUE, read("social/timeline/" + author + "/diaries/diary-1/likes/" + me).getValue());

        click(activity.findViewById(R.id.comment_layout));
        // Tapping the comment area opens an AlertDialog whose R.id.text field holds the comment;
        // the positive button sends it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("Well done!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.label_comments) + " (1)", text(activity, R.id.comment_text));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The diary's comments node holds only the comment's key; the text and the commenter's uid
        // are stored under social/comments/ with that key.
        DataSnapshot links = read("social/timeline/" + author + "/diaries/diary-1/comments");
        String commentId = links.getChildren().iterator().next().getKey();
        DataSnapshot comment = read("social/comments/" + commentId);
        assertEquals("Well done!", FirebaseUtil.childValue(comment, "text"));
        assertEquals(me, FirebaseUtil.childValue(comment, "uid"));
    }

    /** §11.3: a diary whose author has weighed in but never given a user name opens with its text and no name. */
    @Test
    public void aDiaryByAnAuthorWithoutAUserNameOpens() {
        // The signed-in user is given a goal and a saved weight but no putUser, so no userName is
        // stored.
        String me = signIn();
        Goal goal = new Goal();
        goal.setHeight(180);
        goal.save();
        BackupTest.weigh(20240105, 80);
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent().putExtra("PARAM_DATE", 20240105L)).setup().get();
        click(input.findViewById(R.id.btn_save));
        SocialDiaryEditActivity edit = Robolectric.buildActivity(SocialDiaryEditActivity.class).setup().get();
        type(edit, R.id.diary, "First weigh-in");
        click(edit.findViewById(R.id.btn_send));
        // The diary id is the generated key of the only diary on this user's timeline.
        String diaryId = read("social/timeline/" + me + "/diaries").getChildren().iterator().next().getKey();

        SocialDiaryCommentActivity activity = Robolectric.buildActivity(SocialDiaryCommentActivity.class,
                new Intent().putExtra("PARAM_ID", diaryId).putExtra("PARAM_UID", me)).setup().get();
        idle();
        assertEquals("First weigh-in", text(activity, R.id.title));
        // The missing name is shown as empty text.
        assertEquals("", text(activity, R.id.user_name));
    }

    @Test
    public void theAvatarIsReplacedByThePickedPicture() throws Exception {
        String uid = signIn();
        putUser(uid, "Ann");
        // The host activity shows the fragment named by PARAM_FRAGMENT in R.id.container.
        CommentFragmentActivity host = Robolectric.buildActivity(CommentFragmentActivity.class, new Intent()
                .putExtra("PARAM_FRAGMENT", SocialProfileFragment.class.getName())).setup().get();
        idle();
        Fragment profile = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Ann", ((TextView) profile.getView().findViewById(R.id.name)).getText().toString());

        click(profile.getView().findViewById(R.id.avatar));
        // The avatar tap starts an ACTION_PICK for a result from the host activity.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = tmp.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 400 by 500 PNG is written so the picked picture can be decoded.
            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file's Uri, then idling, must store a non-empty avatar
        // under users/uid and give the ImageView a drawable.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();

        Object avatar = read("users/" + uid + "/avatar").getValue();
        assertNotNull(avatar);
        assertTrue(avatar.toString().length() > 0);
        assertNotNull(((ImageView) profile.getView().findViewById(R.id.avatar)).getDrawable());
    }

    @Test
    public void eachSavedWeightPushesTheProgressAndSetupPushesTheProfile() {
        String uid = signIn();
        Goal goal = new Goal();
        goal.setHeight(180);
        goal.setGender(1);
        goal.setBirthday(19900101);
        goal.save();
        // Saving the 1/8 weight pushes progress: weight 79.4, recent_progress 79.4 − 80 = −0.6
        // against the 1/5 weight, and days 8 − 5 = 3.
        BackupTest.weigh(20240105, 80);
        BackupTest.weigh(20240108, 79.4);
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent().putExtra("PARAM_DATE", 20240108L)).setup().get();
        click(input.findViewById(R.id.btn_save));

        DataSnapshot progress = read("users/" + uid + "/progress");
        assertEquals(79.4, Double.parseDouble(FirebaseUtil.childValue(progress, "weight")), 1e-9);
        assertEquals(-0.6, Double.parseDouble(FirebaseUtil.childValue(progress, "recent_progress")), 1e-9);
        assertEquals(3, Double.parseDouble(FirebaseUtil.childValue(progress, "days")), 1e-9);

        Weight weight = new Weight();
        weight.setDateAdded(20240105);
        weight.setWeightOrigin(80);
        // The count of init_profile before the pushes, so only new entries are measured.
        long before = read("init_profile").getChildrenCount();
        Locale locale = Locale.getDefault();
        try {
            // Under the China locale no profile is added, under the UK locale one is, with country
            // GB; the finally block restores the default locale for later tests.
            Locale.setDefault(Locale.CHINA);
            FirebaseUtil.pushInitProfile(input, weight, goal);
            assertEquals(before, read("init_profile").getChildrenCount());
            Locale.setDefault(Locale.UK);
            FirebaseUtil.pushInitProfile(input, weight, goal);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(before + 1, read("init_profile").getChildrenCount());
        DataSnapshot profile = read("init_profile").getChildren().iterator().next(); // newest first
        // Age 34 is 2024 − 1990, counted at the weight's date 2024-01-05, after the 1 January
        // birthday; the BMI is 80 / 1.8² ≈ 24.69.
        assertEquals("34", FirebaseUtil.childValue(profile, "age"));
        assertEquals("GB", FirebaseUtil.childValue(profile, "country"));
        assertEquals(24.69, Double.parseDouble(FirebaseUtil.childValue(profile, "bmi")), 0.01);
    }
}
