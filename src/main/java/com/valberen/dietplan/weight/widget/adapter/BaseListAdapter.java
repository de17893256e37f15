/*
 * Abstract base for adapters whose lists are split into sections and loaded page by page. getView
 * delegates row creation to getItemView. It then requests the next page when the last row is drawn
 * while loading is true, and tells bindSectionHeader to show a header only on the first row of
 * each section. Subclasses supply the section mapping and loadPage. Callers switch loading on and
 * off with notifyMayHaveMorePages and notifyNoMorePages, which also report start and end to the
 * optional LoadListener. As a scroll listener, it keeps an AmazingListView's pinned header in step
 * with the first visible row.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.valberen.dietplan.weight.widget.AmazingListView;

public abstract class BaseListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {
	public static final String TAG = "a";
    LoadListener listener;
	/**
	 * Pages count from 1, and resetPage returns to firstPage rather than zero.
	 */
	int currentPage = 1;
	int firstPage = 1;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

	/**
	 * Returns 0 for a negative position or an empty list, 2 for the last row of a section that has
	 * a following section, and 1 otherwise. For example, with sections starting at rows 0 and 5,
	 * row 4 gives section 0, the next section starts at 5, and 4 == 5 - 1, so the result is 2.
	 */
	public int getRowType(int position) {
		if (position < 0)
			return 0;
		if (getCount() == 0)
			return 0;
		int secPos = getSectionForPosition(position);
		int nextSecPos = getPositionForSection(secPos + 1);
		if (nextSecPos != -1 && position == nextSecPos - 1)
			return 2;
		else
			return 1;
	}

    public interface LoadListener{
        void onLoadStart();
        void onLoadEnd();
    }

	public void resetPage() {
		currentPage = firstPage;
	}

	public void nextPage() {
		currentPage++;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView) view).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final View getView(final int position, View convertView,
							  ViewGroup parent) {

		View view = getItemView(position, convertView, parent);
		final int totalCount = getCount();

		// Fires on each bind of the last row while loading stays true, asking for the page after
		// currentPage.
		if (position == totalCount - 1 && loading == true) {
			loadPage(currentPage + 1);
		}

		int section = getSectionForPosition(position);
		int pos = getPositionForSection(section);
		// A row is a section's first row when the section's start position equals the row's own
		// position.
		boolean first = (pos == position);
		bindSectionHeader(view, position, first);

		return view;
	}

	protected abstract void bindSectionHeader(View view, int position,
											  boolean displaySectionHeader);

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public abstract void updatePinnedSection(View view, int position, int sectionPosition);

	public abstract int getSectionForPosition(int position);

	public abstract int getPositionForSection(int section);

	protected abstract void loadPage(int currentPage);

	/**
	 * Starts false, so no page is requested until notifyMayHaveMorePages is called.
	 */
	boolean loading = false;

    public void notifyNoMorePages() {
        loading = false;
        if (listener!=null)
        listener.onLoadEnd();
    }

    public void notifyMayHaveMorePages() {
        loading = true;
        if (listener!=null)
        listener.onLoadStart();
    }
}
