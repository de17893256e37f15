package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MapEvent;
import com.valberen.dietplan.weight.widget.fragment.BackupCsvFragment;
import com.valberen.dietplan.weight.widget.fragment.CsvTableFragment;

import de.greenrobot.event.EventBus;

/**
 * CSV import: BackupCsvFragment picks the file and unit and posts MapEvent(101); this screen then
 * swaps in CsvTableFragment and hands it the same values as MapEvent(102), which loads the
 * preview table.
 */
public class BackupCsvActivity extends BaseActivity {

    private BackupCsvFragment pickFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_import_csv);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pickFragment = new BackupCsvFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, pickFragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BackupCsvFragment) {
            pickFragment = (BackupCsvFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The file picker is started on this activity; its result belongs to the pick fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pickFragment.isAdded()) {
            pickFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(MapEvent event) {
        if (event.getCount() == 101) {
            // commitNow starts the table fragment (and its EventBus registration) before the
            // values are posted to it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CsvTableFragment()).commitNow();
            MapEvent.postMap(102, event.getMap());
        }
    }
}
