/*
 * Keeps an in-memory list of CountItem rows that BaseListAdapter extends page by page. The
 * constructor and refresh fill the list with page 1 from CountItemQuery, and each loadPage call
 * appends one more page from a background AsyncTask and then tells the base class whether more
 * pages remain. At most one task is kept, because each new load or refresh cancels the previous
 * one.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CaloriePlanQuery;
import com.valberen.dietplan.weight.dao.CountItemQuery;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.List;

/**
 * A paged diet log of the days from startDate on. Page 1 loads synchronously here and later
 * pages load in background tasks. Every row also shows the plan's calorie target.
 */
public class DietLogAdapter extends BaseListAdapter {

    private Context context;
    private List<CountItem> items;
    private LayoutInflater inflater;
    private Typeface typeface;
    /**
     * Holds the pending page task so that a new load or refresh can cancel it.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<CountItem>>> loadTask;
    /**
     * Stays 0 when no calorie plan exists, which hides the target line on every row.
     */
    private long calories = 0;
    private long startDate;

    public DietLogAdapter(Context context, long startDate) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = AppUtils.getTypeface(context);
        this.context = context;
        this.startDate = startDate;

        CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
        calories = plan != null ? plan.getCalories() : 0;

        // Pair.second is the row list. The more-pages flag in first is not read for page 1.
        items = CountItemQuery.getCountItemPage(1, startDate).second;
    }

    public void refresh() {
        if (loadTask != null) {
            // cancel(false) does not interrupt a query that is already running; the isCancelled
            // check in showPage keeps its result out of the list.
            loadTask.cancel(false);
        }

        // Replaces the list with a fresh page 1, dropping every page appended so far.
        items = CountItemQuery.getCountItemPage(1, startDate).second;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountItem(position);
    }

    public CountItem getCountItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The base class passes the page number. Starting a new request cancels the previous one.
     */
    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<CountItem>>>() {
            @Override
            protected Pair<Boolean, List<CountItem>> doInBackground(Integer... page) {
                // Runs off the main thread, and only page[0] is used.
                return loadPage(page);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<CountItem>> result) {
                showPage(result);
            }

            protected Pair<Boolean, List<CountItem>> loadPage(Integer page[]) {
                return CountItemQuery.getCountItemPage(page[0], startDate);
            }

            protected void showPage(Pair<Boolean, List<CountItem>> result) {
                // This guard makes sure a cancelled load never appends to the list.
                if (isCancelled()) {
                    return;
                }

                // onPostExecute runs on the main thread, so the list is extended on the same
                // thread that draws the rows.
                items.addAll(result.second);

                nextPage();
                notifyDataSetChanged();

                // result.first reports whether the query found further pages, which decides
                // whether the base class may ask for another one.
                if (result.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }
            }
        };

        // The page number passed here arrives as page[0] in doInBackground.
        loadTask.execute(page);
    }

    @Override
    public View getItemView(int position, View v, ViewGroup container) {
        CountItem item = getCountItem(position);

        if (v == null) {
            v = inflater.inflate(R.layout.list_diet_log_item, container, false);
        }

        TextView count = (TextView) v.findViewById(R.id.count);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView calorie = (TextView) v.findViewById(R.id.target);

        count.setText(item.getCount() + " kCal");
        date.setText(AppUtils.formatDate(item.getDateAdded()));
        calorie.setText(context.getText(R.string.label_calorie_target) + " " + calories + " kCal");

        // The target text is still set when calories is 0, but the line is then hidden.
        calorie.setVisibility(calories > 0 ? View.VISIBLE : View.GONE);

        count.setTypeface(typeface);
        date.setTypeface(typeface);
        calorie.setTypeface(typeface);

        return v;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public void updatePinnedSection(View v, int position, int sectionPosition) {

    }

    @Override
    protected void bindSectionHeader(View v, int position, boolean displaySectionHeader) {

    }

}
