package com.valberen.dietplan.workouts;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;

/** Test setup for the online content: a fresh database seeded from com/google/firebase/database/rtdb.json, a fresh bus and no user. */
public final class Content {
    private Content() {
    }

    public static void seed() throws Exception {
        reset(de.greenrobot.event.EventBus.class, "defaultInstance");
        reset(FirebaseDatabase.class, "instance");
        reset(FirebaseAuth.class, "instance");
        try (InputStreamReader in = new InputStreamReader(
                Content.class.getResourceAsStream("/com/google/firebase/database/rtdb.json"), StandardCharsets.UTF_8)) {
            Map<?, ?> tree = new Gson().fromJson(in, Map.class);
            FirebaseDatabase.getInstance().getReference().setValue(tree);
        }
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day (year, month, day of the given calendar) in the open date picker and confirms it. */
    static void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the row at position of a RecyclerView, laid out tall enough to hold every row. */
    static void clickRow(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 100000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Clicks a view, idling around it (ButterKnife ignores a click until the looper has run). */
    static void click(View view) {
        idle();
        view.performClick();
        idle();
    }
}
