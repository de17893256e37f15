/*
 * Shows food search results as a paged list whose point values and labels depend on the current
 * category. searchFoods stores the query, resets paging and loads page 1 synchronously; loadFoods
 * later appends further pages from an AsyncTask using the same stored query and category. Each row
 * also reads a private SharedPreferences store to show a note marker. setCategory must be called
 * before searchFoods or getItemView, because both read category, and a category change only
 * reaches the results on the next search.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.widget.amazinglist.AmazingListAdapter;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter extends AmazingListAdapter {

    private Context context;
    private List<Food> foods;
    private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> loadTask;
    /**
     * Notes are keyed by food number; a row shows its comment icon only when a non-empty note is
     * stored under that key.
     */
    private SharedPreferences notes;
    /**
     * The last query, reused by reloadFoods and by every later page load.
     */
    private String searchQuery;
    private String category;
    private LayoutInflater inflater;

    public FoodListAdapter(Context context) {
        foods = new ArrayList<Food>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notes = context.getSharedPreferences("CC_NOTE", Context.MODE_PRIVATE);
        this.context = context;
    }


    /**
     * Reload all foods
     */
    public void reloadFoods() {
        // Repeats the last search, which also restarts paging from page 1.
        searchFoods(searchQuery);
    }

    public void searchFoods(String query) {
        if (loadTask != null) loadTask.cancel(false);

        foods.clear();
        this.searchQuery = query;
        // setPage(1) and resetPage() both run before any page is fetched here, so a following
        // loadFoods starts from the reset state.
        setPage(1);
        resetPage();

        // The third argument is true only when the category is P_POINT_CAT_CUSTOM; the has-more
        // flag of the result is ignored and more pages are assumed.
        foods = FoodQuery.searchFoods(this.searchQuery, 1, "P_POINT_CAT_CUSTOM".equals(category)).second;
        notifyDataSetChanged();
        notifyHasMorePages();
    }


    @Override
    protected void bindSectionHeader(View sectionView, int section, boolean displaySectionHeader) {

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
    public void updatePinnedSection(View currentSectionView, int position, int nextSectionPosition) {
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Food food = foods.get(position);

        // A recycled row without a calories view is inflated again, so a view from another layout
        // is never reused for a food row.
        if (convertView == null || convertView.findViewById(R.id.calories) == null) {
            convertView = inflater.inflate(R.layout.list_food_item, parent,
                    false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.name);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        Chip cals = (Chip) convertView.findViewById(R.id.calories);
        TextView serving = (TextView) convertView.findViewById(R.id.servings);
        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        ImageView lock = (ImageView) convertView.findViewById(R.id.lock);
        ImageView comment = (ImageView) convertView.findViewById(R.id.comment);
        ImageView favorite = (ImageView) convertView.findViewById(R.id.favorite);


        /**
         * food title
         */
        title.setText(food.getName());
        desc.setText(getPointTypeLabel(food));
        desc.setVisibility(TextUtils.isEmpty(food.getPointType()) ? View.GONE : View.VISIBLE);

        /**
         * points for the selected category
         */
        cals.setText(String.valueOf(food.getGenPoints(category)));
        // getString with a null default means that a food without a stored note hides the icon, as
        // does an empty note.
        comment.setVisibility(TextUtils.isEmpty(notes.getString(food.getNo(), null)) ? View.GONE : View.VISIBLE);
        // The favorite marker matches the tag favorite in any letter case, so FAVORITE also shows
        // it.
        favorite.setVisibility(!"favorite".equalsIgnoreCase(food.getTag()) ? View.GONE : View.VISIBLE);

        lock.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
        serving.setVisibility(View.GONE);
        serving.setText(food.getServing());

        FontManager.applyAsapRegular(title);
        FontManager.applyAsapRegular(desc);
        FontManager.applyAsapRegular(cals);
        FontManager.applyAsapRegular(serving);

        return convertView;
    }

    /**
     * For the custom category the label comes from each food's own point type, with the three
     * known calculator types mapped to string resources; for other categories it comes from the
     * category alone. For example, category P_POINT_CAT_PLUS gives label_point_plus for every
     * food, while category P_POINT_CAT_CUSTOM with type POINT_CALCULATOR_SMART gives
     * label_point_smart.
     */
    private String getPointTypeLabel(Food food) {
        if ("P_POINT_CAT_CUSTOM".equals(category)) {
            String pt = food.getPointType();
            // Under the custom category, an empty point type yields an empty label.
            if (TextUtils.isEmpty(pt)) {
                return "";
            }
            switch (pt) {
                case "POINT_CALCULATOR_ORIGINAL":
                    return context.getString(R.string.label_point_original);
                case "POINT_CALCULATOR_PLUS":
                    return context.getString(R.string.label_point_plus);
                case "POINT_CALCULATOR_SMART":
                    return context.getString(R.string.label_point_smart);
                default:
                    // An unknown point type falls back to the food's raw point type text.
                    return food.getPointType();
            }
        }
        switch (category) {
            case "P_POINT_CAT_ORIGINAL":
                return context.getString(R.string.label_point_original);
            case "P_POINT_CAT_PLUS":
                return context.getString(R.string.label_point_plus);
            case "P_POINT_CAT_SMART":
                return context.getString(R.string.label_point_smart);
            // An unknown category also falls back to the food's raw point type text.
            default:
                return food.getPointType();
        }

    }

    /**
     * Only stores the value; results are fetched with it on the next searchFoods or page load,
     * while visible rows pick it up on their next bind.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    public Food getFood(int pos) {
        if (foods == null || foods.size() <= pos) {
            return null;
        }
        return foods.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getFood(position);
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the food has no id, so a food without an id at position
        // 3 reports id 3.
        return getFood(position).getId() == null ? position : getFood(position).getId();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected synchronized void loadFoods(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Food>>>() {

            @Override
            protected Pair<Boolean, List<Food>> doInBackground(Integer... params) {
                return queryFoods(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Food>> foodsPair) {
                publishFoods(foodsPair);
            }

            protected Pair<Boolean, List<Food>> queryFoods(Integer... params) {

                int page = params[0];
                // Reads searchQuery and category when the task runs on the background thread, so
                // it uses the values current at that moment rather than those at the time the page
                // was requested.
                return FoodQuery.searchFoods(searchQuery, page, "P_POINT_CAT_CUSTOM".equals(category));

            }

            protected void publishFoods(Pair<Boolean, List<Food>> foodsPair) {
                // Skips a page from a cancelled task so that it cannot be appended to a newer
                // search's list.
                if (isCancelled()) {
                    return;
                }

                foods.addAll(foodsPair.second);
                nextPage();
                notifyDataSetChanged();
                if (foodsPair.first) {
                    notifyHasMorePages();
                } else {
                    notifyNoMorePages();
                }
            }
        };
        loadTask.execute(new Integer[]{page});
    }
}
