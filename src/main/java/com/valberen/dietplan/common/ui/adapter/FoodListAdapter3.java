/*
 * Shows a paged list of recent plan items, with each row giving the title, points and servings.
 * The first page is fetched at once in reload. Later pages come from loadFoods, which fetches in
 * the background and appends to the shared items list. Each page result carries a flag that tells
 * the base adapter whether more pages remain. Only one load runs at a time: starting a new load or
 * a reload cancels the pending task.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.widget.amazinglist.AmazingListAdapter;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter3 extends AmazingListAdapter {

    private List<PlanItem> items = new ArrayList<PlanItem>();
    private LayoutInflater inflater;

    public FoodListAdapter3(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Section headers are not used, so there is nothing to bind or pin.
     */
    @Override
    protected void bindSectionHeader(View customHeaderView, int position, boolean visible) {

    }

    @Override
    public void updatePinnedSection(View headerView, int position, int nextSectionPosition) {

    }

    /**
     * The most recent page load; it is kept so that a newer load or a reload can cancel it before
     * it appends its results.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<PlanItem>>> loadTask;

    /**
     * Cancels any pending page load, then replaces the list with page 1, which is fetched on the
     * calling thread. It always reports that more pages may follow, whatever page 1's flag says.
     */
    public void reload() {
        if (null != loadTask)
            loadTask.cancel(false);

        items.clear();
        setPage(1);
        resetPage();
        // Only the item list of the result is used here; its more-pages flag is ignored.
        items = PlanItemQuery.listRecentItems(1).second;
        notifyDataSetChanged();
        notifyHasMorePages();
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlanItem(position);
    }

    public PlanItem getPlanItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the item has no id yet, for example an item never
        // stored.
        return getPlanItem(position).getId() == null ? position : getPlanItem(position).getId();
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        PlanItem item = items.get(position);
        // A recycled view is reused only if it has the calories chip, so a view from a different
        // row layout is replaced with a fresh food row.
        View row = null != view && null != view.findViewById(R.id.calories) ? view :
                inflater.inflate(R.layout.list_food_item, viewGroup, false);

        TextView tvName = (TextView) row.findViewById(R.id.name);
        TextView tvDesc = (TextView) row.findViewById(R.id.desc);
        Chip tvCal = (Chip) row.findViewById(R.id.calories);
        TextView tvServings = (TextView) row.findViewById(R.id.servings);

        ImageView cover = (ImageView) row.findViewById(R.id.cover);

        ImageView ivLock = (ImageView) row.findViewById(R.id.lock);
        ImageView comment = (ImageView) row.findViewById(R.id.comment);
        ImageView favorite = (ImageView) row.findViewById(R.id.favorite);

        tvName.setText(item.getTitle());
        // Points go on the chip, for example 3 points shows "3 pts".
        tvCal.setText(String.format("%s pts", item.getPoints()));
        // Description, comment, favourite, lock and cover are always hidden in this list.
        tvDesc.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        favorite.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);

        // The servings line is hidden when the item has no servings text.
        tvServings.setVisibility(TextUtils.isEmpty(item.getFoodServings()) ? View.GONE : View.VISIBLE);
        tvServings.setText(item.getFoodServings());

        FontManager.applyAsapRegular(tvName);
        FontManager.applyAsapRegular(tvDesc);
        FontManager.applyAsapRegular(tvCal);
        FontManager.applyAsapRegular(tvServings);
        return row;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected synchronized void loadFoods(int page) {
        // A pending load is cancelled before a new one starts, so at most one task can append
        // pages.
        if (null != loadTask)
            loadTask.cancel(false);
        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<PlanItem>>>() {
            @Override
            protected Pair<Boolean, List<PlanItem>> doInBackground(Integer... nextPageNumber) {
                // Runs off the main thread and fetches the requested page; first tells whether
                // more pages follow.
                return PlanItemQuery.listRecentItems(nextPageNumber[0]);
            }

            protected void onPostExecute(Pair<Boolean, List<PlanItem>> result) {
                applyResult(result);
            }

            private void applyResult(Pair<Boolean, List<PlanItem>> result) {
                // Drops the results of a cancelled task so that a stale page is not appended after
                // a reload.
                if (isCancelled())
                    return;
                // Appends the page, advances the page counter and then refreshes the list, in that
                // order.
                items.addAll(result.second);
                nextPage();
                notifyDataSetChanged();
                if (result.first)
                    notifyHasMorePages();
                else notifyNoMorePages();
            }

        }.execute(page);
    }
}
