/*
 * Lists the workout items stored for the "morning_meltdown_100" workout in a vertical list with
 * dividers, and a tap opens either the unlock screen or the video screen for that item's code.
 * onCreateView binds the view field, loads the items, wires up the adapter and registers the click
 * handler. openWorkout chooses the screen by asking BookHelper whether the code has been
 * purchased.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.db.dao.WorkoutItemQuery;
import com.valberen.dietplan.common.db.entity.WorkoutItem;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.activity.WorkoutVideoActivity;
import com.valberen.dietplan.common.ui.adapter.WorkoutItemAdapter;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.List;

public class WorkoutMorningMeltdownFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_morning_meltdown_layout, container, false);
        // Binding must run before recyclerView is used, since the field stays null until then.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Items are read once when the view is created; nothing here reloads them on resume, so
        // the list keeps what was stored at creation time.
        List<WorkoutItem> items = WorkoutItemQuery.listByWorkout("morning_meltdown_100");
        WorkoutItemAdapter adapter = new WorkoutItemAdapter(getActivity(), items);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(this::onItemClick);

        return view;
    }

    /**
     * Only the item's code matters here; the clicked view and position are ignored.
     */
    private void onItemClick(View view, WorkoutItem item, int pos) {
        openWorkout(item.getCode());
    }

    /**
     * Ignores empty or null codes and a detached fragment. Otherwise an unpurchased code opens
     * UnlockActivity with the code as "asin", and a purchased one opens WorkoutVideoActivity with
     * it as "P_ID".
     */
    public void openWorkout(String asin) {
        if (TextUtils.isEmpty(asin)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (!BookHelper.isBookPurchased(getContext(), asin)) {
            Intent intent = new Intent(getActivity(), UnlockActivity.class);
            intent.putExtra("asin", asin);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WorkoutVideoActivity.class);
            intent.putExtra("P_ID", asin);
            getActivity().startActivity(intent);
        }
    }
}
