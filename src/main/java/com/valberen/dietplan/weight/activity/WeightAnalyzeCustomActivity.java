/*
 * Full-screen host for WeightAnalyzeCustomFragment, with a close button in the toolbar that acts
 * as back. The intent extras decide how the fragment starts: with category, date and period all
 * valid it is fully configured, with only a category it gets just that, and otherwise it keeps its
 * own defaults.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.fragment.WeightAnalyzeCustomFragment;

public class WeightAnalyzeCustomActivity extends BaseActivity
{
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(R.layout.common);
        // If toolbar setup throws, the error is ignored and the fragment is still added.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        } catch (Throwable e) {

        }
        WeightAnalyzeCustomFragment fragment = new WeightAnalyzeCustomFragment();

        String category = getStringExtra("PARAM_CATE");
        Integer period = getIntExtra("PARAM_WEIGHT_ANALYZE_PERIOD");
        Long date = getLongExtra("PARAM_DATE");
        // Both the period and the date must be positive; a missing or zero value falls through to
        // the category-only branch.
        if (!TextUtils.isEmpty(category) && period != null && period > 0
                && date != null && date > 0) {
            fragment.configure(category, AppUtils.toDate(date), period, false);
        }
        else if(!TextUtils.isEmpty(category)) {
            fragment.setCategory(category);
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();
    }

    @Override
    public void onResume()
    {
        // Icon and title are set again on every resume rather than once in onCreate.
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_trend_analysis);
    }
}
