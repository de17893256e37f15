package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Shows the fragment named by PARAM_FRAGMENT; also looks up PARAM_PATH and PARAM_CID. When an
 * extra is empty, it falls back to the query parameter of the same name on the intent data URI.
 */
public class CommentFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        try{
            String fragmentName = getExtra("PARAM_FRAGMENT");
            if(TextUtils.isEmpty(fragmentName))
                fragmentName = getQueryParam("PARAM_FRAGMENT");
            if(TextUtils.isEmpty(getExtra("PARAM_PATH")))
                getQueryParam("PARAM_PATH");
            if(TextUtils.isEmpty(getExtra("PARAM_CID")))
                getQueryParam("PARAM_CID");
            getExtra("PARAM_TITLE");
            // The named fragment reads its other parameters from this activity's intent.
            if(savedInstanceState == null && !TextUtils.isEmpty(fragmentName))
                getSupportFragmentManager().beginTransaction().add(R.id.container,
                        (androidx.fragment.app.Fragment) Class.forName(fragmentName).newInstance()).commit();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a result on to the shown fragment, which started the request through this activity
     * (SocialProfileFragment's avatar picker, request 1889).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null for an empty key or when the intent has no extras.
     */
    private String getExtra(String key) {
        if(TextUtils.isEmpty(key))
            return null;
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getString(key);
    }

    private String getQueryParam(String key) {
        if(TextUtils.isEmpty(key))
            return null;
        Uri uri = getIntent().getData();
        if(uri == null)
            return null;
        return uri.getQueryParameter(key);
    }
}
