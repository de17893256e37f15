/*
 * Shows one recipe collection: a cover image plus a list of category headers, each followed by its
 * recipes. The collection id comes from setRecipeId or the saved instance state, and onCreateView
 * closes the activity when no id is available. loadRecipe asks the Firebase "collection" node for
 * the child keyed by that id, decodes its stored string and fills the RecipeAdapter through
 * parseRecipes. The query listener is attached in loadRecipe and detached in onDestroyView. While
 * the fragment is started, it is registered on EventBus, and certain event values refresh the list
 * or open GuideWebActivity.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.ui.adapter.RecipeAdapter;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.model.FoodListItem;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.common.util.FirebaseReferences;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.ui.activity.GuideWebActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookContentFragment extends Fragment {
    /**
     * Used as the cover image name, the Firebase key to match and the analytics value; it must be
     * set before onCreateView or come back from the saved state.
     */
    private String recipeId;
    private RecyclerView recyclerView;
    private RecipeAdapter adapter;
    private ProgressBar progressBar;
    private ImageView cover;
    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * Held together with recipeListener so onDestroyView can detach exactly the listener that
     * loadRecipe attached.
     */
    private Query recipeQuery;
    private ChildEventListener recipeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.book_content, container, false);
        // An id already given through setRecipeId takes priority, and the saved state is only read
        // when the field is still null.
        if (recipeId == null && savedInstanceState != null) {
            recipeId = savedInstanceState.getString("recipe_id");
        }

        // finish() does not stop this method, so return before setup and loadRecipe run.
        if(TextUtils.isEmpty(recipeId)) {
            // Finish the activity if no recipe id is provided.
            getActivity().finish();
            return v;
        }

        MobileAds.initialize(getActivity());

        cover = v.findViewById(R.id.cover);
        progressBar = v.findViewById(R.id.progressBar);

        recyclerView = v.findViewById(R.id.my_recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RecipeAdapter(getContext());
        recyclerView.setAdapter(adapter);

        FontManager.applyMuseoSlab(v.findViewById(R.id.title_up));

        progressBar.setVisibility(View.VISIBLE);
        this.loadRecipe();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        AnalyticsLogger.logCollectionSelected(mFirebaseAnalytics, recipeId);
        return v;
    }

    private void loadRecipe() {
        // The cover image path is built from recipeId, and Picasso loads it into the cover view
        // asynchronously, separately from the list data.
        Picasso.with(getActivity()).load("http://recipes.example/recipe/" + recipeId + ".png").into(cover);

        mFirebaseDatabaseReference = FirebaseReferences.getPointsReference("prd/database/");
        // orderByKey().equalTo(recipeId) matches at most one child, because keys are unique under
        // "collection", so onChildAdded normally fires once with that collection's encoded
        // payload.
        Query query = mFirebaseDatabaseReference.child("collection").orderByKey().equalTo(recipeId);
        recipeQuery = query;
        recipeListener = query.addChildEventListener(new ChildAddedListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                try {
                    // the stored value is Base64-encoded JSON
                    String data = dataSnapshot.getValue().toString();
                    // If decoding or parsing the string throws, the progress bar stays visible
                    // because it is hidden only after the decode succeeds.
                    String json = new String(Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
                    progressBar.setVisibility(View.GONE);
                    // The whole item list is replaced by parseRecipes' result, which may be empty
                    // or partial if the JSON did not have the expected shape.
                    adapter.setItems(parseRecipes(json));
                    recyclerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null when the map is null, the key is missing or its value is null, and otherwise
     * the value's toString, so a number parsed by Gson comes back as a text such as "5.0".
     */
    private String findString(Map map, String key) {
        String str = null;
        if(map != null && map.get(key) != null) {
            str = map.get(key).toString();
        }
        return str;
    }

    /**
     * Expects a JSON object that maps each category name to an array of objects with title, asin
     * and uuid fields. For example, {"Soups":[{"title":"Leek","uuid":"u1"}]} yields two rows: a
     * "cate" header "Soups" with the tag icon, then a "recipe" row titled Leek with uuid u1 and a
     * null asin.
     */
    private List<FoodListItem> parseRecipes(String payload) {
        List<FoodListItem> list = new ArrayList<>();

        try {
            Gson gson = new GsonBuilder().create();
            Map<String, List<Map<String, String>>> map = gson.fromJson(payload, Map.class);
            for(String category: map.keySet()) {
                FoodListItem itemCate = new FoodListItem(category, "cate", null, R.mipmap.ic_tag);
                list.add(itemCate);
                List<Map<String, String>> itemList = map.get(category);
                for(Map<String, String> vars: itemList) {
                    FoodListItem item = new FoodListItem();
                    item.setTitle(findString(vars, "title"));
                    item.setAsin(findString(vars, "asin"));
                    item.setUuid(findString(vars, "uuid"));
                    item.setType("recipe");
                    // The index is fixed at 0, so every recipe row gets the first numbered icon.
                    item.setIcon(getIconRes(0));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // A malformed payload, a null result from Gson or a category that is not an array ends
            // parsing here, and the rows added before the failure are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the id only once.
     */
    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment, which starts with a null field, can recover the id in
        // onCreateView.
        outState.putString("recipe_id", recipeId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so the onEventMainThread handlers only
        // run while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // The reference stays null when onCreateView returned early without calling loadRecipe.
        if(mFirebaseDatabaseReference != null) mFirebaseDatabaseReference.onDisconnect();
    }

    @Override
    public void onDestroyView() {
        // Detaching here, not in onStop, means data can still arrive while the fragment is
        // stopped, but never after its views are gone. Nulling both fields makes a second call
        // harmless.
        if(recipeQuery != null && recipeListener != null) {
            recipeQuery.removeEventListener(recipeListener);
        }
        recipeQuery = null;
        recipeListener = null;
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread because of the method name; only a count of 102
     * redraws the list.
     */
    public void onEventMainThread(CountEvent event) {
        if(event.getCount() == 102) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A value of 103 redraws the list, and 104 opens GuideWebActivity with the event's label as
     * the "data" extra.
     */
    public void onEventMainThread(IntValueEvent event) {
        if(event.getValue() == 103) {
            adapter.notifyDataSetChanged();
        } else if(event.getValue() == 104) {
            Intent launchIntent = new Intent(getActivity(), GuideWebActivity.class);
            launchIntent.putExtra("data", event.getLabel());
            getActivity().startActivity(launchIntent);
        } else {
            event.getValue();
        }
    }

    /**
     * Indexes 0 to 5 map to the numbered icons one to six, and any other index gets the explore
     * icon.
     */
    private int getIconRes(int i) {
        int pic;
        switch (i) {
            case 0: pic = R.drawable.ic_looks_one_black_36dp; break;
            case 1: pic = R.drawable.ic_looks_two_black_36dp; break;
            case 2: pic = R.drawable.ic_looks_3_black_36dp; break;
            case 3: pic = R.drawable.ic_looks_4_black_36dp; break;
            case 4: pic = R.drawable.ic_looks_5_black_36dp; break;
            case 5: pic = R.drawable.ic_looks_6_black_36dp; break;
            default: pic = R.drawable.ic_explore_black_24dp; break;
        }
        return pic;
    }
}
