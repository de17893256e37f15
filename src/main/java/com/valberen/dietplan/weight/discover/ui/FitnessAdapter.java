/*
 * Loads workouts from the realtime database in pages of 25, ordered by their numeric order field,
 * from either the full list or a per-category index. Each row shows a title and a cover image.
 * setCategory resets all state, detaches the listeners of earlier queries and loads the first
 * page. Later pages come through loadPage, with nextOrder as the cursor. Rows are kept sorted by
 * order value in three index-aligned lists: items, keys and orders.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Workout;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.PageEndListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FitnessAdapter extends BaseListAdapter {
    private Context context;
    private List<Workout> items = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    /**
     * Order value of each row, aligned with items and keys. addItem keeps this list ascending.
     */
    private List<Integer> orders = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean loading = false;
    /**
     * Start value for the next page's query: one more than the last order seen, or 1 before any
     * child arrives.
     */
    private int nextOrder = 1;
    private String category;
    /**
     * Each page query and its child listener share the same index across these two lists, so
     * setCategory can detach them in pairs.
     */
    private List<Query> queries = new ArrayList<>();
    private List<ChildEventListener> listeners = new ArrayList<>();

    public FitnessAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inserts after every row whose order is less than or equal to the new one, so equal orders
     * keep their arrival order. Keys are not checked, so a child delivered twice is listed twice.
     */
    public void addItem(Workout item, int order, String key) {
        if (items.size() == 0) {
            items.add(0, item);
            keys.add(0, key);
            orders.add(0, order);
        } else {
            // Find the insert position from the order values already loaded
            int position = items.size();

            // The loop stops at the first index whose order is greater. Example: orders [1, 2, 5]
            // and order 3 give
            // position 1, then 2 after the increment, so the result is [1, 2, 3, 5].
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) > order) {
                    position = i - 1;
                    break;
                }
            }

            // If no order is greater, position stays items.size() and becomes size+1, which takes
            // the append branch. If the first order is greater, i is 0, so position goes from -1
            // to 0 and takes the front branch.
            position += 1;

            if (position >= items.size()) {
                items.add(item);
                keys.add(key);
                orders.add(order);
            } else if (position <= 0) {
                items.add(0, item);
                keys.add(0, key);
                orders.add(0, order);
            } else {
                items.add(position, item);
                keys.add(position, key);
                orders.add(position, order);
            }
        }

        this.notifyDataSetChanged();
        this.notifyMayHaveMorePages();
    }

    public String getKey(int position) {
        return keys.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFitnessItem(position);
    }

    public Workout getFitnessItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignored while a page is loading, so a category change made during a load is dropped.
     * Detaching earlier listeners stops old queries from adding children into the cleared lists.
     * Index i pairs each query with its listener.
     */
    public void setCategory(String category) {
        if (this.loading) {
            return;
        }

        items.clear();
        keys.clear();
        orders.clear();
        for (int i = 0; i < queries.size(); i++) {
            queries.get(i).removeEventListener(listeners.get(i));
        }
        queries.clear();
        listeners.clear();
        nextOrder = 1;
        this.category = category;
        this.notifyDataSetChanged();
        this.notifyMayHaveMorePages();
        loadFitness(category);
    }

    private void loadFitness(String category) {
        if (this.loading) {
            return;
        }

        this.loading = true;

        // A null or empty category reads the full list. Otherwise the category's index node is
        // read, so "Core" reads "guide/fitness/fitnessblender_index/Core".
        DatabaseReference ref = FirebaseUtil.prdRef("guide/fitness/fitnessblender");

        if (!TextUtils.isEmpty(category)) {
            ref = FirebaseUtil.prdRef("guide/fitness/fitnessblender_index/" + category);
        }

        // startAt is inclusive. After a page ending at order 25, nextOrder is 26, and with no gaps
        // the next page covers orders 26 to 50.
        Query query = ref.orderByChild("order").limitToFirst(25).startAt(nextOrder);

        queries.add(query);
        // addChildEventListener returns the listener it was given, which is stored here for later
        // removal.
        listeners.add(query.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                try {
                    // Cleared on the first child, or by the page's value event when there are
                    // no children.
                    loading = false;

                    Workout workout = Workout.fromSnapshot(dataSnapshot);

                    // An empty order leaves the cursor unchanged, and the row is inserted with
                    // order 0, which places it before any row with a positive order.
                    if (!TextUtils.isEmpty(workout.getOrder())) {
                        nextOrder = Integer.valueOf(workout.getOrder()) + 1;
                    }

                    addItem(workout, !TextUtils.isEmpty(workout.getOrder()) ? Integer.valueOf(workout.getOrder()) : 0, dataSnapshot.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        query.addListenerForSingleValueEvent(new PageEndListener(() -> loading = false));
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void updatePinnedSection(View header, int position, int sectionPosition) {

    }

    @Override
    protected void bindSectionHeader(View header, int position, boolean displaySectionHeader) {

    }

    @Override
    public View getItemView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.discover_list_fitness_item, parent, false);
        }

        ImageView cover = (ImageView) v.findViewById(R.id.cover);
        TextView title = (TextView) v.findViewById(R.id.title);

        Workout item = getFitnessItem(position);

        title.setText(item.getTitle());

        // The cover is requested only when the workout has an image name, which is appended to the
        // site's resized-asset path.
        if (!TextUtils.isEmpty(item.getImage())) {
            Picasso.with(context).load("https://www.fitnessblender.com/siteassets/video/resized/" + item.getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(cover);
        }

        ViewUtils.styleText(title);

        return v;
    }

    /**
     * The page number is unused. The next page is found from nextOrder within the current
     * category.
     */
    @Override
    protected void loadPage(int page) {
        loadFitness(category);
    }
}
