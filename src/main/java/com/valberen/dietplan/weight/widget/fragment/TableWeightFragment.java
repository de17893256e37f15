/*
 * Shows rows of year, month, day, weight and fat strings in a five-column editable table, lets the
 * user change cells with number pickers, then saves every row as a Weight record. onCreateView
 * binds the views, installs the adapter and click listener, and schedules LoadTableTask, which
 * turns rawRows into header, row-header and cell lists for the adapter. A cell click posts a
 * MapEvent with code 103; onEventMainThread receives it while the fragment is started and opens a
 * picker whose result is written back into cellGrid. The save button runs ImportWeightsTask, which
 * reads cellGrid, saves each row and either reports an error or finishes the activity.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2;
import com.evrencoskun.tableview.TableView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.MapEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.service.BackupService;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ParseUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.FiveColumnTableAdapter;
import com.valberen.dietplan.weight.widget.table.TableViewListener;
import com.valberen.dietplan.weight.widget.cell.ColumnHeaderCell;
import com.valberen.dietplan.weight.widget.cell.RowHeaderCell;
import com.valberen.dietplan.weight.widget.cell.TableCell;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableWeightFragment extends Fragment {
    /**
     * These four views are assigned by the generated binding when ButterKnife.bind runs in
     * onCreateView, so they are null before that call.
     */
    @BindView(R.id.table_view)
    TableView tableView;

    @BindView(R.id.error_message)
    TextView errorView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.btn_save)
    View btnSave;
    /**
     * Each array is read as year, month, day, weight, fat at indexes 0 to 4; an array shorter than
     * five throws inside buildTable and ends as the no-data message, as does an empty list.
     */
    private List<String[]> rawRows = new ArrayList<>();
    private FiveColumnTableAdapter adapter;
    private List<ColumnHeaderCell> headerCells = new ArrayList<>();
    private List<RowHeaderCell> rowHeaders = new ArrayList<>();
    /**
     * cellGrid is indexed [row][column] and is the one model both sides share: pickers write into
     * it, the adapter displays it and ImportWeightsTask reads it when saving.
     */
    private List<List<TableCell>> cellGrid = new ArrayList<>();
    private View rootView;
    /**
     * Becomes true after the first successful showTable, so later loads also notify the adapter.
     */
    private boolean tableLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.table_weight, parent, false);
        ButterKnife.bind(this, view);

        rootView = view;

        // Only the progress bar is shown until LoadTableTask reports back.
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        adapter = new FiveColumnTableAdapter(getContext());
        tableView.setAdapter(adapter);
        tableView.setTableViewListener(new CellClickListener(tableView));
        ViewUtils.styleText(errorView);
        // Loading must start after the adapter is set, because showTable hands its lists to this
        // adapter.
        startLoading();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is active only between onStart and onStop, so cell clicks open pickers only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * rawRows is read when the delayed task runs, not at this call, so rows passed to setRawRows
     * within the 500 ms delay are still shown. new Handler() posts to the looper of the calling
     * thread, here the main thread.
     */
    private void startLoading() {
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTableTask().execute(new String[0]);
            }
        }, 500);
    }

    public void onEventMainThread(MapEvent event) {
        // Code 103 is the one posted by CellClickListener; code 102 is accepted but does nothing.
        if (event.getCount() == 102) {

        } else if (event.getCount() == 103) {
            final Map map = event.getMap();
            if (map != null) {
                // The map holds boxed Integers put there by CellClickListener, so the casts unbox
                // them.
                final int row = (int) map.get("row");
                final int column = (int) map.get("column");
                NumberPickerDialogHandlerV2 listener = new NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int pickerId, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // Weight and fat columns (3 and 4) keep the decimal, for example 72.5
                        // stays "72.5"; date columns store only the integer part, so 7.0 becomes
                        // "7".
                        cellGrid.get(row).get(column).setValue(
                                column >= 3 ? String.valueOf(fullNumber) : String.valueOf(fullNumber.intValue()));
                        adapter.notifyDataSetChanged();
                    }

                };
                // The column index picks the picker; weight and fat share the same one.
                TableCell cell = cellGrid.get(row).get(column);
                if (column == 0) {
                    showYearPicker(listener, cell);
                } else if (column == 1) {
                    showMonthPicker(listener, cell);
                } else if(column == 2) {
                    showDayPicker(listener, cell);
                } else if(column == 3) {
                    showWeightPicker(listener, cell);
                } else if(column == 4) {
                    showWeightPicker(listener, cell);
                }
            }
        }
    }

    /**
     * Years run from ten years before the current year up to the current year. The picker opens on
     * the cell's value when it is numeric, otherwise on the current year.
     */
    private void showYearPicker(NumberPickerDialogHandlerV2 listener, TableCell cell) {
        final Calendar c = Calendar.getInstance();
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(listener);
        npb.setMinNumber(new BigDecimal(c.get(Calendar.YEAR) - 10));
        npb.setMaxNumber(new BigDecimal(c.get(Calendar.YEAR)));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);
        npb.setLabelText(getString(R.string.label_year));

        Object value = cell.getValue();
        int val = c.get(Calendar.YEAR);
        if(value != null && ParseUtils.isNumeric(value.toString())) {
            // Parsing as a double and then truncating lets values such as "7.0" open the picker at
            // 7.
            double doubleValue = Double.valueOf(value.toString());
            val = (int) doubleValue;
        }
        if (val != 0) {
            npb.setCurrentNumber(val);
        }
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Months are 1 to 12 as shown to the user; the shift to Calendar's zero-based month happens in
     * parseWeight. The picker opens on 1 when the cell is not numeric.
     */
    private void showMonthPicker(NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(listener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(12));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);
        npb.setLabelText(getString(R.string.label_month));

        Object value = cell.getValue();
        int val = 1;
        if(value != null && ParseUtils.isNumeric(value.toString())) {
            double doubleValue = Double.valueOf(value.toString());
            val = (int) doubleValue;
        }
        if (val != 0) {
            npb.setCurrentNumber(val);
        }
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Days are limited to 1 to 31 whatever the month; parseWeight passes the chosen day to a
     * default Calendar, which is lenient and rolls a day past the month's end into the next month.
     */
    private void showDayPicker(NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(listener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(31));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);
        npb.setLabelText(getString(R.string.label_day));

        Object value = cell.getValue();
        int val = 1;
        if(value != null && ParseUtils.isNumeric(value.toString())) {
            double doubleValue = Double.valueOf(value.toString());
            val = (int) doubleValue;
        }
        if (val != 0) {
            npb.setCurrentNumber(val);
        }
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Decimals stay visible here so weights can be fractional, with a minimum of 1 and no maximum.
     * A positive cell value is preset rounded half up to two places, for example 72.456 opens as
     * 72.46.
     */
    private void showWeightPicker(NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(listener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);

        Object value = cell.getValue();
        double val = 0D;
        if(value != null && ParseUtils.isNumeric(value.toString())) {
            val = Double.valueOf(value.toString());
        }
        if (val > 0) {
            npb.setCurrentNumber(new BigDecimal(val).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * The empty array fills the varargs that importRows does not read.
     */
    @OnClick(R.id.btn_save)
    public void clickImport() {
        new ImportWeightsTask().execute(new String[0]);
    }

    /**
     * To go through our table storing data to database.
     */
    class ImportWeightsTask extends AsyncTask {

        /**
         * Set only when the grid holds exactly one row, so showResult can open the input screen
         * for a single entry made for today.
         */
        Weight importedWeight = null;

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread; the returned string is null on success or the error
            // message to show.
            return importRows((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((String) object);
        }

        /**
         * Columns are read as year, month, day, weight, fat. Month is reduced by one because
         * Calendar months start at 0, so "3" sets Calendar.MARCH. An existing record for the same
         * date is reused, so a row overwrites that day's weight instead of adding a second entry.
         * A blank fat cell gives 0, which leaves any stored fat unchanged. Any exception is
         * printed and the weight built so far is returned, which is null when a number fails to
         * parse.
         */
        public Weight parseWeight(List<TableCell> cellList, int unit) {
            Weight weight = null;
            if(cellList == null) return null;
            try {
                // "Year, Month, Day, Weight, Fat"
                int year = Integer.valueOf(cellList.get(0).getValue().toString());
                int month = Integer.valueOf(cellList.get(1).getValue().toString()) - 1;
                int day = Integer.valueOf(cellList.get(2).getValue().toString());
                double weightValue = Double.valueOf(cellList.get(3).getValue().toString());
                Object fatObject = cellList.get(4).getValue();
                double fat = 0D;
                if(fatObject != null && !TextUtils.isEmpty(fatObject.toString())) {
                    fat = Double.valueOf(cellList.get(4).getValue().toString());
                }
                // Only year, month and date are set; the other fields keep the current time, and
                // AppUtils.toDateValue derives the lookup key from the resulting time.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DATE, day);
                long dateAdded = AppUtils.toDateValue(c.getTime());
                weight = WeightRepository.getByDate(dateAdded);
                if (weight == null) {
                    weight = new Weight();
                    weight.setDateAdded(dateAdded);
                }
                weight.setSync(0D);
                // Cells hold weights in the user's display unit; UnitUtils converts them to the
                // stored unit with the current unit type.
                weight.setWeightOrigin(UnitUtils.toOriginWeight(unit, weightValue));
                if (fat > 0) {
                    weight.setFat(fat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weight;
        }

        /**
         * Rows are saved one by one and the loop stops at the first bad row, so earlier rows stay
         * saved. For example, if the third row fails isValidRow the message starts with the row
         * label and 3, and rows 1 and 2 are already in the database.
         */
        protected String importRows(String ... paths) {
            String result = null;
            try {
                for(int i = 0; i < cellGrid.size(); i ++){
                    List<TableCell> row = cellGrid.get(i);
                    if(!ParseUtils.isValidRow(row)) {
                        result = getString(R.string.label_row) + " " + (i + 1) + ": " + getString(R.string.msg_error_file_csv_content_invalid);
                        break;
                    }
                    Weight weight = parseWeight(row, (int) UnitUtils.getWeightUnitType());
                    if(weight == null) {
                        result = getString(R.string.msg_error_file_csv_content_invalid);
                        break;
                    }
                    weight.save();
                    if(i == 0 && cellGrid.size() == 1) {
                        importedWeight = weight;
                    }
                }
                // A backup is started only when at least one row was present, the user is signed
                // in and the fragment is still attached to an activity.
                if(cellGrid.size() > 0 && FirebaseUtil.isSignedIn()) {
                    if(getActivity() != null)
                        getActivity().startService(new Intent(getActivity(), BackupService.class));
                }
            } catch(Exception e) {
                e.printStackTrace();
                // Any other failure, including a failed save, is reported as invalid content.
                result = getString(R.string.msg_error_file_csv_content_invalid);
            }
            return result;
        }

        /**
         * On error the table and save button come back with a red snackbar so the user can correct
         * cells and save again. On success a toast is shown, a single row dated today also opens
         * WeightInputActivity, and the host activity is finished.
         */
        protected void showResult(String error) {
            if(!TextUtils.isEmpty(error)){
                Snackbar snackbar = Snackbar.make(rootView, error, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
                snackbar.show();

                tableView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), R.string.label_import_done, Toast.LENGTH_LONG).show();
                if(importedWeight != null && AppUtils.getToday() == importedWeight.getDateAdded()) {
                    Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                    intent.putExtra("SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_OPTION");
                    getActivity().startActivity(intent);
                }
                getActivity().finish();
            }
        }
    }

    /**
     * To load the data in background thread
     */
    class LoadTableTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return buildTable((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showTable((String) object);
        }

        /**
         * The weight header carries the unit from UnitUtils. Row headers show the zero-based row
         * index, and each cell id joins that index with the header cell's string form.
         */
        protected String buildTable(String ... paths) {
            String error = null;
            try {
                // With no rows the table stays hidden and the no-data message is shown.
                if(rawRows.size() > 0){
                    headerCells.clear();
                    headerCells.add(new ColumnHeaderCell(getString(R.string.label_year), getString(R.string.label_year)));
                    headerCells.add(new ColumnHeaderCell(getString(R.string.label_month), getString(R.string.label_month)));
                    headerCells.add(new ColumnHeaderCell(getString(R.string.label_day), getString(R.string.label_day)));
                    headerCells.add(new ColumnHeaderCell(getString(R.string.label_weight), getString(R.string.label_weight) + " " + UnitUtils.getWeightUnit()));
                    headerCells.add(new ColumnHeaderCell(getString(R.string.label_fat), getString(R.string.label_fat)));

                    cellGrid.clear();
                    rowHeaders.clear();
                    for(int i = 0; i < rawRows.size(); i ++){
                        String rowString = String.valueOf(i);

                        rowHeaders.add(new RowHeaderCell(rowString, rowString));
                        String[] columns = rawRows.get(i);
                        List<TableCell> rowCells = new ArrayList<>();
                        int rowIndex = i - 1;
                        rowCells.add(new TableCell(rowString + headerCells.get(0), columns[0], rowIndex, 0));
                        rowCells.add(new TableCell(rowString + headerCells.get(1), columns[1], rowIndex, 1));
                        rowCells.add(new TableCell(rowString + headerCells.get(2), columns[2], rowIndex, 2));
                        rowCells.add(new TableCell(rowString + headerCells.get(3), columns[3], rowIndex, 3));
                        rowCells.add(new TableCell(rowString + headerCells.get(4), columns[4], rowIndex, 4));
                        cellGrid.add(rowCells);
                    }
                } else {
                    error = getString(R.string.msg_no_data);
                }
            } catch(Exception e) {
                e.printStackTrace();
                error = getString(R.string.msg_no_data);
            }
            return error;
        }

        /**
         * With a null error the table and save button appear and the error view gets null text;
         * otherwise only the error message is visible.
         */
        protected void showTable(String error) {
            progressBar.setVisibility(View.GONE);
            tableView.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setVisibility(!TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            btnSave.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setText(error);
            if(TextUtils.isEmpty(error)) {
                adapter.setAllItems(headerCells, rowHeaders, cellGrid);
                // The first successful load only hands the items to the adapter. Later loads also
                // call adapter.notifyDataSetChanged().
                if (tableLoaded) {
                    adapter.notifyDataSetChanged();
                }
                // Stays true for the fragment's lifetime, since nothing resets it.
                tableLoaded = true;
            }
        }
    }

    /**
     * Routes clicks through EventBus instead of handling them here; the row and column it sends
     * are the indexes used to look up cellGrid.
     */
    class CellClickListener extends TableViewListener {
        public CellClickListener(TableView tableView) {
            super(tableView);
        }

        @Override
        public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, int column, int row) {
            Map map = new HashMap<>();
            map.put("row", row);
            map.put("column", column);
            MapEvent.postMap(103, map);
        }
    }

    /**
     * The list reference is kept, not copied. Loading starts only from onCreateView, so rows set
     * after the delayed load has run are not shown.
     */
    public void setRawRows(List<String[]> rows) {
        this.rawRows = rows;
    }
}
