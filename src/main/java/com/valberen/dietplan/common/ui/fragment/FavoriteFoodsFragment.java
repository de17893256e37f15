/*
 * Shows the user's favorite foods, or a placeholder when there are none. onStart reloads the
 * adapter and toggles list and placeholder visibility each time the fragment starts; while
 * started, a CountEvent with count 102 reloads the adapter as well. Tapping an item looks the food
 * up by its no: values starting with http open the stored data as a web page, others open
 * RecipePointDetailFragment inside CommonActivity.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.WebRecipeDetailActivity;
import com.valberen.dietplan.common.ui.adapter.FavoriteFoodAdapter;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.pro.wwpoints.R;

public class FavoriteFoodsFragment extends Fragment {

    @BindView(R.id.placeholder)
    View placeHolder;

    private FavoriteFoodAdapter adapter;
    private AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_favorite_food, container, false);

        ButterKnife.bind(this, rootView);

        initList(rootView);

        return rootView;
    }

    private void refreshList() {
        adapter.reload();
        // Both visibilities come from the same count after reload, so exactly one of the list and
        // the placeholder is shown.
        listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        placeHolder.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        // onCreateView runs before onStart, so this is also the first fill; the check skips it
        // when initList failed before creating the adapter.
        if (adapter != null) {
            refreshList();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(CountEvent event) {
        if (event.getCount() == 102) {
            // Only reloads; list and placeholder visibility stay as they were until the next
            // onStart.
            adapter.reload();
        }
    }

    private void initList(View root) {
        try {
            listView = root.findViewById(R.id.listview);
            adapter = new FavoriteFoodAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(
                    (adapterView, view, position, id) -> openFood(adapterView, view, position, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFood(AdapterView adapterView, View view, int position, long id) {
        String no = adapter.getFood(position).getNo();

        Food food = FoodQuery.getFoodByNo(no);
        // The tapped item's no picks the screen; for a web entry the address passed on is the
        // food's data, not the no itself.
        if (no.startsWith("http")) {
            Intent intent = new Intent(getActivity(), WebRecipeDetailActivity.class);
            intent.putExtra("url", food.getData());
            intent.putExtra("P_TITLE", food.getName());
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            intent.putExtra("f", RecipePointDetailFragment.class.getCanonicalName());
            intent.putExtra("P_ID", food.getNo());
            getActivity().startActivity(intent);
        }
    }

}
