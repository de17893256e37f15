/*
 * Loads one Image record by id before building any UI, then shows it full screen in
 * PhotoFullFragment under a toolbar whose close icon acts as Back.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.widget.fragment.PhotoFullFragment;

/**
 * Full-screen view of one calendar photo (Image id in PARAM_ID) through PhotoFullFragment. Closes
 * when the image no longer exists.
 */
public class ImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking hasExtra first turns a missing id into null, which ends at finish() below, just
        // like an id whose record no longer loads.
        Long id = getIntent().hasExtra("PARAM_ID") ? getLongExtra("PARAM_ID") : null;
        Image image = id != null ? Image.load(Image.class, id) : null;
        // Leaving before setContentView means no layout, toolbar or fragment is built when there
        // is no image.
        if (image == null) {
            finish();
            return;
        }
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_photo);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        PhotoFullFragment fragment = new PhotoFullFragment();
        fragment.setImage(image);
        // The container is replaced rather than added to, so only this one photo fragment sits in
        // it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }
}
