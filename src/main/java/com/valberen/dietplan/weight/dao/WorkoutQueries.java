package com.valberen.dietplan.weight.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.model.WorkSet;
import com.valberen.dietplan.weight.model.WorkoutLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries over the exercise catalogue (Exercise), the workout log (WorkoutLog) and the sets of a
 * strength log (WorkSet.activity is the log id).
 */
public class WorkoutQueries {

    private static final int PAGE_SIZE = 30;

    /**
     * Built-in exercises: name, type (1 strength, 2 cardio) and MET value; the import stores the
     * MET as kcal per pound of body weight per minute (MET x 3.5 / 200 per kg), the unit the
     * cardio form multiplies by the body weight in pounds.
     */
    private static final Object[][] DEFAULT_EXERCISES = {
            {"Walking", 2L, 3.5}, {"Brisk walking", 2L, 4.3}, {"Running", 2L, 9.8},
            {"Jogging", 2L, 7.0}, {"Cycling", 2L, 7.5}, {"Stationary bike", 2L, 6.8},
            {"Swimming", 2L, 6.0}, {"Elliptical trainer", 2L, 5.0}, {"Rowing machine", 2L, 7.0},
            {"Jumping rope", 2L, 11.0}, {"Hiking", 2L, 6.0}, {"Aerobics", 2L, 6.5},
            {"Dancing", 2L, 5.0}, {"Yoga", 2L, 2.5}, {"Stair climbing", 2L, 8.8},
            {"Bench press", 1L, 0.0}, {"Squat", 1L, 0.0}, {"Deadlift", 1L, 0.0},
            {"Shoulder press", 1L, 0.0}, {"Lat pulldown", 1L, 0.0}, {"Barbell row", 1L, 0.0},
            {"Bicep curl", 1L, 0.0}, {"Tricep extension", 1L, 0.0}, {"Leg press", 1L, 0.0},
            {"Lunge", 1L, 0.0}, {"Push-up", 1L, 0.0}, {"Pull-up", 1L, 0.0},
            {"Sit-up", 1L, 0.0}, {"Plank", 1L, 0.0}, {"Calf raise", 1L, 0.0}};

    /**
     * True when none of the built-in exercises is stored.
     */
    public static boolean isDefaultDataMissing() {
        return new Select().from(Exercise.class).where("activityNo is not null").executeSingle() == null;
    }

    public static void deleteDefaultExercises() {
        new Delete().from(Exercise.class).where("activityNo is not null").execute();
    }

    public static void importDefaultExercises(Context context) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < DEFAULT_EXERCISES.length; i++) {
                Exercise exercise = new Exercise();
                exercise.setName((String) DEFAULT_EXERCISES[i][0]);
                exercise.setType((Long) DEFAULT_EXERCISES[i][1]);
                exercise.setCalorieUnit((Double) DEFAULT_EXERCISES[i][2] * 3.5 / 200 / 2.20462262);
                exercise.setActivityNo("D" + (i + 1));
                exercise.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Exercises by name in pages of 30 (pages start at 1), filtered by a name keyword and by a
     * programme label (Exercise.field1) when given. The flag tells whether another page may
     * follow.
     */
    public static Pair<Boolean, List<Exercise>> searchExercises(int page, String keyword, String label) {
        StringBuilder where = new StringBuilder("1=1");
        List<Object> args = new ArrayList<Object>();
        if (!TextUtils.isEmpty(keyword)) {
            where.append(" and name like ?");
            args.add("%" + keyword.trim() + "%");
        }
        if (!TextUtils.isEmpty(label)) {
            where.append(" and field1=?");
            args.add(label);
        }
        int skip = PAGE_SIZE * (Math.max(page, 1) - 1);
        List<Exercise> exercises = new Select().from(Exercise.class).where(where.toString(), args.toArray())
                .orderBy("name asc").limit(skip + "," + PAGE_SIZE).execute();
        return new Pair<Boolean, List<Exercise>>(exercises.size() >= PAGE_SIZE, exercises);
    }

    /**
     * Removes the exercise and every log (with its sets) recorded for it.
     */
    public static void deleteExercise(long exerciseId) {
        for (WorkoutLog log : new Select().from(WorkoutLog.class).where("excercise=?", exerciseId).execute()) {
            deleteSetsByActivity(log.getId());
        }
        new Delete().from(WorkoutLog.class).where("excercise=?", exerciseId).execute();
        Exercise.delete(Exercise.class, exerciseId);
    }

    /**
     * The logs of the day in the order they were entered, each with its sets.
     */
    public static List<WorkoutLog> getLogsWithSets(long date) {
        List<WorkoutLog> logs = new Select().from(WorkoutLog.class).where("dateAdded=?", date)
                .orderBy("timeAdded asc").execute();
        for (WorkoutLog log : logs) {
            log.setWorkSets(new Select().from(WorkSet.class).where("activity=?", log.getId())
                    .orderBy("timeAdded asc").execute());
        }
        return logs;
    }

    /**
     * The days with a log up to and including the given day (0: every day), newest first.
     */
    public static List<Long> getRecentDates(long beforeDate) {
        List<Long> dates = new ArrayList<Long>();
        From<WorkoutLog> logs = new Select().from(WorkoutLog.class);
        for (WorkoutLog log : (beforeDate > 0 ? logs.where("dateAdded<=?", beforeDate) : logs).orderBy("dateAdded desc").execute()) {
            if (!dates.contains(log.getDateAdded())) {
                dates.add(log.getDateAdded());
            }
        }
        return dates;
    }

    public static void deleteLogsByDate(long date) {
        for (WorkoutLog log : new Select().from(WorkoutLog.class).where("dateAdded=?", date).execute()) {
            deleteSetsByActivity(log.getId());
        }
        new Delete().from(WorkoutLog.class).where("dateAdded=?", date).execute();
    }

    public static void deleteSetsByActivity(long logId) {
        new Delete().from(WorkSet.class).where("activity=?", logId).execute();
    }

    /**
     * The newest log of each title, newest first.
     */
    public static List<WorkoutLog> getDistinctLogTitles() {
        List<WorkoutLog> logs = new ArrayList<WorkoutLog>();
        List<String> titles = new ArrayList<String>();
        From<WorkoutLog> query = new Select().from(WorkoutLog.class).orderBy("dateAdded desc, timeAdded desc");
        for (WorkoutLog log : query.execute()) {
            if (log.getTitle() != null && !titles.contains(log.getTitle())) {
                titles.add(log.getTitle());
                logs.add(log);
            }
        }
        return logs;
    }

    /**
     * @return the calories of all logs of the day
     */
    public static long getTotalCalories(long date) {
        long total = 0;
        for (WorkoutLog log : new Select().from(WorkoutLog.class).where("dateAdded=?", date).execute()) {
            total += log.getCalories();
        }
        return total;
    }
}
