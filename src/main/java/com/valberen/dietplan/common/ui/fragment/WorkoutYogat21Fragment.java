/*
 * Lists the items of the "3_week_yoga_retreat" workout in three RecyclerViews, one for each tag
 * "w1", "w2" and "w3". A tapped item goes either to an unlock screen or to the video screen,
 * depending on whether BookHelper reports its code as purchased. ButterKnife fills the three view
 * fields from the inflated layout before setupRecyclerView uses them.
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

public class WorkoutYogat21Fragment extends Fragment {

	/**
	 * These fields are package-private so the binding class can assign and clear them.
	 */
	@BindView(R.id.recycler_view_1)
	RecyclerView recyclerView1;
	@BindView(R.id.recycler_view_2)
	RecyclerView recyclerView2;
	@BindView(R.id.recycler_view_3)
	RecyclerView recyclerView3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workout_yogat_21_layout, container, false);
		// This must run before the setup calls, because the RecyclerView fields are null until
		// they are bound.
		ButterKnife.bind(this, view);

		setupRecyclerView(recyclerView1, "w1");
		setupRecyclerView(recyclerView2, "w2");
		setupRecyclerView(recyclerView3, "w3");

		return view;
	}

	private void setupRecyclerView(RecyclerView recyclerView, String tag) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// Each tag gets its own query and its own adapter, so the three lists are filled
		// independently.
		List<WorkoutItem> workoutList = WorkoutItemQuery
				.listByWorkoutAndTag("3_week_yoga_retreat", tag);

		WorkoutItemAdapter adapter = new WorkoutItemAdapter(getActivity(), workoutList);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
				linearLayoutManager.getOrientation()));
		// setHasFixedSize tells the RecyclerView that changes to the adapter's contents do not
		// change its own size.
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		adapter.setClickListener((view, item, position) -> onWorkoutClick(view, item, position));
	}

	private void onWorkoutClick(View view, WorkoutItem item, int position) {
		// Only the item's code is used to decide where to go.
		openWorkout(item.getCode());
	}

	private void openWorkout(String workoutCode) {
		// TextUtils.isEmpty is true for both null and "", so an item with no code does nothing.
		if (TextUtils.isEmpty(workoutCode))
			return;

		// A detached fragment has no activity to launch from, so the tap is dropped.
		if (getActivity() == null)
			return;

		// Prevent using without unlocked
		final boolean unlocked = BookHelper.isBookPurchased(getContext(), workoutCode);

		// The same code goes out as "asin" to UnlockActivity and as "P_ID" to
		// WorkoutVideoActivity.
		if (!unlocked) {
			Intent intent = new Intent(getActivity(), UnlockActivity.class);
			intent.putExtra("asin", workoutCode);
			getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), WorkoutVideoActivity.class);
			intent.putExtra("P_ID", workoutCode);
			getActivity().startActivity(intent);
		}
	}

}
