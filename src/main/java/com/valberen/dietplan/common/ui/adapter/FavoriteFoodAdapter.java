/*
 * Shows the favorite foods as one unsectioned, paged list built on AmazingListAdapter. reload
 * fetches page 1 synchronously and replaces the list, while loadFoods fetches later pages on an
 * AsyncTask and appends them on the main thread. Both paths cancel the pending task first and end
 * with notifyHasMorePages or notifyNoMorePages. getItemView reads the shared foods list that both
 * paths fill.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.widget.amazinglist.AmazingListAdapter;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFoodAdapter extends AmazingListAdapter {

    private Context context;
    private List<Food> foods;
    private LayoutInflater inflater;
    /**
     * Holds the latest page query so that a new reload or page load can cancel it before starting.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> loadTask;

    public FavoriteFoodAdapter(Context context) {
        foods = new ArrayList<Food>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * The section callbacks are empty or return fixed values because this list has no sections or
     * pinned headers.
     */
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

    /**
     * Reload all foods
     */
    public void reload() {
        // cancel(false) does not interrupt a running query; the task then delivers onCancelled
        // instead of onPostExecute, so its page is not appended after this reload.
        if (loadTask != null) loadTask.cancel(false);

        foods.clear();
        // Page 1 is read on the calling thread and the list is replaced by the query's own list;
        // the boolean half of the pair is ignored and more pages are always assumed.
        foods = FoodQuery.listFavoriteFoods(1).second;
        notifyDataSetChanged();
        notifyHasMorePages();
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    /**
     * Returns null instead of throwing when pos is at or past the end, for example pos 5 with 5
     * foods.
     */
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
        // Dereferences getFood, so it must only be called with a position below getCount.
        return getFood(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_favorite_item, parent,
                    false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.name);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        TextView cals = (TextView) convertView.findViewById(R.id.calories);
        TextView serving = (TextView) convertView.findViewById(R.id.servings);
        ImageView lock = (ImageView) convertView.findViewById(R.id.lock);


        Food food = foods.get(position);
        /**
         * food title
         */
        title.setText(food.getName());
        desc.setText(food.getFoodGroup());
        // desc is removed from the layout when the food has no group, which lets the title take
        // the space.
        desc.setVisibility(TextUtils.isEmpty(food.getFoodGroup()) ? View.GONE : View.VISIBLE);

        /**
         * calories
         */
        cals.setText(food.getMainCalories() + " kCal");
        serving.setText(food.getServing() + " servings");

        // INVISIBLE rather than GONE keeps the row layout steady when calories are zero or below
        // or when the serving text is empty.
        cals.setVisibility(food.getMainCalories() > 0 ? View.VISIBLE : View.INVISIBLE);
        serving.setVisibility(TextUtils.isEmpty(food.getServing()) ? View.INVISIBLE : View.VISIBLE);

        lock.setVisibility(View.GONE);

        FontManager.applyMuseoSlab(title);
        FontManager.applyAsapRegular(desc);
        FontManager.applyAsapRegular(cals);
        FontManager.applyAsapRegular(serving);

        // Rows alternate colors by index: even positions such as 0 and 2 use bk_primary, and odd
        // ones such as 1 and 3 use white.
        convertView.setBackgroundColor(position % 2 == 1 ? Color.WHITE : context.getResources().getColor(R.color.bk_primary, context.getTheme()));
        return convertView;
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
                return FoodQuery.listFavoriteFoods(page);

            }

            protected void publishFoods(Pair<Boolean, List<Food>> foodsPair) {
                // A cancelled task must not append its page, or its rows would land after a newer
                // reload.
                if (isCancelled()) {
                    return;
                }

                foods.addAll(foodsPair.second);
                // nextPage is called before the listeners are notified and before the has-more
                // flag from foodsPair.first is reported.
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
