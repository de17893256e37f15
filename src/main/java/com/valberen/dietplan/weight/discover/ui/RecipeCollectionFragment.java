/*
 * Shows the recipe collection list with a progress bar that hides on the first data change, and
 * opens DiscoverRecipeActivity for a tapped article. setupViews builds a RecipeCollectionAdapter,
 * registers the observer, attaches the adapter and only then starts the first load. While the
 * fragment is started, it also listens on the default EventBus for LevelEvent.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DiscoverRecipeActivity;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.discover.model.Article;
import com.valberen.dietplan.weight.widget.AmazingListView;

import java.util.Locale;

import de.greenrobot.event.EventBus;

public class RecipeCollectionFragment extends Fragment {
    private RecipeCollectionAdapter adapter;
    private AmazingListView listView;
    private ProgressBar pb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_list_recipe_collection, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View rootView) {
        pb = (ProgressBar) rootView.findViewById(R.id.progress);

        adapter = new RecipeCollectionAdapter(getContext());
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Any change, starting with the first inserted article, hides the bar; nothing
                // here shows it again.
                pb.setVisibility(View.GONE);
            }
        });

        listView = (AmazingListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DiscoverRecipeActivity.class);
                Article recipe = adapter.getRecipe(position);

                // An article with asin "abc", marked localized, on a device whose language is "en"
                // is sent as "abc_EN".
                String articleId = recipe.getAsin();

                // Localized articles carry the language code as a suffix
                if (recipe.isLocalized())
                    articleId += '_' + Locale.getDefault().getLanguage().toUpperCase();

                intent.putExtra("PARAM_ID", articleId);
                intent.putExtra("PARAM_VALUE", recipe.getTitle());
                startActivity(intent);
            }
        });

        listView.setAdapter(adapter);
        // Loading starts after setAdapter, so the list is attached before the first insert
        // notifies it.
        adapter.loadRecipes();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts only from onStart to onStop, so onEventMainThread runs only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LevelEvent event) {
        // A LevelEvent of level 40 is answered on the main thread by posting one of level 100;
        // other levels are ignored.
        if (event.getLevel() == 40) {
            EventBus.getDefault().post(new LevelEvent(100));
        }
    }
}
