/*
 * Lists plans from PlanQuery.listAllPlans, opens a plan's preview on tap, and lets the user create
 * a plan through a dialog or edit or delete one in response to bus events. The adapter is built in
 * onCreateView. It is reloaded after each save or delete and again on every resume. A data-set
 * observer swaps the list and the placeholder according to whether the adapter is empty. Events
 * arrive only between onStart and onStop, while the fragment is registered on the default
 * EventBus.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.adapter.PlanAdapter;
import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.ui.activity.PlanPreviewActivity;
import com.valberen.dietplan.common.ui.event.ParamsEvent;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

public class PlansFragment extends Fragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.placeholder)
    View placeHolder;
    @BindView(R.id.empty_msg)
    View emptyMessage;

    /**
     * Built in onCreateView and null before it, which is why onResume checks it.
     */
    private PlanAdapter adapter;
    /**
     * Created on the first add click and reused after that, so its OK listener keeps the EditText
     * and NumberPicker found on that first call; this works because dialogView is reused too.
     */
    private AlertDialog dialog;
    /**
     * Inflated once and kept, so the cached dialog and the controls its listener captured stay the
     * same views.
     */
    private View dialogView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_plan, container, false);
        // Fills the @BindView fields and hooks the @OnClick methods through
        // PlansFragment_ViewBinding; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        // Plans list view
        adapter = new PlanAdapter(getActivity(), PlanQuery.listAllPlans());

        listView.setAdapter(adapter);
        // A tap passes the row's item id and the plan title to PlanPreviewActivity under "P_ID"
        // and "P_TITLE", the same keys used after a new plan is saved.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(getActivity(), PlanPreviewActivity.class);
                i.putExtra("P_ID",adapter.getItemId(position));
                i.putExtra("P_TITLE", adapter.getPlan(position).getTitle());
                getActivity().startActivity(i);
            }
        });
        listView.setDivider(null);

        // Visibility changes only when the adapter reports a change, so until the first
        // notification the layout's own visibility applies.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // When a reported change leaves the adapter empty, the list goes GONE and the
                // tappable placeholder appears, which opens the create dialog.
                listView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
                placeHolder.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        FontManager.applyAsapRegular(emptyMessage);
        return view;
    }

    @OnClick(R.id.placeholder)
    public void clickPlaceHolder() {
        clickAdd();
    }

    @OnClick(R.id.btn_add)
    public void clickAdd() {
        // getView() is passed only so layout params resolve; attachToRoot is false, so the dialog
        // takes the view.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_plan_create, (ViewGroup) getView(), false);
        }

        final EditText titleInput = dialogView.findViewById(R.id.title_input);
        // Clears text left from the previous use of the reused dialog; the picker below is
        // likewise reset to the range 1 to 30 with 7 preselected.
        titleInput.setText("");
        NumberPicker daysPicker = dialogView.findViewById(R.id.days_picker);
        daysPicker.setMaxValue(30);
        daysPicker.setMinValue(1);
        daysPicker.setValue(7);

        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(R.string.title_plan_create);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // On either branch the dialog closes after the click, as AlertDialog buttons
                    // do, so an empty title shows the toast and the user must reopen the dialog.
                    if (TextUtils.isEmpty(titleInput.getText())) {
                        Toast.makeText(getActivity(), R.string.msg_error_title_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        // Add the plan
                        Plan plan = new Plan();
                        // The title is trimmed before storing, and the day count comes from the
                        // picker's range of 1 to 30.
                        plan.setTitle(titleInput.getText().toString().trim());
                        plan.setDateAdded(AppUtils.currentDateKey());
                        plan.setDays(daysPicker.getValue());
                        plan.save();
                        // The id passed to the preview below is read after this save, and the
                        // reload means the new plan is listed on return.
                        adapter.reload();
                        Toast.makeText(getActivity(), R.string.msg_plan_save_success, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), PlanPreviewActivity.class);
                        i.putExtra("P_ID",plan.getId());
                        i.putExtra("P_TITLE", plan.getTitle());
                        getActivity().startActivity(i);
                    }
                }

            });

            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            dialog = dialogBuilder.create();
        }
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pairs with the unregister in onStop, so onEventMainThread fires only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from PlanPreviewActivity; guarded because
        // the adapter is set only in onCreateView.
        if (adapter != null) {
            adapter.reload();
        }
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the registration after super.onStart.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * EventBus delivers ParamsEvent posts here on the main thread; ids other than 201 and 202 are
     * ignored.
     */
    public void onEventMainThread(ParamsEvent event){
        if(event.getId() == 201){
            // Id 201 deletes the plan whose id is in "P_ID", then reloads so its row disappears.
            Plan.delete(Plan.class, event.getLongParam("P_ID"));
            adapter.reload();
        } else if (event.getId() == 202){
            // Id 202 loads the plan with that id and opens the edit dialog on it.
            showEditDialog(Plan.load(Plan.class,event.getLongParam("P_ID")));
        }
    }

    /**
     * Unlike clickAdd, this inflates a fresh view and builds a new dialog on each call, prefilled
     * with the plan's title; the layout's days picker is never read here, so days stay unchanged.
     */
    public void showEditDialog(final Plan plan){
        View editView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_plan_create, (ViewGroup) getView(), false);
        final EditText titleInput = editView.findViewById(R.id.title_input);
        titleInput.setText(plan.getTitle());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.title_plan_edit);
        dialogBuilder.setView(editView);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (TextUtils.isEmpty(titleInput.getText())) {
                    Toast.makeText(getActivity(), R.string.msg_error_title_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // Update the plan
                    plan.setTitle(titleInput.getText().toString().trim());
                    // Saving an edit also overwrites dateAdded with the current date key.
                    plan.setDateAdded(AppUtils.currentDateKey());
                    plan.save();
                    adapter.reload();
                    Toast.makeText(getActivity(), R.string.msg_plan_save_success, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

        });

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // The dialog is shown without being stored, so each edit gets its own instance.
        dialogBuilder.create().show();
    }
}
