/*
 * Lists saved cups with single selection and lets the user add, edit, delete or reset to the
 * default cup through buttons bound by ButterKnife. showCupDialog builds one AlertDialog for both
 * adding (null cup) and editing (selected cup), reading the size from a text field and the icon
 * from a cyclic wheel, then saves the Cup and refreshes the adapter. The dialog is kept in a field
 * so a SelectionEvent for position 2 can close it; when no dialog is showing, that event is passed
 * on as a SelectionEvent for position 4.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.activity.event.SelectionEvent;
import com.valberen.dietplan.weight.model.Cup;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.CupAdapter;
import com.valberen.dietplan.weight.widget.adapter.CupWheelAdapter;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;

import de.greenrobot.event.EventBus;

public class CupSettingFragment extends Fragment {

    private Toolbar toolbar;
    private ListView listView;
    private CupAdapter adapter;
    private AlertDialog dialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cup_size, container, false);
        ButterKnife.bind(this, view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        listView = (ListView) view.findViewById(R.id.listView);
        // A tap anywhere on a row is forwarded to its radio button, so it acts like tapping the
        // button itself.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.findViewById(R.id.radioBtn).performClick();
            }
        });
        adapter = new CupAdapter(getActivity());
        listView.setAdapter(adapter);
        // Saved cups are loaded into the adapter before the list is shown.
        adapter.reloadCups();

        ((Button) view.findViewById(R.id.btn_default)).setTypeface(ViewUtils.getTypeface());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An open cup dialog is closed first; only when none is showing is the position-4
     * SelectionEvent posted.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (event.matchesPosition(2)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                EventBus.getDefault().post(new SelectionEvent(4));
            }
        }
    }

    @OnClick(R.id.btn_default)
    public void setDefaultCup() {
        // After the adapter picks the default cup, a DrinkEvent with count 105 informs other
        // subscribers and a toast confirms.
        adapter.selectDefaultCup();
        EventBus.getDefault().post(new DrinkEvent(105));
        Toast.makeText(getActivity(), R.string.msg_cup_change, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_add)
    public void addCupSetting() {
        showCupDialog(null);
    }

    @OnClick(R.id.btn_edit)
    public void editCupSetting() {
        // Edits the cup the adapter reports as selected; if that is null the dialog behaves as
        // add.
        showCupDialog(adapter.getSelectedCup());
    }

    private void showCupDialog(Cup cup) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View cupDialog = factory.inflate(R.layout.dialog_add_cup, null);
        TextView unitText = (TextView) cupDialog.findViewById(R.id.unit);
        unitText.setText(UnitUtils.getUnitLabel());
        unitText.setTypeface(ViewUtils.getTypeface());
        final AbstractWheel wheel = (AbstractWheel) cupDialog.findViewById(R.id.ampm);
        wheel.setViewAdapter(new CupWheelAdapter(getActivity()));
        wheel.setCyclic(true);
        final EditText sizeInput = (EditText) cupDialog.findViewById(R.id.size);
        sizeInput.setTypeface(ViewUtils.getTypeface());
        // Edit mode prefills only the size; the wheel is not moved to the cup's icon, and its
        // current item replaces the icon on save.
        if (cup != null) {
            sizeInput.setText(String.valueOf(cup.getDisplaySize()));
        }
        final Cup selectedCup = cup;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(cupDialog);
        dialogBuilder.setTitle(R.string.label_cup_add);
        // Not cancelable, so only the three buttons close the dialog.
        dialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String sizeText = sizeInput.getText().toString();
                        // Blank input shows an error toast and closes without saving; text such as
                        // "abc" takes the NumberFormatException path with the same result.
                        if (sizeText == null || sizeText.trim().length() <= 0) {
                            Toast.makeText(getActivity(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        Double size;
                        try {
                            size = Double.valueOf(sizeText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        Cup cup = selectedCup;
                        if (cup == null) {
                            cup = new Cup();
                        }
                        cup.setIcon(wheel.getCurrentItem());
                        cup.setDisplaySize(size);
                        // The cup is default when it is the first one (adapter empty) or already
                        // was default; e.g. the first cup on an empty list is saved with 1, and a
                        // new cup added beside others with 0.
                        cup.setIsDefault(adapter.getCount() == 0 || cup.getIsDefault() == 1 ? 1 : 0);
                        cup.save();
                        // Only a new cup is appended to the adapter; an edited one is already
                        // there, so a refresh is enough.
                        if (selectedCup == null) {
                            adapter.addCup(cup);
                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Delete removes the adapter's selected cup and refuses when only one cup
                        // is left.
                        if (adapter.getCount() > 1) {
                            adapter.deleteSelectedCup();
                        } else {
                            Toast.makeText(getActivity(), R.string.msg_error_cup_delete, Toast.LENGTH_LONG).show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        // Stored so onEventMainThread can check whether it is showing and dismiss it.
        dialog = dialogBuilder.show();
    }

}
