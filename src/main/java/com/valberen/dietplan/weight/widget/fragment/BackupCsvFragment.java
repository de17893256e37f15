/*
 * Shows a CSV import screen where the user picks a weight unit and a file, sees a fixed five-row
 * sample of the expected year, month, day and weight layout, and taps import. The chosen unit and
 * file path live in fields that refreshUi mirrors into the views. The file path arrives through
 * onActivityResult after selectFile opens a file picker. Import hands path and unit on as a map
 * event rather than reading the file here.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrencoskun.tableview.TableView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MapEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.valberen.dietplan.weight.widget.adapter.FourColumnTableAdapter;
import com.valberen.dietplan.weight.widget.table.TableListener;
import com.valberen.dietplan.weight.widget.cell.ColumnHeaderCell;
import com.valberen.dietplan.weight.widget.cell.RowHeaderCell;
import com.valberen.dietplan.weight.widget.cell.TableCell;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupCsvFragment extends Fragment {

    @BindView(R.id.segment_unit) SegmentedGroup segUnit;
    @BindView(R.id.unit_kg) RadioButton unitKg;
    @BindView(R.id.unit_lb) RadioButton unitLb;
    @BindView(R.id.unit_st) RadioButton unitSt;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.label_file) TextView fileLabel;
    @BindView(R.id.file_location) TextView fileLocation;
    @BindView(R.id.sample_title) TextView sampleTitle;
    @BindView(R.id.sample_message) TextView sampleMsg;
    @BindView(R.id.error_title) TextView errorTitle;
    @BindView(R.id.error_desc) TextView errorDesc;
    @BindView(R.id.error_layout) View errorLayout;
    @BindView(R.id.table_view) TableView tableView;
    /**
     * Starts from the stored weight unit and is changed only by onUnitChecked; it is sent as text
     * with the import.
     */
    private long unit = UnitUtils.getWeightUnitType();
    private FourColumnTableAdapter adapter;
    /**
     * Null until the picker returns a file; refreshUi and clickImport treat null and empty alike
     * through TextUtils.isEmpty.
     */
    private String filePath;
    /**
     * Kept so clickImport can anchor its Snackbar; it is assigned only after the setup calls in
     * onCreateView have run.
     */
    private View rootView;

    public BackupCsvFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.backup_cvs, container, false);
        // Binding must come first, because applyTheme, setupTable and refreshUi all use the
        // injected views.
        ButterKnife.bind(this, rootView);

        applyTheme();
        setupTable();
        refreshUi();

        this.rootView = rootView;
        return rootView;
    }

    private void applyTheme() {
        // Both colours derive from the same stored theme index, which defaults to 0 when none is
        // saved.
        int lightThemeColor = ThemeUtils.getLightBackgroundColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        int primaryColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));

        this.segUnit.setTintColor(primaryColor, Color.WHITE);
        this.segUnit.setBackgroundColor(lightThemeColor);

        ViewUtils.styleText(unitKg);
        ViewUtils.styleText(unitLb);
        ViewUtils.styleText(unitSt);
        ViewUtils.styleText(titleView);
        ViewUtils.styleText(fileLabel);
        ViewUtils.styleText(fileLocation);
        ViewUtils.styleText(sampleTitle);
        ViewUtils.styleText(sampleMsg);
        ViewUtils.styleText(errorTitle);
        ViewUtils.styleText(errorDesc);
    }


    private void refreshUi() {
        // Exactly one of the prompt label and the path text is visible: the prompt while no file
        // is chosen, the path once one is.
        fileLabel.setVisibility(TextUtils.isEmpty(filePath) ? View.VISIBLE : View.GONE);
        fileLocation.setVisibility(!TextUtils.isEmpty(filePath) ? View.VISIBLE : View.GONE);
        fileLocation.setText(filePath);

        // unit codes: 1 = lb, 2 = kg, 3 = st
        unitKg.setChecked(unit == 2L);
        unitLb.setChecked(unit == 1L);
        unitSt.setChecked(unit == 3L);
    }

    private void setupTable() {
        adapter = new FourColumnTableAdapter(getContext());
        tableView.setAdapter(adapter);
        tableView.setHasFixedWidth(false);

        tableView.setTableViewListener(new TableListener(tableView));

        List<RowHeaderCell> rowHeaderList = new ArrayList<>();
        // Row headers are numbered 1 to 5, and their keys prefix each cell key in the loop below.
        for (int i = 1; i <= 5; i++) {
            String rowNumber = String.valueOf(i);
            RowHeaderCell dummyRowHeader = new RowHeaderCell(rowNumber, rowNumber);
            rowHeaderList.add(dummyRowHeader);
        }

        List<ColumnHeaderCell> columnHeaderList = new ArrayList<>();
        columnHeaderList.add(new ColumnHeaderCell(getString(R.string.label_year), getString(R.string.label_year)));
        columnHeaderList.add(new ColumnHeaderCell(getString(R.string.label_month), getString(R.string.label_month)));
        columnHeaderList.add(new ColumnHeaderCell(getString(R.string.label_day), getString(R.string.label_day)));
        columnHeaderList.add(new ColumnHeaderCell(getString(R.string.label_weight), getString(R.string.label_weight)));

        List<List<TableCell>> cellList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Sample dates start at the 1st of the current month and advance one day per row, so the
        // five rows show days 1 to 5.
        calendar.set(Calendar.DATE, 1);
        double dummyVal = 80.1d;
        for (int i = 0; i < 5; i++) {
            List<TableCell> list = new ArrayList<>();
            String rowId = rowHeaderList.get(i).getId();
            list.add(new TableCell(rowId + columnHeaderList.get(0), calendar.get(Calendar.YEAR)));
            // Calendar.MONTH counts from 0, so January shows as 1 only after adding 1.
            list.add(new TableCell(rowId + columnHeaderList.get(1), calendar.get(Calendar.MONTH) + 1));
            list.add(new TableCell(rowId + columnHeaderList.get(2), calendar.get(Calendar.DATE)));
            // Weights start at 80.1 and grow by 0.1 per row, giving about 80.1, 80.2 up to 80.5;
            // formatNumber decides how the accumulated double is printed.
            list.add(new TableCell(rowId + columnHeaderList.get(3), AppUtils.formatNumber(dummyVal)));

            calendar.add(Calendar.DATE, 1);
            cellList.add(list);

            dummyVal += 0.1d;
        }

        adapter.setAllItems(columnHeaderList, rowHeaderList, cellList);
    }

    @OnClick(R.id.btn_import)
    public void clickImport() {
        // Without a chosen file the import stops here and shows a red Snackbar on the stored root
        // view.
        if (TextUtils.isEmpty(filePath)) {
            Snackbar snackbar = Snackbar.make(rootView, R.string.msg_file_not_select, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
            snackbar.show();
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("PARAM_PATH", filePath);
        mapParams.put("PARAM_UNIT", String.valueOf(unit));
        // The unit goes out as its numeric code in text form under PARAM_UNIT next to PARAM_PATH;
        // for example, kg is sent as "2".
        MapEvent.postMap(101, mapParams);
    }

    @OnClick(R.id.unit_kg)
    public void clickUnitKg() {
        onUnitChecked(unitKg);
    }

    @OnClick(R.id.unit_lb)
    public void clickUnitLb() {
        onUnitChecked(unitLb);
    }

    @OnClick(R.id.unit_st)
    public void clickUnitSt() {
        onUnitChecked(unitSt);
    }

    private void onUnitChecked(View v) {
        // The unit changes only when the clicked button reports checked, so a click that leaves it
        // unchecked keeps the old unit.
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.unit_kg:
                if (checked)
                    unit = 2L;
                break;
            case R.id.unit_lb:
                if (checked)
                    unit = 1L;
                break;
            case R.id.unit_st:
                if (checked)
                    unit = 3L;
                break;
            default:
                break;
        }

        // Re-sets all three buttons from unit, so the checked state matches the stored code.
        refreshUi();
    }

    @OnClick(R.id.file_layout)
    public void selectFile() {
        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        // Asks for single-file selection with no folder creation, starting at the root of external
        // storage.
        boolean allowMultiple = false;
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        intent.putExtra("nononsense.intent.MODE", 0);
        intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

        // The picker is started on the activity with request code 10001, so its result goes to the
        // hosting activity's onActivityResult; the check below matches the same code.
        getActivity().startActivityForResult(intent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves filePath as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 10001 && data != null && data.getData() != null) {
            // Uri.getPath gives the path part of the returned Uri, which is stored here and then
            // shown by refreshUi.
            filePath = data.getData().getPath();
            refreshUi();
        }
    }
}
