/*
 * Lists every item of the "you_v2" workout in one RecyclerView. A tapped item opens UnlockActivity
 * when its code is not purchased, or WorkoutVideoActivity when it is. ButterKnife binds the view
 * field before the list is set up.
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

public class WorkoutYouV2Fragment extends Fragment {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workout_you_v2_layout, container, false);
		// Binding has to come first, because recyclerView is used immediately after.
		ButterKnife.bind(this, view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// Unlike the yoga fragment, this query has no tag, so all items of the workout appear in
		// one list.
		List<WorkoutItem> workoutList = WorkoutItemQuery.listByWorkout("you_v2");

		WorkoutItemAdapter adapter = new WorkoutItemAdapter(getActivity(), workoutList);
		recyclerView.setLayoutManager(linearLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
				linearLayoutManager.getOrientation());
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Each tap forwards only the item's code to openWorkout.
		adapter.setClickListener((view1, item, position) -> onWorkoutClick(view1, item, position));

		return view;
	}

	private void onWorkoutClick(View view, WorkoutItem item, int position) {
		openWorkout(item.getCode());
	}

	/**
	 * This method is public, so callers outside the list can pass any code and go through the same
	 * purchase check.
	 */
	public void openWorkout(String workoutCode) {
		// A null or empty code returns without launching anything.
		if (TextUtils.isEmpty(workoutCode))
			return;

		// Returns when the fragment is not attached to an activity.
		if (getActivity() == null)
			return;

		// Prevent using without unlocked
		boolean unlocked = BookHelper.isBookPurchased(getContext(), workoutCode);

		// The code goes out as "asin" when locked and as "P_ID" when unlocked.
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
