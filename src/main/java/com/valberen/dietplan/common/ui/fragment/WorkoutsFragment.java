/*
 * Shows six workout programme cards and, on tap, opens CommonActivity with an "f" extra. That
 * extra holds the canonical class name of the fragment for the tapped programme. Each card carries
 * a title, a description string, a code and an image, and the code is the key the click switch
 * matches on.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.adapter.WorkoutSummaryAdapter;
import com.valberen.dietplan.common.ui.model.WorkoutCard;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutsFragment extends Fragment {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workouts_layout, container, false);
		ButterKnife.bind(this, view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// The third argument of each card is the code the switch below compares; the fourth is the
		// image resource.
		List<WorkoutCard> workoutList = new ArrayList<>();
		workoutList.add(new WorkoutCard("Focus T25", getString(R.string.workout_t25_desc), "workout_t25", R.drawable.img_workout_t25));
		// The code "12_day_fix_real_time" must match its case label exactly, so changing one means
		// changing the other.
		workoutList.add(new WorkoutCard("21 Day Fix Real Time", getString(R.string.workout_fix_25_desc), "12_day_fix_real_time", R.mipmap.img_workout_fix_21));
		// This code is the same string WorkoutYogat21Fragment uses as its workout key when
		// querying items.
		workoutList.add(new WorkoutCard("3 Week Yoga Retreat", getString(R.string.workout_yoga_retreat_desc), "3_week_yoga_retreat", R.drawable.img_workout_yoga_retreat));
		workoutList.add(new WorkoutCard("YOUv2", getString(R.string.workout_you_v2_desc), "you_v2", R.mipmap.img_workout_you_v2));
		workoutList.add(new WorkoutCard("BeFit In 30 Extreme", getString(R.string.workout_befit_30_extreme_desc), "befit_30_extreme", R.mipmap.img_workout_befit_30_extreme));
		workoutList.add(new WorkoutCard("Morning Meltdown 100", getString(R.string.workout_morning_meltdown_100_desc), "morning_meltdown_100", R.mipmap.img_workout_morning_meltdown));

		WorkoutSummaryAdapter adapter = new WorkoutSummaryAdapter(getActivity(), workoutList);
		recyclerView.setLayoutManager(linearLayoutManager);

		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		adapter.setClickListener((view1, card, position) -> onWorkoutClick(view1, card, position));

		return view;
	}

	private void onWorkoutClick(View view, WorkoutCard card, int position) {
		// Returns when the fragment is detached, since there is no activity to start from.
		if (getActivity() == null)
			return;

		Intent intent = new Intent(getActivity(), CommonActivity.class);
		// A code that matches no case leaves the intent without an "f" extra, and CommonActivity
		// is still started.
		switch (card.getCode()) {
			case "workout_t25":
				// Fully qualified because this fragment lives in another package.
				intent.putExtra("f", com.valberen.dietplan.weight.widget.fragment.DefaultWorkoutFragment.class.getCanonicalName());
				break;
			case "12_day_fix_real_time":
				intent.putExtra("f", WorkoutFix21Fragment.class.getCanonicalName());
				break;
			case "3_week_yoga_retreat":
				intent.putExtra("f", WorkoutYogat21Fragment.class.getCanonicalName());
				break;
			case "you_v2":
				intent.putExtra("f", WorkoutYouV2Fragment.class.getCanonicalName());
				break;
			case "befit_30_extreme":
				intent.putExtra("f", WorkoutBefit30ExtremeFragment.class.getCanonicalName());
				break;
			case "morning_meltdown_100":
				intent.putExtra("f", WorkoutMorningMeltdownFragment.class.getCanonicalName());
				break;
		}
		getActivity().startActivity(intent);
	}

}
