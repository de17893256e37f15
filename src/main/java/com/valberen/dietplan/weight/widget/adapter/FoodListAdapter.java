/*
 * Supplies rows for a food search list. Each row shows name, description, calories and servings.
 * Foods flagged as recipes also get a cover image and up to two food-group tags shown in the
 * description slot. loadPage snapshots the keyword before starting its AsyncTask. loadTask is
 * cancelled whenever a new listing or page starts, so only the newest request appends.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.CalorieCalculator;
import com.valberen.dietplan.weight.widget.StyledText;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged food list. Page 1 is loaded synchronously by reload or search, and later pages are
 * appended by loadPage with the current keyword.
 */
public class FoodListAdapter extends BaseListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Loaded once in the constructor and applied to all four text views on every bind.
     */
    private Typeface typeface;

    @Override
    public Object getItem(int position){
        return getFood(position);
    }

    private List<Food> foods = new ArrayList<>();

    private String keyword;

    /**
     * Holds only the newest page request; starting another cancels it.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> loadTask;

    public FoodListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        typeface = AppUtils.getTypeface(context);
    }

    public void reloadFoods(){
        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }
        this.foods.clear();
        this.keyword = null;
        resetPage();
        // Page 1's list becomes the backing list, and later pages are added to it, so it must
        // accept additions.
        this.foods = FoodQuery.searchFoodPage(1, null).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public void search(String keyword) {
        // Blank input, for example " ", resets to the unfiltered list instead of searching.
        if(keyword == null || keyword.trim().length() == 0) {
            reloadFoods();
            return;
        }

        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }
        this.foods.clear();
        this.keyword = keyword;
        resetPage();
        this.foods = FoodQuery.searchFoodPage(1, keyword).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_food_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        TextView calories = (TextView) convertView.findViewById(R.id.calories);
        TextView servings = (TextView) convertView.findViewById(R.id.servings);
        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        // The cover starts hidden on every bind, so a reused recipe row does not keep its image.
        cover.setVisibility(View.GONE);


        Food f = foods.get(position);

        name.setText(f.getName());
        desc.setText(f.getDesc());
        // Plain rows show the description only when it is non-empty; recipe rows override this
        // below.
        desc.setVisibility(TextUtils.isEmpty(f.getDesc()) ? View.GONE : View.VISIBLE);

        // Calories are the raw value followed by " kCal", so a value of 250 gives "250 kCal".
        calories.setText(f.getCalories() + " kCal");
        servings.setText(f.getServing());

        // Only rows with category "L" and tag "R" get the cover and the tag treatment.
        if("L".equals(f.getCate()) && "R".equals(f.getTag())) {

            cover.setVisibility(View.VISIBLE);
            // The image URL is built from the food's number, and Picasso shows the placeholder
            // until it loads.
            String url = "http://recipes.example/recipe/images/image/"+f.getNo()+".png";
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .into(cover);

            // show up to two food group labels as styled tags
            CharSequence sp = "";
            System.out.println(f.getFoodGroup());
            if(!TextUtils.isEmpty(f.getFoodGroup())) {
                // Turning each "|" into "=" and dropping the first character splits "|12|7|3" into
                // [12, 7, 3]. The first character is dropped whatever it is.
                String group = f.getFoodGroup().replace("|", "=");
                String[] arr = group.substring(1, group.length()).split("=");
                sp = "";
                // Only the first two entries are looked up, and an entry with no label is skipped.
                // So with [12, 7, 3], where 12 has no label, only one tag shows even if 3 has one.
                for (int i = 0; i < 2 && i < arr.length; i++) {
                    String label = CalorieCalculator.getLabel(context, arr[i].trim());
                    if(!TextUtils.isEmpty(label)) {
                        // Each tag is preceded by three spaces and padded with two spaces on each
                        // side inside its styled span.
                        sp = TextUtils.concat(sp, "   ",
                                new StyledText.StyledTextBuilder()
                                        .setStyle(2)
                                        .setColor(Color.parseColor("#ffff8800"))
                                        .setText("  " + label + "  ")
                                        .setSize(24.0F)
                                        .build()
                                        .getText());
                    }
                }
            }

            System.out.println(sp);

            // If no tags were built, the description keeps its plain text from above.
            if(!TextUtils.isEmpty(sp)) {
                SpannableString spannableString = new SpannableString(sp);
                desc.setText(spannableString);
            }

            // Visibility follows the food-group string, so a non-empty group that yields no labels
            // still shows the plain description.
            desc.setVisibility(TextUtils.isEmpty(f.getFoodGroup()) ? View.GONE : View.VISIBLE);
        }

        name.setTypeface(typeface);
        desc.setTypeface(typeface);
        calories.setTypeface(typeface);
        servings.setTypeface(typeface);

        return convertView;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    public Food getFood(int position) {
        // Positions out of range yield null instead of throwing.
        return this.foods != null && this.foods.size() > position ? this.foods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the food records, so they stay tied to each food as pages are appended.
        return getFood(position).getId();
    }

    @Override
    public void updatePinnedSection(View view, int position, int sectionPosition) {

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

    }

    @Override
    protected synchronized void loadPage(int page) {
        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }

        // The keyword is copied before the task starts, so a later search does not change which
        // results this task fetches.
        final String query = this.keyword;
        this.loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Food>>>() {

            @Override
            protected Pair<Boolean, List<Food>> doInBackground(Integer... params) {
                return queryPage(params);
            }

            protected Pair<Boolean, List<Food>> queryPage(Integer... params) {
                return FoodQuery.searchFoodPage(params[0], query);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Food>> result) {
                publishResult(result);
            }

            protected void publishResult(Pair<Boolean, List<Food>> result) {
                // A superseded task returns here without appending, so results from an older
                // search never mix into the new list.
                if(isCancelled()) {
                    return;
                }

                foods.addAll(result.second);
                // The page counter advances only when a result is delivered; result.first picks
                // between the more-pages and no-more-pages notifications.
                nextPage();
                notifyDataSetChanged();
                if(result.first) {
                    notifyMayHaveMorePages();
                }else {
                    notifyNoMorePages();
                }
            }
        }.execute(page);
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
