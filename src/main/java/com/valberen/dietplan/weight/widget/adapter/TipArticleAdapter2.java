/*
 * Lists tip stories for one category and search text in pages. search clears the list, resets
 * paging, stores the category and query, cancels any pending load and fetches page 1 synchronously
 * from DataSyncHelper. loadPage fetches later pages on an AsyncTask using the same stored category
 * and query, then appends them. The list stays empty until search or loadPage fills it.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.DataSyncHelper;
import com.valberen.dietplan.weight.model.Story;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TipArticleAdapter2 extends BaseListAdapter {

    private List<Story> stories;
    private LayoutInflater inflater;
    /**
     * Search text passed to every page fetch; it stays null until search sets it.
     */
    private String query;
    private int categoryId;
    private AsyncTask<Integer, Void, Pair<Boolean, List<Story>>> loadTask;

    public TipArticleAdapter2(Context ctx, int categoryId) {
        stories = new ArrayList<>();
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryId = categoryId;
    }

    public void search(int categoryId, String query) {
        // Clears before the synchronous first page so results of an earlier search are not mixed
        // in.
        stories.clear();
        resetPage();
        this.query = query;
        this.categoryId = categoryId;

        // A pending page for the old query is cancelled, and its onLoaded then skips appending.
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        stories.addAll(DataSyncHelper.getStoryPage(1, categoryId, query).second);
        notifyDataSetChanged();
        // After a new search, more pages are always assumed possible, whatever page 1 returned.
        notifyMayHaveMorePages();
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int i) {
        return getStoryAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Story getStoryAt(int i) {
        return stories != null && stories.size() > i ? stories.get(i) : null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Story>>>() {

            @Override
            protected Pair<Boolean, List<Story>> doInBackground(Integer... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Story>> storyPage) {
                onLoaded(storyPage);
            }

            protected Pair<Boolean, List<Story>> loadInBackground(Integer... params) {
                int page = params[0];
                // Reads categoryId and query when the task runs, so the fetch uses whatever values
                // the fields hold at that moment.
                return DataSyncHelper.getStoryPage(page, categoryId, query);
            }

            protected void onLoaded(Pair<Boolean, List<Story>> page) {
                if (isCancelled()) {
                    return;
                }
                // Runs on the main thread; the pair's Boolean picks between announcing more pages
                // and announcing none.
                stories.addAll(page.second);
                nextPage();
                notifyDataSetChanged();
                if (page.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }
            }
        };

        loadTask.execute(page);
    }

    @Override
    public View getItemView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_tip_article_item, viewGroup, false);
        }

        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView desc = (TextView) view.findViewById(R.id.desc);

        // The shared styles are applied on every bind, so recycled rows get them as well.
        ViewUtils.styleTitle(title);
        ViewUtils.styleText(desc);

        Story story = getStoryAt(index);
        title.setText(story.getTitle());
        desc.setText(story.getDescription());

        return view;
    }

    @Override
    protected void bindSectionHeader(View v, int position, boolean displaySectionHeader) {

    }

    @Override
    public void updatePinnedSection(View view, int position, int sectionPosition) {

    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
