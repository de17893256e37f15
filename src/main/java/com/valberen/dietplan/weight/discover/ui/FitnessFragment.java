/*
 * Shows workouts in a paged list with a category filter. A footer tinted in the theme's accent
 * colour opens a popup menu. Picking an entry updates the label and passes that category's index
 * key to the adapter's setCategory, or null for all workouts. The footer shows or hides as the
 * list reports scroll actions. Tapping a row opens FitnessDetailActivity with that row's key. A
 * progress bar stays up until the adapter first reports a change after setup.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.FitnessDetailActivity;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.ActionCallback;
import com.valberen.dietplan.weight.widget.AmazingListView;

public class FitnessFragment extends Fragment {
    private ProgressBar progressBar;
    private FitnessAdapter adapter;
    private View footer;
    private AmazingListView listView;
    /**
     * Index into categoryNames of the last menu pick. 0 means all workouts.
     */
    private int selectedCategory;
    private String[] categoryNames;
    private TextView categoryLabel;

    public FitnessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_fitness, container, false);

        // Positions match the popup menu ids m00 to m16. Index 0 is the unfiltered list, and each
        // other name becomes an index key when picked.
        this.categoryNames = new String[]{"All", "Core", "Lower Body", "Total Body", "Upper Body", "Balance / Agility",
                "Barre", "Cardiovascular", "HIIT", "Kettlebell", "Low Impact", "Pilates", "Plyometric", "Strength Training",
                "Toning", "Warm Up / Cool Down", "Yoga / Stretching / Flexibility"};

        setupViews(v);

        return v;
    }

    private void setupViews(View v) {
        this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
        this.categoryLabel = (TextView) v.findViewById(R.id.cate);

        this.categoryLabel.setText(R.string.label_all);

        // A stored theme index, 0 when unset, selects the accent colour used for the footer.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int strokeColor = ThemeUtils.getAccentColor(theme);

        this.footer = v.findViewById(R.id.footer);
        this.footer.setBackgroundColor(strokeColor);
        this.footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryMenu();
            }
        });
        this.listView = (AmazingListView) v.findViewById(R.id.listView);
        this.adapter = new FitnessAdapter(this.getContext());

        // The list calls onAction and onDismiss as it detects scrolling, which shows or hides the
        // footer. INVISIBLE keeps the footer's space in the layout.
        listView.setOnDetectScrollListener(new ActionCallback() {
            @Override
            public void onAction() {
                footer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                footer.setVisibility(View.INVISIBLE);
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FitnessDetailActivity.class);

                intent.putExtra("PARAM_ID", adapter.getKey(position));
                startActivity(intent);
                EventTracker.trackEvent("user_action", "fitness", adapter.getKey(position));
            }
        });

        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyMayHaveMorePages();
        // A null category loads the full list. The adapter is new and nothing is loading yet, so
        // this first call is not ignored.
        this.adapter.setCategory(null);

        // Registered after setCategory, so the notifications from its synchronous clear do not
        // hide the progress bar. The first later change, such as an arriving workout, does.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showCategoryMenu() {
        PopupMenu launchMenu = new PopupMenu(getActivity(), categoryLabel);
        MenuInflater inflater = launchMenu.getMenuInflater();

        inflater.inflate(R.menu.fitness_cate_popup_menu, launchMenu.getMenu());
        launchMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reset first, so an item matching none of the ids falls back to the full list.
                selectedCategory = 0;

                if (item.getItemId() == R.id.m00) {
                    selectedCategory = 0;
                } else if (item.getItemId() == R.id.m01) {
                    selectedCategory = 1;
                } else if (item.getItemId() == R.id.m02) {
                    selectedCategory = 2;
                } else if (item.getItemId() == R.id.m03) {
                    selectedCategory = 3;
                } else if (item.getItemId() == R.id.m04) {
                    selectedCategory = 4;
                } else if (item.getItemId() == R.id.m05) {
                    selectedCategory = 5;
                } else if (item.getItemId() == R.id.m06) {
                    selectedCategory = 6;
                } else if (item.getItemId() == R.id.m07) {
                    selectedCategory = 7;
                } else if (item.getItemId() == R.id.m08) {
                    selectedCategory = 8;
                } else if (item.getItemId() == R.id.m09) {
                    selectedCategory = 9;
                } else if (item.getItemId() == R.id.m10) {
                    selectedCategory = 10;
                } else if (item.getItemId() == R.id.m11) {
                    selectedCategory = 11;
                } else if (item.getItemId() == R.id.m12) {
                    selectedCategory = 12;
                } else if (item.getItemId() == R.id.m13) {
                    selectedCategory = 13;
                } else if (item.getItemId() == R.id.m14) {
                    selectedCategory = 14;
                } else if (item.getItemId() == R.id.m15) {
                    selectedCategory = 15;
                } else if (item.getItemId() == R.id.m16) {
                    selectedCategory = 16;
                }

                // The label shows the menu item's title. As an example of the key built below, m05
                // maps to "Balance / Agility" and key "BalanceAgility", and m15 maps to key
                // "WarmUpCoolDown".
                String menuName = item.getTitle().toString();
                categoryLabel.setText(menuName);
                // Index keys are the category names without spaces and slashes
                adapter.setCategory(selectedCategory == 0 ? null : categoryNames[selectedCategory].replace(" ", "").replace("/", ""));
                return true;
            }
        });

        launchMenu.show();
    }
}
