/*
 * Looks up one exercise by its PARAM_ID in a localized Firebase list, then fills in the name, a
 * difficulty and muscle line, and a YouTube thumbnail. onCreate finishes at once without an id.
 * Otherwise it binds the views, hides the play button and starts a single read. showExercise runs
 * from that read's callback and sets videoId, which the play button's click passes to
 * YouTubePlayerActivity. The button is shown only once a non-empty video id is known.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.ui.ExerciseVideoAdapter;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ActivityNameResolver;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * One exercise of the exercise video library (PARAM_ID = its key in the same list that
 * ExerciseVideoAdapter reads): name, difficulty and muscle group, the video thumbnail, and a play
 * button that opens the video in YouTubePlayerActivity.
 */
public class ExerciseVideoDetailActivity extends BaseActivity {

    private ImageView coverView;
    private TextView titleView;
    private TextView detailView;
    private View playButton;
    /**
     * Set by showExercise and read only when the play button is tapped.
     */
    private String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String exerciseId = getStringExtra("PARAM_ID");
        if (TextUtils.isEmpty(exerciseId)) {
            finish();
            return;
        }
        setContentView(R.layout.exercise_video_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coverView = (ImageView) findViewById(R.id.cover);
        titleView = (TextView) findViewById(R.id.title);
        detailView = (TextView) findViewById(R.id.detail);
        playButton = findViewById(R.id.btn_play);
        // Kept hidden until showExercise finds a video id, so the button cannot open the player
        // without one.
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseVideoDetailActivity.this, YouTubePlayerActivity.class);
                intent.putExtra("PARAM_ID", videoId);
                startActivity(intent);
            }
        });

        loadExercise(exerciseId);
    }

    private void loadExercise(String exerciseId) {
        // Same localized list as ExerciseVideoAdapter.
        String language = Locale.getDefault().getLanguage();
        // A language outside this list, such as "nl", reads the unsuffixed list, while "fr" reads
        // list_fr.
        String postfix = Arrays.asList("ar", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh").contains(language)
                ? "_" + language.toLowerCase() : "";
        FirebaseUtil.prdRef("guide/fitness/exercise_com/exercises/list" + postfix).child(exerciseId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Skips a missing record, and any result that arrives after the screen has
                        // begun finishing, so a closing activity's views are not filled.
                        if (dataSnapshot == null || !dataSnapshot.exists() || isFinishing()) {
                            return;
                        }
                        // A malformed record, such as a missing field or a non-numeric id, makes
                        // parseExercise or showExercise throw; the error is printed and the fields
                        // stay empty.
                        try {
                            showExercise(ExerciseVideoAdapter.parseExercise(dataSnapshot));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    private void showExercise(Map exercise) {
        titleView.setText(String.valueOf(exercise.get("name")));

        // The level may arrive as text or as a number such as 2.0; going through Double and then
        // intValue turns either form into 2.
        String detail = ActivityNameResolver.getDifficultyLabel(this,
                Double.valueOf(exercise.get("difficulty_level_id").toString()).intValue());
        String muscleId = exercise.get("primary_muscle_group_id").toString();
        // isDigitsOnly is true for an empty string, so the isEmpty check is also needed. An id of
        // "7" appends " / " and label 7, while "" or "abc" leaves only the difficulty.
        if (TextUtils.isDigitsOnly(muscleId) && !TextUtils.isEmpty(muscleId)) {
            detail += " / " + ActivityNameResolver.getMuscleGroupLabel(this, Integer.parseInt(muscleId));
        }
        detailView.setText(detail);

        // String.valueOf would turn a missing value into the text "null", so null is checked first
        // and leaves videoId null.
        videoId = exercise.get("video_url") == null ? null : String.valueOf(exercise.get("video_url"));
        if (!TextUtils.isEmpty(videoId)) {
            // The thumbnail is YouTube's hqdefault image for that id, with a placeholder shown
            // until it loads.
            Picasso.with(this).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                    .placeholder(R.drawable.placeholder)
                    .into(coverView);
            playButton.setVisibility(View.VISIBLE);
        }
    }
}
