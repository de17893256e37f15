/*
 * Shows the 30-day abs challenge as a list of days in a RecyclerView fed by ChallengeAdapter2,
 * with the calendar button of the shared layout hidden. onCreate sets up the toolbar, hides the
 * fab, builds the adapter and its click listener, attaches it to the list, and only then asks it
 * to load its items, handing it the progress bar. Tapping a day starts CommentFragmentActivity
 * hosting Challenge21DaysDetailFragment, with that day's "key" value as PARAM_PATH and a fixed
 * PARAM_CID.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.adapter.ChallengeAdapter2;
import com.valberen.dietplan.weight.widget.fragment.Challenge21DaysDetailFragment;

/**
 * 30-day abs challenge: the day list read by ChallengeAdapter2, on the same layout as
 * Challenge21DayActivity. A day opens its detail page the way the 21-day list does.
 */
public class Challenge30AbsActivity extends BaseActivity {

    private ChallengeAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge21_day);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_challenge_30_abs);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Scheduling the whole programme into the calendar is only offered for the 21-day list.
        findViewById(R.id.fab).setVisibility(View.GONE);

        adapter = new ChallengeAdapter2();
        adapter.setOnItemClickListener(new ChallengeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside 0 to getItemCount()-1 is dropped, so getItem is only asked
                // for an index the adapter holds.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                Intent detailPage = new Intent(Challenge30AbsActivity.this, CommentFragmentActivity.class);
                detailPage.putExtra("PARAM_FRAGMENT", Challenge21DaysDetailFragment.class.getCanonicalName());
                // The path is the "key" entry of the map getItem returns; a map without that entry
                // puts null into the extra.
                detailPage.putExtra("PARAM_PATH", adapter.getItem(position).get("key"));
                detailPage.putExtra("PARAM_CID", "B00HFVOL7A");
                startActivity(detailPage);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Loading starts after the adapter is attached, so the items it delivers go into a list
        // that is already wired to it.
        adapter.loadItems((ProgressBar) findViewById(R.id.progress));
    }
}
