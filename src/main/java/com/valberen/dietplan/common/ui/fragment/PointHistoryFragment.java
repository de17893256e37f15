/*
 * Dialog that lists past plan items through FoodListAdapter3. Tapping a row passes that row's
 * PlanItem to the registered ResultCallback and then closes the dialog. setResultCallback must be
 * called before the user taps, or taps have no effect.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.adapter.FoodListAdapter3;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointHistoryFragment extends DialogFragment {

	@BindView(R.id.list_view) AmazingListView listView;

	private ResultCallback listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_point_history, container, false);
		ButterKnife.bind(this, view);

		final FoodListAdapter3 foodListAdapter = new FoodListAdapter3(getActivity());
		listView.setAdapter(foodListAdapter);
		foodListAdapter.reload();

		listView.setOnItemClickListener((parent, v, position, id) -> onItemClicked(foodListAdapter, parent, v, position, id));
		return view;
	}

	private void onItemClicked(final FoodListAdapter3 foodListAdapter, AdapterView parent, View v, int position, long id) {
		// With no callback, a tap does nothing and the dialog stays open. With a callback, the
		// result is sent first, always with request type 1, and the dialog is dismissed
		// afterwards.
		if (listener != null) {
			listener.sendResult(1,
				foodListAdapter.getPlanItem(position));
			PointHistoryFragment.this.dismiss();
		}
	}

	public void setResultCallback(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Receives the picked row. In this class, requestType is always 1.
	 */
	public interface ResultCallback {
		void sendResult(int requestType, PlanItem planItem);
	}
}
