package com.valberen.dietplan.common.ui.widget.amazinglist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Paged, sectioned list adapter. Page 1 is loaded by the subclass; while more pages may exist,
 * showing the last row asks for the next one through loadFoods(page). The subclass appends the
 * rows, calls nextPage(), then notifyHasMorePages() or notifyNoMorePages().
 */
public abstract class AmazingListAdapter extends BaseAdapter implements SectionIndexer {
    private int page = 1;
    private boolean hasMorePages;

    /** Sets the number of the last page loaded. */
    public void setPage(int page) {
        this.page = page;
    }

    /** Back to page 1 with no further pages expected. */
    public void resetPage() {
        page = 1;
        hasMorePages = false;
    }

    public void nextPage() {
        page++;
    }

    public void notifyHasMorePages() {
        hasMorePages = true;
    }

    public void notifyNoMorePages() {
        hasMorePages = false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        // One request per page: the flag is cleared until the subclass reports the result.
        if (hasMorePages && position == getCount() - 1) {
            hasMorePages = false;
            loadFoods(page + 1);
        }
        int section = getSectionForPosition(position);
        bindSectionHeader(view, position, getPositionForSection(section) == position);
        return view;
    }

    /** Loads the given page (1-based) and appends its rows. */
    protected abstract void loadFoods(int page);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Shows or hides the section header inside the row; displaySectionHeader on a section's first row. */
    protected abstract void bindSectionHeader(View sectionView, int position, boolean displaySectionHeader);

    /** Fills the pinned header for the row at position. */
    public abstract void updatePinnedSection(View currentSectionView, int position, int nextSectionPosition);
}
