package com.valberen.dietplan.weight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;

/**
 * ListView for paged, sectioned adapters. An adapter that is also an OnScrollListener gets the
 * scroll events; a BaseListAdapter's loading state shows the loading view as a footer. The scroll
 * direction is reported to the OnDetectScrollListener: onAction when scrolling back up, onDismiss
 * when scrolling further down.
 */
public class AmazingListView extends ListView {

    private AbsListView.OnScrollListener adapterScrollListener;
    private ActionCallback detectScrollListener;
    private View loadingView;
    private boolean loadingShown;
    private int lastFirstItem;
    private int lastTop;

    public AmazingListView(Context context) {
        super(context);
        init();
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapterScrollListener != null) {
                    adapterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (adapterScrollListener != null) {
                    adapterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                detectScroll(firstVisibleItem);
            }
        });
    }

    private void detectScroll(int firstVisibleItem) {
        View first = getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (detectScrollListener != null && (firstVisibleItem != lastFirstItem || top != lastTop)) {
            boolean down = firstVisibleItem > lastFirstItem
                    || (firstVisibleItem == lastFirstItem && top < lastTop);
            if (down) {
                detectScrollListener.onDismiss();
            } else {
                detectScrollListener.onAction();
            }
        }
        lastFirstItem = firstVisibleItem;
        lastTop = top;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        adapterScrollListener = adapter instanceof AbsListView.OnScrollListener
                ? (AbsListView.OnScrollListener) adapter : null;
        if (adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setListener(new BaseListAdapter.LoadListener() {
                @Override
                public void onLoadStart() {
                    showLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    showLoading(false);
                }
            });
        }
        super.setAdapter(adapter);
    }

    public void setLoadingView(View loadingView) {
        if (loadingShown && this.loadingView != null) {
            removeFooterView(this.loadingView);
            loadingShown = false;
        }
        this.loadingView = loadingView;
    }

    private void showLoading(boolean show) {
        if (loadingView == null || show == loadingShown) {
            return;
        }
        if (show) {
            addFooterView(loadingView, null, false);
        } else {
            removeFooterView(loadingView);
        }
        loadingShown = show;
    }

    public void setOnDetectScrollListener(ActionCallback listener) {
        this.detectScrollListener = listener;
    }

    /**
     * Called by the adapter on every scroll with the first visible row. No caller gives this list
     * a pinned header view, so there is no header to move and nothing is done.
     */
    public void updateHeader(int firstVisibleItem) {
    }
}
