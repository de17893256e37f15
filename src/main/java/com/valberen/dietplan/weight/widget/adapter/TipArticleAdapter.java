/*
 * Loads tip articles from a remote database into a paged list. load detaches every listener
 * attached by an earlier load, resets the state and starts the first query. loadNextPage attaches
 * a child-added listener, and each child that arrives is parsed into a DiaryEntry and appended.
 * queries and listeners are parallel lists: the listener at index i belongs to the query at index
 * i, and the two are detached together.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.DiaryEntry;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TipArticleAdapter extends BaseListAdapter {

    private List<DiaryEntry> articles;
    private LayoutInflater inflater;
    private String query;
    private int type;
    /**
     * Starts at 1 and increases by one for each child received; it is used as the startAt value of
     * the next unfiltered query.
     */
    private int page = 1;
    /**
     * Stays true from the moment a query is attached until its first child arrives, and blocks a
     * second query in the meantime.
     */
    private boolean loading = false;
    private final List<Query> queries = new ArrayList<>();
    private final List<ChildAddedListener> listeners = new ArrayList<>();

    public TipArticleAdapter(Context context) {
        articles = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void load(String query, int type) {
        for (int i = 0; i < queries.size(); i++) {
            // Old queries are detached before the lists are cleared so that they stop adding rows
            // to the new list.
            queries.get(i).removeEventListener(listeners.get(i));
        }
        queries.clear();
        listeners.clear();

        articles.clear();
        resetPage();

        this.query = query;
        this.type = type;
        page = 1;
        loading = false;

        notifyDataSetChanged();

        // filtering by type loads all matches at once, so no paging
        if (type > 0) {
            notifyNoMorePages();
        } else {
            notifyMayHaveMorePages();
        }

        loadNextPage();
    }

    private void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;

        DatabaseReference articlesRef = FirebaseUtil.prdRef("tips/articles");
        // With a type, the query fetches every article whose "type" equals it. Without one, it
        // fetches up to 25 articles ordered by "order", starting at the current page value.
        // Example: after 25 children page is 26, so the next unfiltered query starts at order 26.
        Query articlesQuery = type > 0 ? articlesRef.orderByChild("type").equalTo(type) : articlesRef.orderByChild("order").limitToFirst(25).startAt(page);

        ChildAddedListener listener = new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    if (articles.size() == 0) {
                        // The event is posted when the first article arrives in an empty list,
                        // which happens once per load.
                        EventBus.getDefault().post(new LevelEvent(10));
                    }

                    // Clearing the flag here lets the next page be requested once data has started
                    // to arrive.
                    loading = false;

                    DiaryEntry entry = DiaryEntry.fromSnapshot(dataSnapshot);
                    articles.add(entry);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This line sits outside the try, so a child that fails to parse still advances
                // the page counter.
                page += 1;
            }
        };
        articlesQuery.addChildEventListener(listener);
        queries.add(articlesQuery);
        listeners.add(listener);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DiaryEntry getArticle(int position) {
        return (articles != null && articles.size() > position) ? articles.get(position) : null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        // The page number from the base class is ignored, because this adapter keeps its own
        // counter.
        loadNextPage();
    }

    @Override
    public View getItemView(int position, View v, ViewGroup container) {
        if (v == null) {
            v = inflater.inflate(R.layout.list_tip_article_item, container, false);
        }

        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView descView = (TextView) v.findViewById(R.id.desc);

        ViewUtils.styleText(titleView);
        descView.setTypeface(ViewUtils.getTypeface());

        DiaryEntry article = getArticle(position);

        titleView.setText(article.getTitle());
        descView.setText(article.getDesc());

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
