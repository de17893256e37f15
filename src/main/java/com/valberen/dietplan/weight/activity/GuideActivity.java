/*
 * Places the tip album list in the shared toolbar layout under the article title. The close icon
 * goes through onBackPressed, so it acts like the system Back key.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.TipAlbumFragment;

/**
 * Opened from the daily tip notification: the tip albums (TipAlbumFragment), each row leading to
 * its article.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_article);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The album fragment owns the list and the move to each article; this activity only places
        // it in the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new TipAlbumFragment()).commit();
    }
}
