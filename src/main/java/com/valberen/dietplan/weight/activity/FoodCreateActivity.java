/*
 * A form that creates or edits one Food row. onCreate loads the row named by PARAM_ID and copies
 * its fields into the inputs; without a matching row, food stays null. save checks the name and
 * calories, fills every field from the inputs, writes the row and closes. The food field links the
 * two steps: an edit saves back into the row that was loaded, and a create builds a new row only
 * at save time.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.activeandroid.Model;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.UUID;

/**
 * Creates a food of your own, or edits the food whose id comes in PARAM_ID. Name and calories are
 * required; protein, carbs and fat are optional grams. New foods get category "C" (custom), which
 * the food-database imports never delete. The food list re-reads its rows when it resumes.
 */
public class FoodCreateActivity extends BaseActivity {

    private EditText nameText;
    private EditText servingText;
    private EditText caloriesText;
    private EditText proteinText;
    private EditText carbText;
    private EditText fatText;
    /**
     * Null until an existing row is loaded or save creates one; save always writes through this
     * field.
     */
    private Food food;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_create);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_food);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameText = (EditText) findViewById(R.id.food_name);
        servingText = (EditText) findViewById(R.id.food_serving);
        caloriesText = (EditText) findViewById(R.id.food_calories);
        proteinText = (EditText) findViewById(R.id.food_protein);
        carbText = (EditText) findViewById(R.id.food_carb);
        fatText = (EditText) findViewById(R.id.food_fat);
        Button saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // getLongExtra is only called when the extra is present, so a plain create never looks up
        // a row.
        Long id = getIntent().hasExtra("PARAM_ID") ? getLongExtra("PARAM_ID") : null;
        if (id != null) {
            // An id with no matching row leaves food null, so the form stays empty and save
            // creates a new food.
            food = Model.load(Food.class, id);
        }
        if (food != null) {
            nameText.setText(food.getName());
            servingText.setText(food.getServing());
            caloriesText.setText(String.valueOf(food.getCalories()));
            proteinText.setText(String.valueOf(food.getProtein()));
            carbText.setText(String.valueOf(food.getCarb()));
            fatText.setText(String.valueOf(food.getFat()));
        }
    }

    private void save() {
        String name = nameText.getText().toString().trim();
        Long calories = parseLong(caloriesText.getText().toString());
        // Calories must parse as a number: "12.6" becomes 13, while "" or "abc" stops the save
        // with a message.
        if (TextUtils.isEmpty(name) || calories == null) {
            Toast.makeText(this, R.string.msg_data_empty, Toast.LENGTH_LONG).show();
            return;
        }
        // Category and number are set only for a new food, so an edit keeps the row's existing
        // ones.
        if (food == null) {
            food = new Food();
            food.setCate("C");
            // The picker finds a food by its number, as the points side numbers its own foods.
            food.setNo(UUID.randomUUID().toString());
        }
        food.setName(name);
        food.setServing(servingText.getText().toString().trim());
        food.setCalories(calories);
        // The optional macros fall back to 0, so an empty protein box saves 0 grams.
        food.setProtein(parseDouble(proteinText.getText().toString()));
        food.setCarb(parseDouble(carbText.getText().toString()));
        food.setFat(parseDouble(fatText.getText().toString()));
        food.save();

        Toast.makeText(this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private static Long parseLong(String text) {
        try {
            // Rounds to the nearest whole calorie: 12.5 gives 13 and 12.4 gives 12.
            return Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            // Returns null rather than 0, so save can tell an unreadable entry from a real zero.
            return null;
        }
    }

    /**
     * Blank or unreadable input counts as 0.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
