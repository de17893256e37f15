/*
 * Pages recipe articles in from a Firebase list and shows each one as a row with a cover image, a
 * title and a tag line. loadRecipes asks for up to 25 children ordered by their "order" field,
 * starting at startIndex. Each child that arrives becomes an Article and goes to insertSorted,
 * which keeps three parallel lists ordered by a number read from the article's summary. Every
 * insert refreshes the list. loadPage, overridden from BaseListAdapter, calls loadRecipes again
 * for the next page, and the loading flag stops a second query from starting while one is still
 * filling.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Article;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeCollectionAdapter extends BaseListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * recipes, ids and orders are parallel: index i of each describes the same item, so all three
     * must always change together.
     */
    private List<Article> recipes = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private List<Integer> orders = new ArrayList<>();

    private boolean loading = false;
    /**
     * Lowest "order" value the next query asks for; it is raised past the highest numeric order
     * seen so far.
     */
    private int startIndex = 1;

    private DatabaseReference collectionRef;

    /**
     * Inserts before the first item whose sort value is strictly greater, so equal values keep
     * their arrival order. For orders [1, 3, 5], order 4 stops the loop at i = 2, position goes to
     * 1 and then 2, giving [1, 3, 4, 5]. Order 0 stops at i = 0, where position -1 becomes 0, so
     * it goes to the front. Order 9 matches nothing, so position becomes size + 1 and the item is
     * appended.
     */
    public void insertSorted(Article recipe, int order, String id) {
        if (recipes.size() == 0) {
            recipes.add(0, recipe);
            ids.add(0, id);
            orders.add(0, order);
        } else {
            int position = recipes.size();
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) > order) {
                    position = i - 1;
                    break;
                }
            }

            position++;

            if (position >= recipes.size()) {
                recipes.add(recipe);
                ids.add(id);
                orders.add(order);
            } else if (position <= 0) {
                recipes.add(0, recipe);
                ids.add(0, id);
                orders.add(0, order);
            } else {
                recipes.add(position, recipe);
                ids.add(position, id);
                orders.add(position, order);
            }
        }

        // Notifies the list and any registered observer; the collection fragment hides its
        // progress bar in one.
        this.notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecipe(i);
    }

    public Article getRecipe(int i) {
        return recipes.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts whenever an earlier insert moves it.
        return position;
    }

    public RecipeCollectionAdapter(Context context) {
        this.context = context;
        collectionRef = FirebaseUtil.prdRef("guide/recipes/collection");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_list_recipe_collection_item,
                    parent, false);
        }

        Article recipe = getRecipe(position);

        ImageView ivCover = (ImageView) convertView.findViewById(R.id.cover);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        TextView tvTags = (TextView) convertView.findViewById(R.id.tags);

        tvTitle.setText(recipe.getTitle());
        if (recipe.getTags() != null) {
            // Every " $" in the tag string becomes a comma. Null tags clear the text, so a
            // recycled row shows no stale tags.
            tvTags.setText(recipe.getTags().replace(" $", ","));
        } else {
            tvTags.setText("");
        }

        // The thumbnail name is appended to a fixed base URL, and the placeholder shows until the
        // image arrives.
        Picasso.with(context)
                .load("http://media.example/recipe/"
                        + recipe.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .into(ivCover);

        ViewUtils.styleTitle(tvTitle);
        ViewUtils.styleText(tvTags);

        return convertView;
    }

    @Override
    protected void loadPage(int page) {
        loadRecipes();
    }

    @Override
    protected void bindSectionHeader(View convertView, int position, boolean displaySectionHeader) {
    }

    @Override
    public void updatePinnedSection(View convertView, int position, int sectionPosition) {

    }

    /**
     * Returns at once while a page is still filling, so overlapping calls don't send a second
     * query for the same startIndex.
     */
    public void loadRecipes() {
        if (loading)
            return;

        loading = true;

        collectionRef
                .orderByChild("order")
                .limitToFirst(25)
                .startAt(startIndex)
                .addChildEventListener(new ChildAddedListener() {
                    // Counts only the children delivered to this listener; each query gets its own
                    // count.
                    private int received = 0;

                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        Object value = dataSnapshot.child("order").getValue();
                        if (value instanceof Number) {
                            // With startIndex 1 and children whose order values run from 1 to 25,
                            // startIndex ends at 26, the start of the next page. A non-numeric
                            // order leaves it unchanged.
                            startIndex = Math.max(startIndex, ((Number) value).intValue() + 1);
                        }
                        // The flag is cleared only when this listener's 25th child arrives.
                        if (++received == 25) {
                            loading = false;
                        }
                        try {
                            if (dataSnapshot.hasChildren()) {
                                Article recipe =
                                        Article.fromSnapshot(
                                                dataSnapshot
                                        );

                                int order = 0;

                                // The sort value comes from the summary text, not from the "order"
                                // field used for paging. An empty summary sorts as 0. A
                                // non-numeric one makes Integer.valueOf throw, so the catch logs
                                // it and the article is skipped, although startIndex has already
                                // moved.
                                if (!TextUtils.isEmpty(recipe.getSummary())) {
                                    order = Integer.valueOf(recipe.getSummary());
                                }

                                insertSorted(recipe, order, dataSnapshot.getKey());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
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
}
