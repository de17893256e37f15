/*
 * Shows a list of tip articles for a chosen category value and opens a tapped article in
 * WebActivity, addressed by its number. The adapter starts loading category 0 when the view is
 * built. Each pick in the footer's popup menu stores a new category and reloads the same adapter
 * with it. While a load runs, the progress bar is shown and the list hidden. The swap back happens
 * only when a LevelEvent of level 10 arrives on the EventBus, which this fragment listens to
 * between onStart and onStop.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WebActivity;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.ActionCallback;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.TipArticleAdapter;

import de.greenrobot.event.EventBus;

public class DefaultWorkoutFragment extends Fragment {

    private AmazingListView listView;
    private TipArticleAdapter adapter;
    private TextView categoryText;
    private View footer;
    private ProgressBar progressBar;

    /**
     * Category value handed to adapter.load. 0 goes with the All label, and the popup menu
     * replaces it with the value paired to each item.
     */
    private int category = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_story, container, false);

        categoryText = (TextView) view.findViewById(R.id.cate);
        categoryText.setText(R.string.label_all);

        listView = (AmazingListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The article address is built from the number of the article at the tapped
                // position, so the adapter's positions must match the list's rows.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://site.example/articles/" + adapter.getArticle(position).getNum() + ".html");
                startActivity(intent);
            }
        });
        // Scroll detection shows the footer on onAction and hides it on onDismiss. INVISIBLE keeps
        // its space in the layout. footer is only assigned further down in this method, and the
        // callback reads the field when it runs.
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
        adapter = new TipArticleAdapter(getActivity());
        listView.setAdapter(adapter);
        // The first load asks for category 0, matching the All label set above. The list stays
        // hidden until the load-finished event arrives.
        adapter.load(null, 0);

        // The theme index comes from the saved PARAM_THEME setting, defaulting to 0, and picks the
        // footer's accent color.
        int themeId = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int accentColor = ThemeUtils.getAccentColor(themeId);

        footer = view.findViewById(R.id.footer);
        footer.setBackgroundColor(accentColor);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryMenu();
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Loading state: spinner visible, list GONE. onEventMainThread reverses this once the
        // level-10 event arrives.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Anchors the category popup to the category label. Each choice sets category and the label
     * text, then returns the view to loading state and reloads. An item that matches no branch
     * keeps the previous category but still reloads with it.
     */
    public void showCategoryMenu() {
        PopupMenu menu = new PopupMenu(getActivity(), categoryText);
        menu.getMenuInflater().inflate(R.menu.story_cate_popup_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.st_all) {
                    category = 0;
                    categoryText.setText(getString(R.string.label_all));
                } else if (item.getItemId() == R.id.st_diet_101) {
                    category = 6;
                    categoryText.setText(getString(R.string.label_diet_101));
                } else if (item.getItemId() == R.id.st_food_mood) {
                    category = 7;
                    categoryText.setText(getString(R.string.label_food_mood));
                } else if (item.getItemId() == R.id.st_meal_plan) {
                    category = 8;
                    categoryText.setText(getString(R.string.label_meal_planning));
                } else if (item.getItemId() == R.id.st_vitamins) {
                    category = 9;
                    categoryText.setText(getString(R.string.label_vitamins_and_supplements));
                } else if (item.getItemId() == R.id.st_weight_loss) {
                    category = 3;
                    categoryText.setText(getString(R.string.label_weight_loss));
                } else if (item.getItemId() == R.id.st_calorie) {
                    category = 1;
                    categoryText.setText(getString(R.string.label_calorie));
                } else if (item.getItemId() == R.id.st_exercise) {
                    category = 2;
                    categoryText.setText(getString(R.string.label_exercise));
                } else if (item.getItemId() == R.id.st_weight_loss_surgrey) {
                    category = 5;
                    categoryText.setText(getString(R.string.label_weight_management));
                } else if (item.getItemId() == R.id.chest) {
                    category = 4;
                    categoryText.setText(getString(R.string.label_weight_management));
                }

                // Loading state is set before load so the spinner covers the list until the
                // level-10 event. The same adapter is reused rather than replaced.
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                adapter.load(null, category);
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the views can be
     * changed here directly.
     */
    public void onEventMainThread(LevelEvent event) {
        // 10: the article list has finished loading
        if (event.getLevel() == 10) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
