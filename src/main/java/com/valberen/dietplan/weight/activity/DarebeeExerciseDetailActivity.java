package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Workout;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Calendar;

/**
 * Shows one exercise identified by PARAM_ID and lets the user add it to a calendar day as an Image
 * entry.
 */
public class DarebeeExerciseDetailActivity extends BaseActivity {
    private String exerciseId;
    private Workout exercise;
    private Query exerciseQuery;
    private ChildAddedListener exerciseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_darebee_exercise_video_detail);
        Intent intent = getIntent();
        // PARAM_ID in the extras wins; without it the data URI's PARAM_ID is used.
        if (intent.getExtras() != null)
            exerciseId = intent.getExtras().getString("PARAM_ID", null);
        if (TextUtils.isEmpty(exerciseId) && intent.getData() != null)
            exerciseId = intent.getData().getQueryParameter("PARAM_ID");
        // Without an id there is nothing to load, so the activity closes before any view wiring.
        if (TextUtils.isEmpty(exerciseId)) {
            finish();
            return;
        }
        findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToCalendar();
            }
        });
        loadExercise(exerciseId);
    }

    public void saveToCalendar() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (exercise == null)
                    return;
                Calendar time = Calendar.getInstance();
                time.set(Calendar.YEAR, year);
                time.set(Calendar.MONTH, month);
                time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The entry is pinned to 12:00:00 on the chosen day. Milliseconds keep the value
                // they had at the current instant.
                time.set(Calendar.HOUR_OF_DAY, 12);
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);

                Image activity = new Image();
                activity.setCate(3L);
                activity.setTitle(exercise.getTitle());
                activity.setDateAdded(AppUtils.toDateValue(time.getTime()));
                // The reference uses the same PARAM_ID query key that onCreate reads from a data
                // URI.
                activity.setReference("wta://darebee_exercise_video?PARAM_ID=" + exercise.getKey());
                activity.saveWithSync();
                Toast.makeText(DarebeeExerciseDetailActivity.this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            }
        };
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(AppUtils.getDialogContext(this), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    private void loadExercise(String id) {
        // Keying on equalTo(id) under orderByKey matches at most one child. exercise is set
        // asynchronously when that child arrives, and a parse failure leaves it unchanged.
        exerciseQuery = FirebaseUtil.prdRef("guide/fitness/darebee/exercise/video").orderByKey().equalTo(id);
        exerciseListener = new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                try {
                    exercise = Workout.fromSnapshot(dataSnapshot);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        exerciseQuery.addChildEventListener(exerciseListener);
    }

    @Override
    protected void onDestroy() {
        if (exerciseQuery != null && exerciseListener != null)
            exerciseQuery.removeEventListener(exerciseListener);
        super.onDestroy();
    }
}
