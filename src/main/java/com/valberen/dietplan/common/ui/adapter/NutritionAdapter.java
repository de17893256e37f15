/*
 * Parses one food's JSON record into nutrient rows for a RecyclerView and, alongside them, a Food
 * entity that callers read back with getFood. The constructor does all the parsing through parse,
 * which reads the JSON with Gson into a raw Map and pulls fields with MapValues. After that the
 * rows list does not change, and the adapter only binds it. Every row uses one layout and one
 * holder type.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NutritionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NutrientRow> rows = new ArrayList<>();
    private Food food;

    public NutritionAdapter(String json) {
        parse(json);
    }

    private void parse(String json) {
        rows.clear();
        Gson gson = new GsonBuilder().create();
        Map map = gson.fromJson(json, Map.class);
        Map nutrition;
        // Header fields are copied before the nutrition block is examined, so they are set even
        // when that block is missing.
        food = new Food();
        food.setName(MapValues.getString(map, "title"));
        food.setNo(String.valueOf(MapValues.getInt(map, "id")));
        food.setFoodGroup(MapValues.getString(map, "restaurantChain"));
        food.setServing(MapValues.getString(map, "servingSize"));

        if ((nutrition = (Map) map.get("nutrition")) != null) {
            //nutrients
            List nutrients = (List) nutrition.get("nutrients");
            // Returning here also skips the image step below, so the Food gets no image when the
            // nutrients list is absent.
            if (nutrients == null) return;
            for (Object n : nutrients) {
                String name = MapValues.getString((Map) n, "title");
                String amount = MapValues.getString((Map) n, "amount");
                String unit = MapValues.getString((Map) n, "unit");
                // Every entry becomes a display row whatever its title; for example, amount "12"
                // and unit "g" give the value "12 g".
                rows.add(new NutrientRow(name, String.format("%s %s", amount, unit)));
                // Only these seven exact, case-sensitive titles feed the Food; other nutrients are
                // shown but not stored.
                switch (name) {
                    case "Calories":
                        // The int cast drops the fraction, so an amount of 250.9 stores 250
                        // calories.
                        food.setCalories((int) MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Carbohydrates":
                        food.setCarb(MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Sugar":
                        food.setSugar(MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Saturated Fat":
                        food.setSatFat(MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Fat":
                        food.setFat(MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Protein":
                        food.setProtein(MapValues.getDouble((Map) n, "amount"));
                        break;
                    case "Fiber":
                        food.setFiber(MapValues.getDouble((Map) n, "amount"));
                        break;
                }
            }
        }
        try {
            List images = (List) map.get("images");
            if (images != null && images.size() > 0) {
                // The last image in the list is the one kept. The catch means an images field of
                // another type leaves the image unset without stopping the parse.
                food.setImage(images.get(images.size() - 1).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Food getFood() {
        return food;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_nutr, viewGroup, false);
        return new NutrientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NutrientRow r = rows.get(position);
        ((NutrientViewHolder) holder).titleView.setText(r.title);
        ((NutrientViewHolder) holder).valueView.setText(r.value);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so onBindViewHolder can cast every holder to
        // NutrientViewHolder.
        return 1;
    }

    class NutrientViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, valueView;

        NutrientViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            valueView = itemView.findViewById(R.id.value);
        }
    }

    /**
     * Holds one pre-formatted label and value pair, so binding does no formatting.
     */
    class NutrientRow {

        String title, value;

        NutrientRow(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

}
