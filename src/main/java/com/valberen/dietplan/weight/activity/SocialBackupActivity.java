/*
 * Hosts SocialBackupFragment inside R.id.container of the shared common layout, under a toolbar
 * titled for backup and restore whose navigation button goes back.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.ui.SocialBackupFragment;

public class SocialBackupActivity extends BaseActivity{
    private Toolbar toolbar;
    private Fragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_backup_restore);
        // A failure while installing the toolbar as the action bar is swallowed, so the fragment
        // is still added.
        try{
            setSupportActionBar(toolbar);
        }catch(Throwable e){
        }
        fragment = new SocialBackupFragment();
        getSupportFragmentManager().beginTransaction().add(
                R.id.container, fragment).commit();

        // set back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back-arrow icon is reapplied each time the screen returns to the front.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
