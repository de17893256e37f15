/*
 * Hosts the recipe list of one category; setCategoryId must supply the category before the view is
 * created. setupViews wires a RecipeListAdapter for that category and starts loading, and the
 * first recipe to arrive hides the progress bar. A tapped row posts a MappedLabelEvent carrying
 * the category and recipe keys on the default EventBus and records a tracking event. While the
 * fragment is started, a LevelEvent of level 40 is answered with one of level 100.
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
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.widget.AmazingListView;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RecipeListFragment extends Fragment {
    private RecipeListAdapter adapter;
    private AmazingListView listView;
    private ProgressBar pb;

    /**
     * Set only through setCategoryId; nothing here restores it from saved state.
     */
    private String categoryId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_list_recipe, container, false);

        // An empty category id asks the host activity to finish and returns the view without
        // setting it up.
        if (TextUtils.isEmpty(categoryId)) {
            getActivity().finish();
            return view;
        }

        setupViews(view);
        return view;
    }

    private void setupViews(View rootView) {
        pb = (ProgressBar) rootView.findViewById(R.id.progress);
        adapter = new RecipeListAdapter(getContext(), categoryId);
        listView = (AmazingListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The event's map holds CID, the category id, and RID, the tapped recipe's key
                // from getId(position).
                MappedLabelEvent event = new MappedLabelEvent(21);
                Map<String, String> params = new HashMap<>();
                params.put("CID", categoryId);
                params.put("RID", adapter.getId(position));
                event.setMap(params);
                EventBus.getDefault().post(event);

                // The same recipe key is also recorded through EventTracker under "user_action"
                // and "recipe".
                EventTracker.trackEvent("user_action", "recipe", adapter.getId(position));
            }
        });

        listView.setAdapter(adapter);

        // Refreshes the empty list and signals more pages before the first query. loadRecipes(pb)
        // then hides pb when its first child arrives.
        adapter.notifyDataSetChanged();
        adapter.notifyMayHaveMorePages();
        adapter.loadRecipes(pb);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts from onStart to onStop, so LevelEvents are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LevelEvent event) {
        // Only level 40 triggers a reply, which is a new LevelEvent of level 100; other levels are
        // ignored.
        if (event.getLevel() == 40) {
            EventBus.getDefault().post(new LevelEvent(100));
        }
    }

    public void setCategoryId(String categoryId) {
        // Must be called before onCreateView. A null or empty id makes onCreateView finish the
        // host activity instead of setting up the list.
        this.categoryId = categoryId;
    }
}
