/*
 * Hosts the recipe list of one category, which must be set through setCategoryId before the view
 * is created. Without a category, the host activity is finished. Tapping a recipe posts a
 * MappedLabelEvent carrying the recipe key and category id on the default EventBus. The fragment
 * is subscribed to the bus only between onStart and onStop, and it answers a LevelEvent of level
 * 40 by posting one of level 100.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;

import de.greenrobot.event.EventBus;

public class RecipeFragment extends Fragment {
    private ProgressBar progressBar;
    private RecipeAdapter adapter;
    private ExpandableHeightListView listView;
    private String categoryId;

    public RecipeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.premium_list_recipe, container, false);

        // setCategoryId must run first. A null or empty id finishes the activity and returns the
        // bare layout with no adapter or listeners.
        if (TextUtils.isEmpty(categoryId)) {
            getActivity().finish();
            return v;
        }

        setupViews(v);

        return v;
    }

    private void setupViews(View v) {
        this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
        this.adapter = new RecipeAdapter(getContext(), categoryId);
        this.listView = (ExpandableHeightListView) v.findViewById(R.id.listView);
        this.listView.setDivider(null);
        this.listView.setExpanded(true);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MappedLabelEvent event = new MappedLabelEvent(21);

                event.getMap().put("PARAM_PATH", adapter.getKey(position));
                event.getMap().put("PARAM_CID", categoryId);

                EventBus.getDefault().post(event);
            }
        });

        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // The progress bar is handed to the adapter, which hides it when the first recipe arrives.
        this.adapter.loadRecipes(progressBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for each LevelEvent posted while the fragment is
     * registered. Levels other than 40 are ignored.
     */
    public void onEventMainThread(LevelEvent event) {
        if (event.getLevel() == 40) {
            LevelEvent exitEvent = new LevelEvent(100);
            EventBus.getDefault().post(exitEvent);
        }

    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
