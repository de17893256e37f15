/*
 * Shows one meal plan's web page and lets the user share it or mark it as a favorite. onCreate
 * reads the title, url and image extras into fields, titles the toolbar, hosts the page in an
 * ArticleWebFragment and wires the favorite button. The share menu item and the favorite toggle
 * read those fields later. Favorites are Plan records looked up by title, and the button's icon is
 * set from whether such a record exists.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.weight.widget.fragment.ArticleWebFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class MealPlanWebActivity extends BaseActivity {

    private String planTitle;
    private String planUrl;
    private String imageUrl;
    private FloatingActionButton favoriteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meal_plan_web);
        favoriteButton = (FloatingActionButton) findViewById(R.id.btn_favorite);

        // Missing extras leave these fields null. The toolbar title falls back to an empty string,
        // but the share text and the favorite record use the values as they are.
        planTitle = getStringExtra("P_TITLE");
        planUrl = getStringExtra("url");
        imageUrl = getStringExtra("P_IMAGE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TextUtils.isEmpty(planTitle) ? "" : planTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The fragment renders the page; the activity only supplies the url extra and the toolbar
        // around it.
        ArticleWebFragment webFragment = new ArticleWebFragment();
        webFragment.setUrl(getStringExtra("url"));
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commit();
        bindFavoriteButton(planTitle, planUrl, imageUrl);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single item with id 1 is pinned to the action bar, and tapping it opens the system
        // chooser with a plain-text message.
        MenuItem menuItem =  menu.add(Menu.NONE, 1, Menu.NONE, "Share this plan");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, planTitle);
                // The body joins the title and url, so a title T and url U give "T. Check it out:
                // U", with two spaces before the url.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, planTitle + ". Check it out:  "+ planUrl);

                startActivity(Intent.createChooser(sharingIntent, "Share it"));
                return false;
            }
        });
        return true;
    }

    /**
     * Favorites are keyed by title alone: any stored Plan with the same title counts as this plan.
     * Creating one stores the title, image and url passed in here.
     */
    private void bindFavoriteButton(final String title, final String url, final String image) {
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean existed = PlanQuery.getMealPlanByTitle(title) != null;
                // A tap toggles the stored state. An existing record is deleted and the icon
                // reverts to the outline; otherwise a record is created, the icon turns filled and
                // a toast confirms.
                if (existed) {
                    Plan plan = PlanQuery.getMealPlanByTitle(title);
                    if (plan != null) {
                        plan.delete();
                        favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                    }
                } else {
                    PlanQuery.createMealPlan(title, image, url);
                    favoriteButton.setImageResource(R.drawable.ic_favorite_yellow_600_24dp);
                    Toast.makeText(MealPlanWebActivity.this, "Added it into your favorite list.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Sets the starting icon so it matches the database before any tap.
        boolean existed = PlanQuery.getMealPlanByTitle(title) != null;
        favoriteButton.setImageResource(existed ? R.drawable.ic_favorite_yellow_600_24dp : R.drawable.ic_favorite_border_white_24dp);
    }

}
