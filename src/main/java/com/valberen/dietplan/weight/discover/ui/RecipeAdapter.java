/*
 * Lists the recipes of one category from the realtime database. loadRecipes attaches a child
 * listener to the first 50 children of the category, ordered by key. Each child holds Base64 text
 * that decodes to JSON, which is parsed into a map and appended with its key. getView shows the
 * name, an optional cover image and a meal-type tag taken from the "period" field. The caller can
 * pass a progress bar, which is hidden when the first recipe arrives.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.MealType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecipeAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> items = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Root for all recipe categories. The category id selects the child node.
     */
    private DatabaseReference recipesRef;
    /**
     * Set on the first loadRecipes call. Nothing in this class clears it, so each adapter starts
     * its query at most once.
     */
    private boolean loading = false;
    private Gson gson;
    private String categoryId;

    public RecipeAdapter(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        gson = new GsonBuilder().create();
        recipesRef = FirebaseUtil.prdRef("guide/recipes/premium");
    }

    /**
     * Appends without checking the key, keeping items and keys index-aligned, then notifies so the
     * list redraws.
     */
    public void addItem(Map<String, String> item, String key) {
        items.add(item);
        keys.add(key);
        this.notifyDataSetChanged();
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
        return getItemData(position);
    }

    public Map<String, String> getItemData(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void loadRecipes(final ProgressBar progressBar) {
        if (this.loading) {
            return;
        }

        this.loading = true;

        // Children under the category node are ordered by key and capped at 50. onChildAdded runs
        // once for each child delivered.
        recipesRef.child(categoryId)
                .orderByKey()
                .limitToFirst(50)
                .addChildEventListener(new ChildAddedListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                        try {
                            // The progress bar is optional. When it is null, the list simply
                            // appears without one.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // Each recipe is stored as Base64-encoded JSON
                            String json = dataSnapshot.getValue().toString();
                            // The snapshot value is read as text and decoded with the default
                            // Base64 flags into UTF-8 JSON. Malformed data throws, and the child
                            // is logged and skipped.
                            byte[] data = Base64.decode(json.getBytes("UTF-8"), Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            // Gson parses the JSON into a generic map, and getView reads the
                            // recipe's fields from it by name.
                            Map recipe = gson.fromJson(text, Map.class);

                            addItem(recipe, dataSnapshot.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.premium_list_recipe_item, parent, false);
        }

        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView tag = (TextView) convertView.findViewById(R.id.tag);
        Map item = getItemData(position);

        title.setText((CharSequence) item.get("name"));
        // A missing or empty cover hides the image, since TextUtils.isEmpty is true for null, and
        // no image request is made.
        cover.setVisibility(TextUtils.isEmpty((String) item.get("cover")) ? View.GONE : View.VISIBLE);

        if (cover.getVisibility() == View.VISIBLE) {
            String url = "http://media.example/recipe/" + item.get("cover");

            Picasso.with(context).load(url)
                    .placeholder(R.drawable.placeholder)
                    .into(cover);
        }

        // The period value is compared with the string form of each MealType constant. A value
        // that matches none hides the tag.
        String mealType = (String) item.get("period");

        // Visibility is set back to VISIBLE on each call because a recycled row may have hidden
        // the tag.
        tag.setVisibility(View.VISIBLE);
        if (String.valueOf(MealType.BREAKFAST).equals(mealType)) {
            tag.setText(context.getString(R.string.label_breakfast));
        } else if (String.valueOf(MealType.LUNCH).equals(mealType)) {
            tag.setText(context.getString(R.string.label_lunch));
        } else if (String.valueOf(MealType.SNACK).equals(mealType)) {
            tag.setText(context.getString(R.string.label_snack));
        } else if (String.valueOf(MealType.SNACK_MORNING).equals(mealType)) {
            tag.setText(context.getString(R.string.label_snack_morning));
        } else if (String.valueOf(MealType.SNACK_AFTERNOON).equals(mealType)) {
            tag.setText(context.getString(R.string.label_snack_afternoon));
        } else if (String.valueOf(MealType.DINNER).equals(mealType)) {
            tag.setText(context.getString(R.string.label_dinner));
        } else if (String.valueOf(MealType.DESSERT).equals(mealType)) {
            tag.setText(context.getString(R.string.label_dessert));
        } else if (String.valueOf(MealType.MAIN_COURSE).equals(mealType)) {
            tag.setText(context.getString(R.string.label_main_course));
        } else {
            tag.setVisibility(View.GONE);
        }

        return convertView;
    }
}
