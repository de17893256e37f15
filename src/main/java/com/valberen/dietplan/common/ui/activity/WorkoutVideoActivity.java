package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valberen.dietplan.weight.activity.WebActivity;

/**
 * Plays one workout video (extra "P_ID", its Vimeo video id; the thumbnails come from Vimeo too)
 * in the Vimeo web player, shown by WebActivity.
 */
public class WorkoutVideoActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String videoId = getIntent().getStringExtra("P_ID");
        getIntent().putExtra("url", TextUtils.isEmpty(videoId) ? "about:blank" : "https://player.vimeo.com/video/" + videoId);
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(videoId)) {
            finish();
        }
    }
}
