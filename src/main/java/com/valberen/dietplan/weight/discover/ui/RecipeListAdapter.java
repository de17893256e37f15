/*
 * Pages the recipes of one category from Firebase into rows that show a cover, a name and like and
 * comment counts. loadRecipes queries the category's children ordered by "order", starting at
 * startIndex and capped at 25. Each child becomes a Recipe, and insertSorted places it in three
 * parallel lists (recipes, keys, sort values) ordered by the recipe's own order value. A
 * PageEndListener callback on the same query then clears the loading flag and detaches the child
 * listener, so the next loadPage call can fetch the following page. getId lets callers map a row
 * position back to its Firebase key.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Recipe;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.PageEndListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter extends BaseListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Recipe> recipes = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private List<Integer> orders = new ArrayList<>();

    /**
     * Child key under the list node that scopes every query; it is fixed for the adapter's
     * lifetime.
     */
    private String categoryId;

    private boolean loading = false;
    /**
     * First order value the next page asks for. It starts at 1 and grows by one for each child
     * received.
     */
    private int startIndex = 1;

    private DatabaseReference recipeRef;

    /**
     * Places the item after all equal sort values and before the first larger one. For orders [2,
     * 2, 7], a new 2 first meets a larger value at i = 2, so position goes from 1 to 2 and gives
     * [2, 2, 2, 7]. An order of 1 stops at i = 0 and goes to the front. An order of 8 matches
     * nothing and is appended.
     */
    public void insertSorted(Recipe recipe, int order, String id) {
        if (recipes.size() == 0) {
            recipes.add(0, recipe);
            ids.add(0, id);
            orders.add(0, order);
        } else {
            int position = recipes.size(); // Put at the end by default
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

        // Refreshes the list after every single insert, so rows appear one by one as children
        // arrive.
        this.notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    /**
     * Returns the Firebase key of the item at i. It stays aligned with getRecipe(i) because all
     * three lists shift together.
     */
    public String getId(int i) {
        return ids.get(i);
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecipe(i);
    }

    public Recipe getRecipe(int i) {
        return recipes.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecipeListAdapter(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        recipeRef = FirebaseUtil.prdRef("guide/recipes/list");
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows reuse the given view; only a missing one is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.discover_list_recipe_item,
                    viewGroup, false);
        }

        ImageView ivCover = (ImageView) view.findViewById(R.id.cover);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);

        Recipe recipe = getRecipe(i);
        tvTitle.setText(recipe.getName());

        TextView tvLike = (TextView) view.findViewById(R.id.like_text);
        TextView tvComment = (TextView) view.findViewById(R.id.comment_text);

        // Rows without an image hide the cover, and Picasso is not called for them.
        ivCover.setVisibility(TextUtils.isEmpty(recipe.getImage()) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(recipe.getImage())) {
            // Images are stored in a folder named after the key's prefix
            String path = "http://media.example/recipe/"
                    + recipe.getKey().split("_")[0] + "/" + recipe.getImage();

            Picasso.with(context)
                    .load(path)
                    .placeholder(R.drawable.placeholder)
                    .into(ivCover);
        }

        ViewUtils.styleTitle(tvTitle);

        // The like and comment blocks show only for counts above zero, but their texts are always
        // set. A like count of 3, for example, gives the like label followed by " (3)".
        view.findViewById(R.id.like_layout)
                .setVisibility(recipe.getLikeCount() > 0 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.comment_layout)
                .setVisibility(recipe.getCommentCount() > 0 ? View.VISIBLE : View.GONE);

        tvLike.setText(context.getText(R.string.label_like)
                + " (" + recipe.getLikeCount() + ")");
        tvComment.setText(context.getText(R.string.label_comments)
                + " (" + recipe.getCommentCount() + ")");

        return view;
    }

    @Override
    protected void loadPage(int page) {
        // Later pages pass no progress bar, so only the fragment's first load hides one.
        loadRecipes(null);
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
    }

    @Override
    public void updatePinnedSection(View view, int position, int sectionPosition) {

    }

    public void loadRecipes(final ProgressBar pb) {
        // Skips the call while a page is still filling, so the same startIndex is never queried
        // twice at once.
        if (loading)
            return;

        loading = true;

        // One Query object serves both listeners, so the end callback can remove the child
        // listener from the exact query it was added to.
        Query page = recipeRef
                .child(categoryId)
                .orderByChild("order")
                .limitToFirst(25)
                .startAt(startIndex);
        final ChildAddedListener childListener = new ChildAddedListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            if (pb != null) {
                                pb.setVisibility(View.GONE);
                            }

                            // Each child advances startIndex by one; the loading flag is cleared
                            // once the whole page has arrived. After a full page of 25 starting
                            // from 1, the next query starts at order 26.
                            startIndex++;

                            Recipe recipe =
                                    Recipe.fromSnapshot(
                                            categoryId,
                                            dataSnapshot
                                    );

                            // A missing or non-numeric order defaults to 0. Anything else that
                            // throws is logged by the catch and the recipe is left out, though
                            // startIndex has already changed.
                            insertSorted(recipe,
                                    TextUtils.isEmpty(recipe.getOrder())
                                            || !TextUtils.isDigitsOnly(recipe.getOrder()) ?
                                            0 : Integer.valueOf(recipe.getOrder().trim()),
                                    dataSnapshot.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
        // The child listener is attached first; the single-value listener on the same query then
        // drives the end-of-page step.
        page.addChildEventListener(childListener);
        page.addListenerForSingleValueEvent(new PageEndListener(() -> {
            // Clearing loading lets the next loadPage start a query. Removing childListener stops
            // later child events on this query from inserting duplicates into the list.
            loading = false;
            page.removeEventListener(childListener);
        }));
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
