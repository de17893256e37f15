/*
 * Shows drink intake per day as a paged list. Page 1 is read synchronously from DrinkSummaryQuery
 * at construction and on refresh. Later pages come from loadPage, which runs the query on an
 * AsyncTask and appends the results to the shared summaries list. Only one load task is kept:
 * starting a new load or a refresh cancels the previous one, whose result onLoaded then drops.
 * Each row shows the date, intake against target in a pass or fail color, and the unit label.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.DrinkSummaryQuery;
import com.valberen.dietplan.weight.model.DrinkSummary;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.NumberFormatUtil;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DrinkSummaryAdapter extends BaseListAdapter {

    private List<DrinkSummary> summaries;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Medium-length date style in the device's default locale, used for the row title.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    private DecimalFormat decimalFormat = NumberFormatUtil.getDecimalFormat();
    /**
     * Holds the latest page load so that refresh and the next loadPage can cancel it.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<DrinkSummary>>> loadTask;

    public DrinkSummaryAdapter(Context ctx) {
        // Fills summaries before the inflater is set; this works because loading page 1 touches no
        // view fields.
        loadFirstPage();
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = ctx;
    }

    public void refresh() {
        if (loadTask != null) {
            // cancel(false) lets a running query finish, but onLoaded then sees the task as
            // cancelled and returns, so a stale page is not appended to the freshly loaded first
            // page.
            loadTask.cancel(false);
        }

        loadFirstPage();
        notifyDataSetChanged();
    }

    private void loadFirstPage() {
        this.summaries = DrinkSummaryQuery.getDrinkSummaryPage(1).second;
    }

    public int getCount() {
        return this.summaries.size();
    }

    public Object getItem(int i) {
        return this.getSummaryAt(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public DrinkSummary getSummaryAt(int i) {
        // Returns null instead of throwing when the list is unset or the index is past its end.
        return this.summaries != null && this.summaries.size() > i ? this.summaries.get(i) : null;
    }

    /**
     * Each call replaces loadTask; the page number reaches doInBackground as the task parameter.
     */
    protected synchronized void loadPage(int page) {
        if (this.loadTask != null) {
            this.loadTask.cancel(false);
        }

        this.loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<DrinkSummary>>>() {
            protected Pair<Boolean, List<DrinkSummary>> doInBackground(Integer... params) {
                return this.loadInBackground(params);
            }

            protected void onPostExecute(Pair<Boolean, List<DrinkSummary>> page) {
                this.onLoaded(page);
            }

            protected Pair<Boolean, List<DrinkSummary>> loadInBackground(Integer... params) {
                int page = params[0];
                return DrinkSummaryQuery.getDrinkSummaryPage(page);
            }

            protected void onLoaded(Pair<Boolean, List<DrinkSummary>> page) {
                if (this.isCancelled()) {
                    return;
                }

                // Runs on the main thread after the query; the Boolean of the pair chooses between
                // announcing more pages and announcing none.
                summaries.addAll(page.second);
                nextPage();
                notifyDataSetChanged();
                if (page.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }

            }
        };
        this.loadTask.execute(page);
    }

    @Override
    public View getItemView(int index, View view, ViewGroup viewGroup) {
        DrinkSummary summary = this.getSummaryAt(index);

        if (view == null) {
            view = this.inflater.inflate(R.layout.summary_timeline_item, viewGroup, false);
        }

        TextView date = (TextView) view.findViewById(R.id.d_title);
        TextView count = (TextView) view.findViewById(R.id.d_count);
        TextView name = (TextView) view.findViewById(R.id.d_unit);
        date.setTypeface(ViewUtils.getTypeface());
        count.setTypeface(ViewUtils.getTypeface());
        name.setTypeface(ViewUtils.getTypeface());
        // getDate() yields a number in yyyyMMdd form, which is turned into text, parsed as a date,
        // then reformatted in the medium style.
        date.setText(this.dateFormat.format(DateFormatUtil.parseDate(String.valueOf(summary.getDate()), "yyyyMMdd")));
        count.setText(this.decimalFormat.format(summary.getCurIntake()) + " / " + this.decimalFormat.format(summary.getTargetIntake()));
        // Black once intake reaches the target, red while below it; for example, 1.5 against 2
        // shows red and 2 against 2 shows black.
        count.setTextColor(summary.getCurIntake() >= summary.getTargetIntake() ? Color.BLACK : Color.RED);
        name.setText(UnitUtils.getUnitLabel());
        return view;
    }

    protected void bindSectionHeader(View v, int position, boolean displaySectionHeader) {
    }

    public void updatePinnedSection(View view, int position, int sectionPosition) {
    }

    public int getPositionForSection(int i) {
        return 0;
    }

    public int getSectionForPosition(int i) {
        return 0;
    }

    public Object[] getSections() {
        return null;
    }
}
