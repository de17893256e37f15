/*
 * Shows a dialog listing six point plans from string resources. Choosing one saves its label
 * through AppUtils.saveString under the key PARAM_POINT_TYPE. It then either reports the label to
 * a registered listener or finishes the host activity. The close button only dismisses the dialog.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.adapter.StringArrayAdapter;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class SelectPlanFragment extends DialogFragment {

    private ResultListener listener;

    @BindView(R.id.list_view)
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ww_plan_select, container, false);
        ButterKnife.bind(this, rootView);

        // The array order sets the position passed to onPlanSelected: position 0 is the original
        // label and 5 is the purple one.
        StringArrayAdapter adapter = new StringArrayAdapter(getActivity(), R.layout.list_string_item_large, new String [] {getString(R.string.label_point_original), getString(R.string.label_point_plus)
        , getString(R.string.label_point_free), getString(R.string.label_point_green), getString(R.string.label_point_blue)
        , getString(R.string.label_point_purple)});

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPlanSelected(adapter, parent, view, position, id));

        return rootView;
    }

    private void onPlanSelected(StringArrayAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // The result code is always 1, and the dialog stays open until close. Hosted alone (the
        // CommonActivity prompt), there is no listener and the screen closes once a plan is saved.
        AppUtils.saveString(getActivity(), "PARAM_POINT_TYPE", adapter.getItemAt(position));
        // The label is saved before the listener is told, so a listener that reads the stored
        // value sees the new plan.
        if (listener != null) listener.sendResult(1, adapter.getItemAt(position)); else getActivity().finish();
    }

    @OnClick(R.id.btn_close)
    void close() {
        dismiss();
    }

    /**
     * Set this before the user picks. Without a listener, a pick finishes the activity.
     */
    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void sendResult(int code, String plan);
    }
}
