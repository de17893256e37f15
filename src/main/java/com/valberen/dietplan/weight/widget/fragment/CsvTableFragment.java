/*
 * Shows a CSV file of weight readings as an editable four-column table (year, month, day, weight)
 * and imports the edited rows as saved weights. A MapEvent with count 102 supplies the file path
 * and unit and starts CsvLoadTask, which reads the file on a background thread into the shared
 * rows, headers, rowHeaders and cells lists and then hands them to the adapter. Tapping a cell
 * posts a MapEvent with count 103, whose handler opens a number picker for that column and writes
 * the chosen value back into cells. The save button runs ImportTask, which converts each row of
 * cells into a Weight and closes the activity once every row is saved.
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
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.evrencoskun.tableview.TableView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MapEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.service.BackupService;
import com.valberen.dietplan.weight.util.ParseUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.FourColumnTableAdapter;
import com.valberen.dietplan.weight.widget.table.TableViewListener;
import com.valberen.dietplan.weight.widget.cell.ColumnHeaderCell;
import com.valberen.dietplan.weight.widget.cell.RowHeaderCell;
import com.valberen.dietplan.weight.widget.cell.TableCell;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvTableFragment extends Fragment {

    @BindView(R.id.table_view)
    TableView tableView;
    @BindView(R.id.error_message)
    TextView errorView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_save)
    View btnSave;

    private View rootView;
    private FourColumnTableAdapter adapter;
    /**
     * Becomes true after the first successful load, so later loads also call notifyDataSetChanged
     * because the adapter already holds these lists.
     */
    private boolean loaded;

    /**
     * Set by the count-102 event; clickImport refuses to import while it is null or empty.
     */
    private String filePath;
    /**
     * Weight unit code kept as a string and parsed with Integer.valueOf both for the weight header
     * and for each imported row, so a non-numeric value sends loading or importing into its catch
     * block.
     */
    private String unit;
    /**
     * Raw lines of the CSV split on commas, including the first line, which is skipped when cells
     * are built.
     */
    private List<String[]> rows = new ArrayList<>();
    private List<ColumnHeaderCell> headers = new ArrayList<>();
    private List<RowHeaderCell> rowHeaders = new ArrayList<>();
    /**
     * Table data indexed by row and then column 0 to 3; each TableCell also stores its own row and
     * column so click events and picker callbacks can index back into this list.
     */
    private List<List<TableCell>> cells = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table_cvs, container, false);
        ButterKnife.bind(this, view);
        rootView = view;

        // Only the progress bar is visible until a load finishes.
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);
        adapter = new FourColumnTableAdapter(getContext());
        tableView.setAdapter(adapter);
        // Cell taps go through CellClickListener, which posts an event instead of opening a picker
        // directly.
        tableView.setTableViewListener(new CellClickListener(tableView));
        ViewUtils.styleText(errorView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MapEvent event) {
        // Count 102 requests a load or reload of the file named in the event's map.
        if (event.getCount() == 102) {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);

            Map map = event.getMap();
            this.filePath = map.get("PARAM_PATH").toString();
            this.unit = map.get("PARAM_UNIT").toString();
            // The Handler is created here on the main thread, so the delayed runnable also runs
            // there, where AsyncTask.execute has to be called; the load starts 2000 ms after the
            // event.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CsvLoadTask().execute(new String[0]);
                }
            }, 2000);
        } else if (event.getCount() == 103) {
            // Count 103 comes from CellClickListener and carries the tapped cell's row and column
            // as Integers.
            final Map map = event.getMap();
            if (map != null) {
                final int row = (Integer) map.get("row");
                final int column = (Integer) map.get("column");

                NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener = new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // The weight column keeps the full decimal text, e.g. 72.5 stays "72.5",
                        // while date columns keep only the integer part, e.g. 3.0 becomes "3"; the
                        // adapter is then refreshed to show it.
                        cells.get(row).get(column).setValue(column == 3 ? String.valueOf(fullNumber) : String.valueOf(fullNumber.intValue()));
                        adapter.notifyDataSetChanged();
                    }
                };

                // The picker is prefilled from the cell's current value; a column outside 0 to 3
                // opens nothing.
                TableCell cell = cells.get(row).get(column);
                if (column == 0) {
                    showYearPicker(listener, cell);
                } else if (column == 1) {
                    showMonthPicker(listener, cell);
                } else if (column == 2) {
                    showDayPicker(listener, cell);
                } else if (column == 3) {
                    showWeightPicker(listener, cell);
                }
            }
        }

    }

    private void showYearPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, TableCell cell) {
        Calendar calendar = Calendar.getInstance();
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        picker.addNumberPickerDialogHandler(listener);
        // Accepts only the last ten years up to now: with current year Y the range is Y-10 through
        // Y.
        picker.setMinNumber(new BigDecimal(calendar.get(Calendar.YEAR) - 10));
        picker.setMaxNumber(new BigDecimal(calendar.get(Calendar.YEAR)));
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setDecimalVisibility(View.INVISIBLE);
        picker.setLabelText(getString(R.string.label_year));
        Object value = cell.getValue();
        int year = calendar.get(Calendar.YEAR);
        // A numeric cell value replaces the default of the current year; text such as "Y.0" is
        // parsed through Double and truncated to Y.
        if (value != null && ParseUtils.isNumeric(value.toString())) {
            year = Double.valueOf(value.toString()).intValue();
        }
        // A cell holding 0 leaves the picker without a current number.
        if(year != 0) {
            picker.setCurrentNumber(Integer.valueOf(year));
        }
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.show();
    }

    private void showMonthPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        picker.addNumberPickerDialogHandler(listener);
        picker.setMinNumber(new BigDecimal(1));
        picker.setMaxNumber(new BigDecimal(12));
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setDecimalVisibility(View.INVISIBLE);
        picker.setLabelText(getString(R.string.label_month));
        Object value = cell.getValue();
        // Defaults to 1 when the cell is empty or not numeric; a numeric value outside 1 to 12 is
        // still passed as the current number.
        int month = 1;
        if (value != null && ParseUtils.isNumeric(value.toString())) {
            month = Double.valueOf(value.toString()).intValue();
        }
        if(month != 0) {
            picker.setCurrentNumber(Integer.valueOf(month));
        }
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.show();
    }

    private void showDayPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        picker.addNumberPickerDialogHandler(listener);
        picker.setMinNumber(new BigDecimal(1));
        picker.setMaxNumber(new BigDecimal(31));
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setDecimalVisibility(View.INVISIBLE);
        picker.setLabelText(getString(R.string.label_day));
        Object value = cell.getValue();
        // Same defaulting as the month picker, with the range 1 to 31 whatever the month.
        int day = 1;
        if (value != null && ParseUtils.isNumeric(value.toString())) {
            day = Double.valueOf(value.toString()).intValue();
        }
        if(day != 0) {
            picker.setCurrentNumber(Integer.valueOf(day));
        }
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.show();
    }

    private void showWeightPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, TableCell cell) {
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        picker.addNumberPickerDialogHandler(listener);
        // Minimum of 1 but no maximum, and the decimal key stays visible so fractional weights can
        // be entered.
        picker.setMinNumber(new BigDecimal(1));
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setLabelText(getString(R.string.label_weight));
        Object value = cell.getValue();
        double weight = 0;
        if (value != null && ParseUtils.isNumeric(value.toString())) {
            weight = Double.valueOf(value.toString()).doubleValue();
        }
        // Only a positive weight prefills the picker; the double is rounded half-up to two
        // decimals, e.g. 72.456 becomes 72.46.
        if(weight > 0) {
            picker.setCurrentNumber(new BigDecimal(weight).setScale(2, RoundingMode.HALF_UP));
        }
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.show();
    }

    @OnClick(R.id.btn_save)
    public void clickImport() {
        // Import needs a path from a prior load event; without one a red snackbar is shown
        // instead.
        if (TextUtils.isEmpty(this.filePath)) {
            Snackbar snackbar = Snackbar.make(rootView, R.string.msg_file_not_select, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
            snackbar.show();
        } else {
            new ImportTask().execute(new String[0]);
        }
    }

    /**
     * Turns a table tap into a count-103 MapEvent so the fragment's event handler opens the
     * picker.
     */
    class CellClickListener extends TableViewListener {

        public CellClickListener(TableView tableView) {
            super(tableView);
        }

        @Override
        public void onCellClicked(@NonNull RecyclerView.ViewHolder cellView, int columnPosition, int rowPosition) {
            TableCell cell = (TableCell) tableView.getAdapter().getCellItem(columnPosition, rowPosition);
            Map map = new HashMap();
            map.put("row", cell.getRow());
            map.put("column", cell.getColumn());
            MapEvent.postMap(103, map);
        }
    }

    /**
     * Raw AsyncTask whose result is null on success or an error message; doInBackground reads the
     * file off the main thread while onPreExecute and onPostExecute update views on it.
     */
    class CsvLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return readCsv((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object error) {
            showLoadResult((String) error);
        }

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        /**
         * Any exception, such as a line with fewer than four comma-separated fields
         * (ArrayIndexOutOfBoundsException) or a non-numeric unit, yields the invalid-CSV message.
         */
        protected String readCsv(String... strings) {
            try {
                File csvFile = new File(filePath);
                if (csvFile.exists()) {
                    String line;

                    // Read with the platform default charset; the reader is closed in finally even
                    // when reading fails.
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(csvFile)));
                    try {
                        // Cleared first so a reload does not append to the previous file's lines.
                        rows.clear();
                        while ((line = br.readLine()) != null) {
                            // use comma as separator columns of CSV
                            String[] row = line.split(",");
                            rows.add(row);
                        }
                    } finally {
                        br.close();
                    }

                    // At least two lines are needed because the first is treated as a header; a
                    // missing file or one holding only a header gives the empty-file message.
                    if (rows.size() > 1) {
                        // Create Column Headers.
                        headers.clear();
                        headers.add(new ColumnHeaderCell(getString(R.string.label_year), getString(R.string.label_year)));
                        headers.add(new ColumnHeaderCell(getString(R.string.label_month), getString(R.string.label_month)));
                        headers.add(new ColumnHeaderCell(getString(R.string.label_day), getString(R.string.label_day)));
                        headers.add(new ColumnHeaderCell(getString(R.string.label_weight), getString(R.string.label_weight) + " (" + UnitUtils.getWeightUnitLabel(Integer.valueOf(unit)) + ")"));
                        cells.clear();
                        rowHeaders.clear();
                        // CSV line i becomes cell row i-1 with row header label i; e.g. a
                        // three-line file yields headers "1" and "2" for cell rows 0 and 1.
                        for (int i = 1; i < rows.size(); i++) {
                            String row = String.valueOf(i);
                            rowHeaders.add(new RowHeaderCell(row, row));
                            String[] values = rows.get(i);
                            List<TableCell> columns = new ArrayList<>();
                            // Only the first four fields are used and double quotes are removed,
                            // so "\"72.5\"" becomes 72.5; extra fields are ignored.
                            columns.add(new TableCell(row + headers.get(0), values[0].replace("\"", ""), i - 1, 0));
                            columns.add(new TableCell(row + headers.get(1), values[1].replace("\"", ""), i - 1, 1));
                            columns.add(new TableCell(row + headers.get(2), values[2].replace("\"", ""), i - 1, 2));
                            columns.add(new TableCell(row + headers.get(3), values[3].replace("\"", ""), i - 1, 3));
                            cells.add(columns);
                        }
                        return null;
                    }
                    return getString(R.string.msg_error_file_empty);
                }
                return getString(R.string.msg_error_file_empty);
            } catch (Exception e) {
                e.printStackTrace();
                return getString(R.string.msg_error_file_csv_invalid);
            }
        }

        /**
         * Runs on the main thread; a null or empty error shows the table and save button,
         * otherwise only the error text.
         */
        protected void showLoadResult(String error) {
            progressBar.setVisibility(View.GONE);
            tableView.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
            btnSave.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setText(error);
            if (TextUtils.isEmpty(error)) {
                // The refilled lists are handed to the adapter; only loads after the first also
                // notify it.
                adapter.setAllItems(headers, rowHeaders, cells);
                if (loaded) {
                    adapter.notifyDataSetChanged();
                }
                loaded = true;
            }
        }
    }

    /**
     * Returns null when every row is saved, otherwise a message shown in a snackbar.
     */
    class ImportTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return importRows((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object error) {
            showImportResult((String) error);
        }

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        protected String importRows(String... strings) {
            try {
                // Rows are saved one at a time and the loop returns at the first bad row, so rows
                // before it stay saved.
                for (int i = 0; i < cells.size(); i++) {
                    List<TableCell> columns = cells.get(i);
                    if (ParseUtils.isValidRow(columns)) {
                        Weight weight = ParseUtils.toWeight(columns, Integer.valueOf(unit));
                        // A row that passes isValidRow but cannot be converted ends the import
                        // with a message that names no row.
                        if (weight != null) {
                            weight.save();
                        } else {
                            return getString(R.string.msg_error_file_csv_content_invalid);
                        }
                    } else {
                        // The reported number i+1 matches the row header label shown in the table.
                        return getString(R.string.label_row) + " " + (i + 1) + ": " + getString(R.string.msg_error_file_csv_content_invalid);
                    }
                }

                // Start a backup of the imported data.
                if (cells.size() > 0 && FirebaseUtil.isSignedIn() && getActivity() != null) {
                    getActivity().startService(new Intent(getActivity(), BackupService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return getString(R.string.msg_error_file_csv_content_invalid);
            }
            return null;
        }

        /**
         * On failure the table and save button return so the user can correct cells and retry; on
         * success the hosting activity is closed.
         */
        protected void showImportResult(String error) {
            if (!TextUtils.isEmpty(error)) {
                Snackbar snackbar = Snackbar.make(rootView, error, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
                snackbar.show();

                tableView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), R.string.label_import_done, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }
    }
}
