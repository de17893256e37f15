/*
 * Lists the 21-day challenge items from a ChallengeAdapter and lets the user schedule them on the
 * calendar. Tapping an item opens CommentFragmentActivity with Challenge21DaysDetailFragment and
 * the item's key. The floating button opens a date picker, and the chosen date becomes the first
 * of a run of consecutive days with one saved Image per item. It extends AppCompatActivity
 * directly, sets its own status bar color and binds views with ButterKnife.
 */
package com.valberen.dietplan.weight.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.adapter.ChallengeAdapter;
import com.valberen.dietplan.weight.widget.fragment.Challenge21DaysDetailFragment;

import java.util.Calendar;
import java.util.Map;

import org.joda.time.DateTime;

public class Challenge21DayActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private ChallengeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge21_day);
        ButterKnife.bind(this);

        setupStatusBar();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_challenge_21_weight_loss_title);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progress);

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        setupRecyclerView();
    }

    /**
     * The picker starts on today's date and uses the context that AppUtils.getDialogContext
     * returns for this activity.
     */
    public void showDatePicker() {
        final DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The chosen day is fixed at 12:00:00, so every saved entry shares the same time
                // of day.
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                DateTime dateTime = new DateTime(calendar.getTime());
                // The loop starts at position 1, so position 0 gets no entry. For example, picking
                // day D with a getItemCount() of 22 saves 21 images: position 1 on D, position 2
                // on D+1, and so on up to position 21 on D+20.
                for (int i = 1; i < adapter.getItemCount(); i++) {
                    Map params = adapter.getItemMap(i);
                    Image image = new Image();
                    image.setCate(2L);
                    image.setDateAdded(AppUtils.toDateValue(dateTime.toDate()));
                    image.setTitle((String) params.get("title"));
                    image.setReference("wta://challenges?PARAM_FRAGMENT="
                            + Challenge21DaysDetailFragment.class.getCanonicalName() + "&PARAM_PATH="
                            + (String) params.get("key"));
                    image.saveWithSync();
                    dateTime = dateTime.plusDays(1);
                }

                // Shown once, after every entry in the loop has had saveWithSync called.
                Snackbar.make(recyclerView, R.string.msg_save_success, Snackbar.LENGTH_LONG).show();
            }
        };

        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(AppUtils.getDialogContext(this), callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dpd.setTitle(R.string.title_pick_first_date);
        dpd.show();
    }

    /**
     * Applies only on API 21 and later, where drawing system bar backgrounds and clearing the
     * translucent status flag let setStatusBarColor take effect. Any error is printed.
     */
    private void setupStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor("#c0392b"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadItems receives the progress bar found in onCreate, so this method must run after
     * progressBar is assigned.
     */
    private void setupRecyclerView() {
        adapter = new ChallengeAdapter();
        adapter.setOnItemClickListener((new ChallengeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent detailPage = new Intent(Challenge21DayActivity.this, CommentFragmentActivity.class);
                detailPage.putExtra("PARAM_FRAGMENT", Challenge21DaysDetailFragment.class.getCanonicalName());
                // The key from the item's map becomes PARAM_PATH, the same value the date picker
                // writes into each saved reference.
                detailPage.putExtra("PARAM_PATH", (String) adapter.getItemMap(position).get("key"));
                startActivity(detailPage);
            }
        }));

        recyclerView = findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(7);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);
        adapter.loadItems(progressBar);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The navigation icon and the finish handler are set in onResume, so they are applied
        // again each time the screen returns to the foreground. The arrow calls finish directly
        // instead of going through onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
