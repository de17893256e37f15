/*
 * Shows CommentsFragment for one diary entry. The entry id and its author's uid are taken from the
 * PARAM_ID and PARAM_UID intent extras and passed to the fragment before it is added to
 * R.id.container.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.ui.CommentsFragment;

public class SocialDiaryCommentActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        // Toolbar setup errors are swallowed, so the comments fragment is still added.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // set back button
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Throwable e) {
        }
        CommentsFragment fragment = new CommentsFragment();
        // Both extras must be present in the starting intent. Any value type is accepted, because
        // each one is converted with toString before it reaches the fragment.
        fragment.setDiaryId(getIntent().getExtras().get("PARAM_ID").toString());
        fragment.setAuthorUid(getIntent().getExtras().get("PARAM_UID").toString());

        getSupportFragmentManager().beginTransaction().add(
                R.id.container, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the back-arrow icon on every resume, using the toolbar assigned in onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

}
