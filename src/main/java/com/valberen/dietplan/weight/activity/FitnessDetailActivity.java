/*
 * Shows one workout from the Firebase fitness catalog and lets the user plan it on a date or mark
 * it as a favourite. onCreate takes the workout id from the PARAM_ID extra or, failing that, from
 * the PARAM_ID query parameter of the intent's data URI, and closes the screen when there is none.
 * loadWorkout attaches two child-added listeners: one on the catalog entry, which sets exercise
 * and fills the text views, and one on the signed-in user's matching favourite, which turns the
 * icon yellow. The plan and favourite actions do nothing until exercise has arrived, and onDestroy
 * removes both listeners.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Workout;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FitnessDetailActivity extends BaseActivity {
    @BindView(R.id.fitness_layout)
    View containerView;
    @BindView(R.id.name)
    TextView nameText;
    @BindView(R.id.burn_text)
    TextView burnText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.difficulty_text)
    TextView difficultyText;
    @BindView(R.id.need_text)
    TextView needText;
    @BindView(R.id.workout_text)
    TextView workoutText;
    @BindView(R.id.desc_text)
    TextView descText;
    @BindView(R.id.ic_favorite)
    ImageView favoriteImage;


    /**
     * Set in setupViews and read by clickFavorite and onBackPressed.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Root of the per-user data; favourites are written under <userId>/favorites/<workoutKey>.
     */
    private DatabaseReference databaseRef;
    /**
     * Null until the catalog listener delivers and parses the workout; clickPlan and clickFavorite
     * return early while it is null.
     */
    private Workout exercise;
    private String workoutId;
    /**
     * Local favourite state: set true by the favourites listener and flipped by clickFavorite.
     */
    private boolean favorited;
    private Query favoriteQuery;
    private ChildEventListener favoriteListener;
    private Query workoutQuery;
    private ChildEventListener workoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_fitness_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            workoutId = intent.getExtras().getString("PARAM_ID", null);
        }
        if (TextUtils.isEmpty(workoutId) && intent.getData() != null) {
            workoutId = intent.getData().getQueryParameter("PARAM_ID");
        }
        if (TextUtils.isEmpty(workoutId)) {
            // Returning here means neither the queries nor the views are set up, so onDestroy
            // finds the query fields null.
            finish();
            return;
        }

        databaseRef = FirebaseUtil.prdRef("guide/fitness/users");
        // loadWorkout only registers listeners; the text is filled in later, from the catalog
        // callback.
        loadWorkout(workoutId);
        setupViews();
    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan() {
        // Runs when the user confirms a date in the dialog.
        DatePickerDialog.OnDateSetListener dateSetListener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            Calendar pickedCalendar = Calendar.getInstance();
            pickedCalendar.set(Calendar.YEAR, year);
            pickedCalendar.set(Calendar.MONTH, monthOfYear);
            pickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The time is pinned at 12:00:00 so the saved day comes only from the picked date, not
            // from the current time of day.
            pickedCalendar.set(Calendar.HOUR_OF_DAY, 12);
            pickedCalendar.set(Calendar.MINUTE, 0);
            pickedCalendar.set(Calendar.SECOND, 0);

            // If the workout hasn't loaded yet, the picked date is dropped with no toast.
            if (exercise == null) {
                return;
            }
            Image image = new Image();
            image.setCate(3L);
            image.setTitle(exercise.getTitle());
            image.setDateAdded(AppUtils.toDateValue(pickedCalendar.getTime()));
            image.setReference(exercise.toDeepLink());
            image.saveWithSync();
            Toast.makeText(FitnessDetailActivity.this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        };

        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date.
        DatePickerDialog dpd = new DatePickerDialog(AppUtils.getDialogContext(this), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @OnClick(R.id.btn_favorite)
    public void clickFavorite() {
        // The sheet collapses on every tap, even when the action then stops early.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Favourites are stored per user, so a signed-out user gets a snackbar instead, whose
        // action opens SocialLoginActivity.
        if (FirebaseUtil.currentUserId() == null) {
            Snackbar.make(containerView, R.string.msg_join_community, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.label_join, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(FitnessDetailActivity.this, SocialLoginActivity.class));
                        }
                    }).show();
            return;
        }

        if (exercise == null) {
            return;
        }
        // The toggle is decided locally from favorited, which the favourites listener set on load.
        favorited = !favorited;
        int color = Color.WHITE;
        if (favorited) {
            Map<String, Object> workoutMap = new HashMap<>();
            workoutMap.put("key", exercise.getKey());
            workoutMap.put("image", exercise.getImage());
            workoutMap.put("title", exercise.getTitle());
            workoutMap.put("order", exercise.getOrder());
            // The priority is the negated current time, so under Firebase priority ordering newer
            // favourites sort first: a save at 2000 ms gets -2000 and comes before one at 1000 ms
            // with -1000.
            databaseRef.child(FirebaseUtil.currentUserId() + "/favorites/" + exercise.getKey()).setValue(workoutMap, -System.currentTimeMillis());
            color = Color.YELLOW;
        } else {
            // Writing null deletes the favourite node.
            databaseRef.child(FirebaseUtil.currentUserId() + "/favorites/" + exercise.getKey()).setValue(null, -System.currentTimeMillis());
        }

        favoriteImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Toast.makeText(FitnessDetailActivity.this, favorited ? R.string.msg_favorite_mark : R.string.msg_favorite_remove, Toast.LENGTH_SHORT).show();
    }

    private void loadWorkout(String workoutId) {
        // Starts unfavourited; only a matching child under the user's favourites flips it, and
        // clickFavorite returns early for signed-out users, so for them it stays false.
        favorited = false;
        if (FirebaseUtil.currentUserId() != null) {
            favoriteImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            // orderByKey().equalTo(id) matches at most the one child whose key is the workout id.
            favoriteQuery = databaseRef.child(FirebaseUtil.currentUserId() + "/favorites").orderByKey().equalTo(workoutId);
            favoriteListener = favoriteQuery.addChildEventListener(new ChildAddedListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                    try {
                        favoriteImage.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                        favorited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The catalog entry is looked up the same way; if parsing throws, the exception is only
        // printed, exercise stays null and the texts stay empty.
        workoutQuery = FirebaseUtil.prdRef("guide/fitness/fitnessblender").orderByKey().equalTo(workoutId);
        workoutListener = workoutQuery.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot shot, String previousChild) {
                try {
                    exercise = Workout.fromSnapshot(shot);
                    bindWorkout(exercise);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void bindWorkout(Workout exercise) {
        nameText.setText(exercise.getTitle());
        burnText.setText(exercise.getBurn());
        timeText.setText(exercise.getTime());
        needText.setText(exercise.getEqNeed());
        difficultyText.setText(exercise.getDifficulty());
        workoutText.setText(exercise.getWorkoutType());
        descText.setText(exercise.getDesc());
    }

    private void setupViews() {
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Peek height 0 hides the collapsed sheet entirely, so it shows only when expanded.
        sheetBehavior.setPeekHeight(0);
        ViewUtils.styleTitle(nameText);
        ViewUtils.styleText(burnText);
        ViewUtils.styleTitle(findViewById(R.id.burn_title));
        ViewUtils.styleText(timeText);
        ViewUtils.styleTitle(findViewById(R.id.time_title));
        ViewUtils.styleText(difficultyText);
        ViewUtils.styleTitle(findViewById(R.id.difficulty_title));
        ViewUtils.styleText(needText);
        ViewUtils.styleTitle(findViewById(R.id.need_title));
        ViewUtils.styleText(workoutText);
        ViewUtils.styleTitle(findViewById(R.id.workout_title));
        ViewUtils.styleTitle(findViewById(R.id.focus_title));
        ViewUtils.styleText(descText);
        // The background follows the saved PARAM_THEME index, with 0 as the default.
        findViewById(R.id.theme_layout).setBackgroundColor(ThemeUtils.getLightBackgroundColor(AppUtils.getInt(this, "PARAM_THEME", 0)));
    }

    @Override
    public void onDestroy() {
        // The null checks cover the early finish in onCreate and signed-out users, where these
        // queries were never created.
        if (favoriteQuery != null && favoriteListener != null) {
            favoriteQuery.removeEventListener(favoriteListener);
        }
        if (workoutQuery != null && workoutListener != null) {
            workoutQuery.removeEventListener(workoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open sheet; only a press on a closed sheet leaves the screen.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
