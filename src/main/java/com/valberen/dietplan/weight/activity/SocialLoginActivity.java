/*
 * Swaps the forms inside one container as the login fragments post CountEvents, and closes with a
 * result once sign-in succeeds. Events arrive only between onStart and onStop, so anything posted
 * while the screen is stopped is not handled here.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.ui.LoginMainFragment;
import com.valberen.dietplan.weight.social.ui.SocialLoginFragment;
import com.valberen.dietplan.weight.social.ui.SocialSignupFragment;

import de.greenrobot.event.EventBus;

/**
 * Sign-in screen. Starts on LoginMainFragment; CountEvent 10 shows the login form, 11 the sign-up
 * form, and 12 (signed in) returns RESULT_OK. When started from the drawer with
 * PARAM_REQUEST_TOKEN, a successful sign-in continues to the cloud backup screen.
 */
public class SocialLoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_sync_data);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On recreation the fragment manager restores the visible form, so the first page is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new LoginMainFragment());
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
     * Runs on the main thread, where the fragment transactions and finish() take place; counts
     * other than 10, 11 and 12 are ignored.
     */
    public void onEventMainThread(CountEvent event) {
        if (event.getCount() == 10) {
            showFragment(new SocialLoginFragment());
        } else if (event.getCount() == 11) {
            showFragment(new SocialSignupFragment());
        } else if (event.getCount() == 12) {
            if (getBooleanExtra("PARAM_REQUEST_TOKEN", false)) {
                // The backup screen is started before finish(), so it opens as this one closes;
                // the result is RESULT_OK whether or not it was started.
                startActivity(new Intent(this, SocialBackupActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * replace keeps a single form in the container, and since no back-stack entry is added, Back
     * does not return to the previous form.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }
}
