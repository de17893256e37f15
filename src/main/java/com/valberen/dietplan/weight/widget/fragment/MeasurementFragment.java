/*
 * Shows a body wireframe with measurement tags and lets the user pick which body measurements are
 * tracked. The wireframe is chosen by the stored goal's gender. A background click posts an
 * ItemEvent with id 37 on the EventBus. The fragment is registered only between onStart and
 * onStop, receives that event on the main thread and opens a multi-choice dialog. The chosen
 * column names are kept in measureOptions, which loading, the dialog and saving all share. They
 * are stored as a JSON string list under "PARAM_MEASURE_OPTION", and the tags are rebuilt on each
 * resume and after OK.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.tagViewGroup.TagImageView;
import com.valberen.dietplan.weight.widget.tagViewGroup.TagListBuilder;
import com.licrafter.tagview.TagViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasurementFragment extends Fragment {

	/**
	 * The wireframe view is set in onCreateView and reused by refreshTagList. A refresh before the
	 * view exists would dereference null.
	 */
	private TagImageView tagImageView;
	private ArrayList<String> measureOptions;
	private Gson gson = new Gson();
	/**
	 * Circle clicks, tag clicks and long presses all lead to the same link opening, so every
	 * gesture on a tag group behaves alike.
	 */
	private TagViewGroup.OnTagGroupClickListener tagListener = new TagViewGroup.OnTagGroupClickListener() {
		@Override
		public void onCircleClick(TagViewGroup group) {
			openTagLink(group);
		}

		@Override
		public void onTagClick(TagViewGroup group, com.licrafter.tagview.views.ITagView tagView,
				int position) {
			openTagLink(group);
		}

		@Override
		public void onLongPress(TagViewGroup group) {
			openTagLink(group);
		}

		private void openTagLink(TagViewGroup group) {
			try {
				Object tag = group.getTag();
				// The group's tag holds the link. A null tag becomes an empty string, so no intent
				// is fired.
				String url = tag != null ? tag.toString() : "";
				System.out.println(url);
				if (!TextUtils.isEmpty(url)) {
					// ACTION_VIEW lets the system choose an app for the URI. A missing handler or
					// a detached activity throws, and the catch below only prints the error.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					getActivity().startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.measurement_layout, container, false);
		// This binds annotated members. The views used here are still looked up by id.
		ButterKnife.bind(this, view);

		// If the goal lookup or the theme setup fails, the error is printed and the inflated view
		// is still returned.
		try {
			tagImageView = view.findViewById(R.id.tagImageView);
			tagImageView.setTagGroupClickListener(tagListener);
			// Gender 1 selects the woman wireframe; any other value selects the man.
			tagImageView
					.setImage(GoalQuery.getGoal().getGender() == 1 ? R.drawable.wireframe_woman
							: R.drawable.wireframe_man);

			// When no theme is stored, index 0 is used.
			int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
			View contentBackground = view.findViewById(R.id.content);
			contentBackground.setBackgroundResource(ThemeUtils.getDashboardRes(theme));
			// A click posts id 37 instead of calling the dialog directly. onEventMainThread
			// handles it only while the fragment is registered.
			contentBackground.setOnClickListener(v -> EventBus.getDefault().post(new ItemEvent(37L)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tags are rebuilt on every resume, so options saved while the fragment was away show on
		// return.
		refreshTagList();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registration here is paired with unregistration in onStop, so events reach the fragment
		// only while it is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);

		super.onStop();
	}

	/**
	 * EventBus calls methods with this name on the main thread. Events with any id other than 37
	 * are ignored.
	 */
	public void onEventMainThread(ItemEvent itemEvent) {
		if (37L == itemEvent.getId()) {
			showOptionsDialog();
		}
	}

	/**
	 * This replaces measureOptions on every call, so each dialog starts from the saved state and
	 * discards unsaved toggles.
	 */
	private void loadMeasureOptions() {
		String optionsJson = AppUtils.getString(getActivity(), "PARAM_MEASURE_OPTION", null);
		measureOptions = null;
		// A missing, empty or whitespace-only preference falls through to the defaults. A stored
		// JSON null parses to null and falls through to the defaults.
		if ((optionsJson != null) && (optionsJson.trim().length() > 0)) {
			// The TypeToken keeps the List<String> element type for Gson, which a plain List.class
			// would lose.
			measureOptions = gson.fromJson(optionsJson,
					new TypeToken<List<String>>() {
					}.getType());
		}

		if (measureOptions == null) {

			// The defaults are all twelve columns, in the same order the dialog lists them.
			measureOptions = new ArrayList<>();

			measureOptions.add(Weight.COL_NECK);
			measureOptions.add(Weight.COL_CHEST);

			measureOptions.add(Weight.COL_FOREAM_LEFT);
			measureOptions.add(Weight.COL_FOREAM_RIGHT);

			measureOptions.add(Weight.COL_WRIST_LEFT);
			measureOptions.add(Weight.COL_WRIST_RIGHT);

			measureOptions.add(Weight.COL_CALF_LEFT);
			measureOptions.add(Weight.COL_CALF_RIGHT);

			measureOptions.add(Weight.COL_THIGHS_LEFT);
			measureOptions.add(Weight.COL_THIGHS_RIGHT);

			measureOptions.add(Weight.COL_HIP);
			measureOptions.add(Weight.COL_WAIST);
		}
	}

	private void showOptionsDialog() {
		loadMeasureOptions();

		// These labels are index-aligned with the options array below. Reordering one array
		// without the other would put the wrong label on a checkbox.
		final String[] optionLabels = { getString(R.string.label_neck),
				getString(R.string.label_chest),

				getString(R.string.label_forearm_left),
				getString(R.string.label_forearm_right),

				getString(R.string.label_wrist_left),
				getString(R.string.label_wrist_right),

				getString(R.string.label_calf_left),
				getString(R.string.label_calf_right),

				getString(R.string.label_thighs_left),
				getString(R.string.label_thighs_right),

				getString(R.string.label_hips),
				getString(R.string.label_waist),};

		final String[] options = new String[] {
				Weight.COL_NECK, Weight.COL_CHEST,
				Weight.COL_FOREAM_LEFT, Weight.COL_FOREAM_RIGHT,
				Weight.COL_WRIST_LEFT, Weight.COL_WRIST_RIGHT,
				Weight.COL_CALF_LEFT, Weight.COL_CALF_RIGHT,
				Weight.COL_THIGHS_LEFT, Weight.COL_THIGHS_RIGHT,
				Weight.COL_HIP, Weight.COL_WAIST };

		// Checkbox state comes from list membership. For example, if the saved list holds only
		// Weight.COL_HIP, only index 10 is checked.
		boolean[] optionSelections = new boolean[options.length];
		for (int i = 0; i < options.length; i++) {
			optionSelections[i] = measureOptions.contains(options[i]);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.title_input_option);
		builder.setMultiChoiceItems(optionLabels, optionSelections,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// The list changes as boxes toggle, but only OK saves it. The next dialog
						// reloads from the preference, or the defaults when none exists.
						if (isChecked) {
							// New items are appended, so the saved JSON follows toggle order, not
							// dialog order. remove drops the first matching entry.
							measureOptions.add(options[which]);
						} else {
							measureOptions.remove(options[which]);
						}
					}
				}).setPositiveButton(R.string.label_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						// The whole current list is written as a JSON array, overwriting the
						// previous preference, and the tags are then rebuilt from it.
						AppUtils.setPreference(getActivity(), "PARAM_MEASURE_OPTION",
								gson.toJson(measureOptions));
						refreshTagList();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.label_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * A new TagListBuilder builds a fresh list on every call, and invalidate forces the wireframe
	 * to redraw with it.
	 */
	private void refreshTagList() {
		TagListBuilder tagListBuilder = new TagListBuilder();
		tagImageView
				.setTagList(tagListBuilder.build(getActivity()));
		tagImageView.invalidate();
	}
}
