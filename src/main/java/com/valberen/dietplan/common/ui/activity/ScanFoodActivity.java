/*
 * Looks up a food product by barcode, shows its nutrition label and saves it as a Food record with
 * a chosen point type. onCreate reads the barcode from the P_ID extra, deletes any stored Food
 * with that number, prepares the web view and calls lookupProduct. lookupProduct fetches and
 * parses the product off the main thread, then builds the Food and renders the label on the main
 * thread. The barcode, the parsed product and the current food are shared fields. The servings
 * picker rebuilds them, the barcode dialog starts a new lookup, and a point-type button saves the
 * food and opens FoodRecipeDetailActivity.
 */
package com.valberen.dietplan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.model.FoodEntry;
import com.valberen.dietplan.common.ui.model.MealDetail;
import com.valberen.dietplan.common.ui.model.Nutrient;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FileUtils;
import com.valberen.dietplan.common.util.MapValues;
import com.valberen.dietplan.common.util.SpoonacularClient;
import com.valberen.dietplan.common.web.webengine.WebEngine;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanFoodActivity extends BaseActivity {
    private WebEngine webEngine;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mask)
    View maskView;
    @BindView(R.id.error)
    View errorView;
    @BindView(R.id.error_msg)
    TextView errorMsgView;
    @BindView(R.id.fa_num_value)
    TextView servingsText;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.title)
    TextView titleView;
    private Food food;
    private FirebaseAnalytics analytics;
    private String barcode;
    private MealDetail product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_food);
        ButterKnife.bind(this);

        barcode = getStringExtra("P_ID");
        // finish() does not return from onCreate, so return explicitly to skip the setup below
        // for an empty barcode.
        if (TextUtils.isEmpty(barcode)) {
            finish();
            // The normal path sets analytics only after this branch, so it is fetched here
            // separately for the failure event.
            analytics = FirebaseAnalytics.getInstance(this);
            AnalyticsLogger.logEvent(analytics, "scan_food_fail", "scan_food");
            // barcode is null or empty at this point, so the message shows "null" or nothing in
            // place of the code.
            Toast.makeText(this, String.format("Food %s not exist!", barcode), Toast.LENGTH_LONG).show();
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(String.format("Barcode %s", barcode));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        // The toolbar arrow goes through goBack to onBackPressed, so it behaves like the system
        // back key.
        toolbar.setNavigationOnClickListener(this::goBack);

        analytics = FirebaseAnalytics.getInstance(this);
        // The mask covers the screen until showProduct or the error path hides it.
        maskView.setVisibility(View.VISIBLE);
        setupWebView();
        // Drop any previously stored food for this barcode before looking it up again
        food = FoodQuery.getFoodByNo(barcode);
        if (food != null) {
            food.delete();
            food = null;
        }
        lookupProduct();
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Requires food to be non-null, since its number is passed as P_ID. The finish call removes
     * this screen, so back from the detail screen does not return here.
     */
    private void openRecipeDetail() {
        Intent intent = new Intent(this, FoodRecipeDetailActivity.class);
        intent.putExtra("P_ID", food.getNo());
        intent.putExtra("P_FOOD_RECIPE", "food");
        intent.putExtra("P_ADS", Boolean.TRUE);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.blue)
    public void clickBlue() {
        recordPointType(getString(R.string.label_point_free));
    }

    @OnClick(R.id.smart_points)
    public void clickSmart() {
        recordPointType(getString(R.string.label_point_free));
    }

    @OnClick(R.id.plus)
    public void clickPlus() {
        recordPointType(getString(R.string.label_point_plus));
    }

    @OnClick(R.id.original)
    public void clickOriginal() {
        recordPointType(getString(R.string.label_point_original));
    }

    /**
     * The minimum is 0 and the sign toggle is hidden, so only non-negative values reach
     * onServingsChanged. A 0 scales every nutrient to 0.
     */
    @OnClick(R.id.btn_servings)
    public void clickServings() {

        NumberPickerBuilder npb = new NumberPickerBuilder();
        npb.setFragmentManager(getSupportFragmentManager());
        npb.setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(this::onServingsChanged);
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Only fullNumber is read; the other picker arguments are ignored. Each change rebuilds and
     * re-saves food through createFood, using the product field that parseProduct set.
     */
    private void onServingsChanged(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        if (product == null) {
            return;
        }
        // Example: a product with 110 calories per serving and a pick of 1.5 gives 165 calories,
        // and the text reads "1.5 x " followed by the serving size.
        double servings = fullNumber.doubleValue();
        food = createFood(product, servings);
        loadNutritionLabel(product, servings);
        servingsText.setText(String.format("%s x %s", String.valueOf(servings), product.getDescription()));
    }

    /**
     * food is set only after a successful lookup or a servings change. Without it the screen logs
     * a failure, shows a toast and closes.
     */
    @SuppressLint("StaticFieldLeak")
    private void recordPointType(String pointType) {
        if (food == null) {
            AnalyticsLogger.logEvent(analytics, "scan_food_fail", "scan_food");
            Toast.makeText(this, String.format("Food %s not exist!", barcode), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // initPoints is called before getPoints so the points are computed from the current
        // nutrients. The result is stored with the chosen type and the "custom" category, then
        // saved before the detail screen opens.
        food.initPoints();
        long pointValue = food.getPoints(this, pointType);
        food.setPointType(pointType);
        food.setCate("custom");
        food.setPoints(pointValue);
        food.save();

        openRecipeDetail();
        finish();
    }

    /**
     * Shows the mask and hides any earlier error, then runs the fetch on a background thread using
     * the barcode as it is at this call. Re-entering a barcode in the dialog calls this again.
     */
    @SuppressLint("StaticFieldLeak")
    private void lookupProduct() {
        maskView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        new AsyncTask<String, Object, MealDetail>() {

            @Override
            protected MealDetail doInBackground(String... strings) {
                String upc = strings[0];
                MealDetail product = null;
                try {
                    String productJson = SpoonacularClient.getProductByUpc(upc);
                    // parseProduct also assigns the product field, which onServingsChanged later
                    // reads on the main thread.
                    product = parseProduct(productJson);
                } catch (Exception ex) {
                    // Any network or parsing exception leaves product null, so the screen shows
                    // the not-found message instead of crashing.
                    ex.printStackTrace();
                }

                return product;
            }

            @Override
            protected void onPostExecute(MealDetail foodItem) {
                showProduct(foodItem);
            }

            protected void showProduct(MealDetail foodItem) {
                // If the task was cancelled, the views are left as they are.
                if (this.isCancelled()) {
                    return;
                }
                if (foodItem == null) {
                    AnalyticsLogger.logEvent(analytics, "scan_food_not_found", "scan_food");
                    maskView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorMsgView.setText(String.format("Can't find food with \nUPC code: %s", barcode));
                    return;
                }

                // The starting serving count is the value parseProduct stored with setSugar:
                // number_of_servings, or 1 when that is 0 or less. createFood saves the record at
                // once, so a point type can be chosen immediately.
                food = createFood(foodItem, foodItem.getSugar());
                // The image URL comes from the images list chosen in parseProduct. With no URL the
                // image view is hidden.
                if (TextUtils.isEmpty(food.getImage())) {
                    imageView.setImageResource(R.drawable.img_not_available);
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    Picasso.with(ScanFoodActivity.this).
                            load(food.getImage())
                            .placeholder(R.drawable.img_loading)
                            .into(imageView);
                }
                loadNutritionLabel(foodItem, foodItem.getSugar());
                titleView.setText(food.getName());
                servingsText.setText(String.format("%s x %s", String.valueOf(foodItem.getSugar()), foodItem.getDescription()));

                maskView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                AnalyticsLogger.logEvent(analytics, "scan_food_found", "scan_food");
            }
        }.execute(barcode);
    }

    /**
     * Reads the HTML template asset, fills a settings map scaled by servings and replaces the
     * ${config} placeholder with it as JSON. Any failure is only printed, so the previously shown
     * label stays in place.
     */
    private void loadNutritionLabel(MealDetail foodItem, double servings) {
        try {
            String template = FileUtils.readAssetText(this, "nutrition_label.html");

            // Settings for the nutrition label script, injected into the HTML template as JSON
            Map<String, Object> config = new HashMap<>();
            config.put("itemName", foodItem.getName());
            config.put("valueServingUnitQuantity", servings);
            config.put("valueServingSizeUnit", foodItem.getDescription());
            // Calories are scaled and then truncated to an int. For example, 110 × 1.5 = 165.0
            // becomes 165.
            config.put("valueCalories", (int) (foodItem.getTimestamp() * servings));
            // Fat calories are fat grams times 9. For example, 3.5 g × 2 servings × 9 = 63.
            config.put("valueFatCalories", (int) (foodItem.getSaturatedFat() * servings * 9.0));
            config.put("valueTotalFat", AppUtils.roundToOneDecimal(foodItem.getSaturatedFat() * servings));
            // Each getter here returns the nutrient that parseProduct stored through the matching
            // setter. For example, getSodium holds "Saturated Fat" and getCalories holds "Sodium".
            config.put("valueSatFat", AppUtils.roundToOneDecimal(foodItem.getSodium() * servings));
            config.put("valueTransFat", AppUtils.roundToOneDecimal(foodItem.getFat() * servings));
            config.put("valueCholesterol", AppUtils.roundToOneDecimal(foodItem.getCarbs() * servings));
            config.put("valueSodium", AppUtils.roundToOneDecimal(foodItem.getCalories() * servings));
            config.put("valueTotalCarb", AppUtils.roundToOneDecimal(foodItem.getProtein() * servings));
            config.put("valueFibers", AppUtils.roundToOneDecimal(foodItem.getIron() * servings));
            config.put("valueSugars", AppUtils.roundToOneDecimal(foodItem.getCalcium() * servings));
            config.put("valueProteins", AppUtils.roundToOneDecimal(foodItem.getFiber() * servings));
            config.put("ingredientList", foodItem.joinTitles());
            // The remaining keys are fixed display switches that pass through unchanged to the
            // label script in the template.
            config.put("allowCustomWidth", true);
            config.put("allowNoBorder", true);
            config.put("showServingUnitQuantity", false);
            config.put("showPolyFat", false);
            config.put("showMonoFat", false);
            config.put("showLegacyVersion", false);
            config.put("hideNotApplicableValues", true);
            config.put("naPolyFat", true);
            config.put("naMonoFat", true);
            config.put("naVitaminD", true);
            config.put("naPotassium_2018", true);
            config.put("naCalcium", true);
            config.put("naIron", true);
            config.put("naCaffeine", true);

            Gson gson = new GsonBuilder().create();
            String configStr = gson.toJson(config);
            String html = template.replace("${config}", configStr);

            // The asset base URL lets relative references in the template resolve against the
            // app's assets.
            webEngine.loadHtml("file:///android_asset/", html);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run before loadNutritionLabel, because webEngine stays null until here. onCreate calls
     * it before lookupProduct for that reason.
     */
    private void setupWebView() {
        WebView webView = findViewById(R.id.web_view);
        webEngine = new WebEngine(webView, this);
        webEngine.initialize();
    }

    /**
     * Any stored Food with the product's UPC is deleted first, so repeated serving changes replace
     * the record instead of adding copies. Nutrients are multiplied by servings. Example: servings
     * 2.0 with serving size "1 cup" gives the serving text "2.0 x (1 cup)".
     */
    private Food createFood(MealDetail foodItem, double servings) {
        Food food = FoodQuery.getFoodByNo(foodItem.getTitle());
        if (food != null) {
            food.delete();
        }

        food = new Food();
        food.setName(foodItem.getName());
        food.setNo(foodItem.getTitle());
        food.setCalories((int) (foodItem.getTimestamp() * servings));
        food.setProtein(AppUtils.roundToOneDecimal(foodItem.getFiber() * servings));
        food.setFat(AppUtils.roundToOneDecimal(foodItem.getSaturatedFat() * servings));
        food.setSatFat(AppUtils.roundToOneDecimal(foodItem.getSodium() * servings));
        food.setFiber(AppUtils.roundToOneDecimal(foodItem.getIron() * servings));
        food.setSugar(AppUtils.roundToOneDecimal(foodItem.getCalcium() * servings));
        food.setCarb(AppUtils.roundToOneDecimal(foodItem.getProtein() * servings));
        food.setServing(String.format("%s x (%s)", servings, foodItem.getDescription()));
        food.setImage(foodItem.getType());
        food.save();

        return food;
    }

    /**
     * Gson reads the JSON into a plain Map, so numbers arrive as doubles and missing keys are read
     * through MapValues. A response with no "title" key returns null, which showProduct treats as
     * not found.
     */
    private MealDetail parseProduct(String productJson) {
        try {
            Gson gson = new GsonBuilder().create();
            Map map = gson.fromJson(productJson, Map.class);

            product = new MealDetail();
            if (!map.containsKey("title")) {
                return null;
            }
            product.setName(MapValues.getString(map, "title"));
            product.setImage(MapValues.getString(map, "description"));
            product.setTitle(MapValues.getString(map, "upc"));
            double servings = MapValues.getDouble(map, "number_of_servings");
            product.setSugar(servings <= 0 ? 1 : servings);
            product.setDescription(MapValues.getString(map, "serving_size"));
            product.setPrice(MapValues.getDouble(map, "price"));

            // Use the second image when there are more than two, otherwise the last one
            List<String> images = (List) map.get("images");
            if (images != null && !images.isEmpty()) {
                // Examples: 1 image picks index 0, 2 images pick index 1 and 5 images pick index
                // 1.
                int index = images.size() > 2 ? 1 : images.size() - 1;
                String image = images.get(index);
                product.setType(image);
            }

            List<FoodEntry> ingredients = new ArrayList<>();
            product.setEntries(ingredients);
            // Only each ingredient's "name" is kept, stored as the entry's unit.
            List<Map> ingList = (List<Map>) map.get("ingredients");
            if (ingList != null) {
                for (Map ing : ingList) {
                    FoodEntry ingredient = new FoodEntry();
                    ingredient.setUnit(MapValues.getString(ing, "name"));
                    ingredients.add(ingredient);
                }
            }

            List<Nutrient> nutrients = new ArrayList<>();
            product.setNutrients(nutrients);
            Map nutritionData = (Map<String, List<Map>>) map.get("nutrition");
            if (nutritionData != null) {
                List<Map> nuList = (List<Map>) nutritionData.get("nutrients");
                if (nuList != null) {
                    for (Map nu : nuList) {
                        Nutrient nutrient = new Nutrient();
                        nutrient.parse(nu);
                        nutrients.add(nutrient);

                        // Names must match these labels exactly, including case. Other nutrients
                        // stay only in the nutrients list. If getName returns null, the string
                        // switch throws, and the catch below turns the whole result into null.
                        switch (nutrient.getName()) {
                            case "Calories":
                                // Calories are truncated to an int before they are stored.
                                product.setTimestamp((int) MapValues.getDouble(nu, "amount"));
                                break;
                            case "Fat":
                                product.setSaturatedFat(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Saturated Fat":
                                product.setSodium(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Trans Fat":
                                product.setFat(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Cholesterol":
                                product.setCarbs(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Sodium":
                                product.setCalories(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Carbohydrates":
                                product.setProtein(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Fiber":
                                product.setIron(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Sugar":
                                product.setCalcium(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Protein":
                                product.setFiber(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Vitamin A":
                                product.setTotalA(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Vitamin C":
                                product.setTotalB(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Vitamin D":
                                product.setTotalC(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Iron":
                                product.setTotalD(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Calcium":
                                product.setTotalE(MapValues.getDouble(nu, "amount"));
                                break;
                            case "Caffeine":
                                product.setTotalF(MapValues.getDouble(nu, "amount"));
                                break;
                        }
                    }
                }
            }

            // computeTotals() runs only after every field above is set.
            product.computeTotals();
        } catch (Exception ex) {
            ex.printStackTrace();
            product = null;
        }
        return product;
    }

    /**
     * The number input is used as the text barcode. OK starts a new lookup and Cancel shows the
     * not-found panel.
     */
    @OnClick(R.id.btn_search_barcode)
    public void showBarcode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Input barcode");
        final EditText inputView = new EditText(this);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setRawInputType(InputType.TYPE_CLASS_PHONE);
        builder.setView(inputView);

        builder.setPositiveButton(R.string.label_ok, (dialogInterface, which) -> onBarcodeEntered(dialogInterface, which, inputView));
        builder.setNegativeButton(R.string.label_cancel, this::onBarcodeDialogCancelled);

        builder.show();
    }

    /**
     * Non-empty input replaces the barcode and reruns the lookup. Empty input only shows a toast
     * and keeps the old barcode. The dialog is closed in both cases.
     */
    private void onBarcodeEntered(DialogInterface dialogInterface, int which, EditText inputView) {
        if (!TextUtils.isEmpty(inputView.getText())) {
            barcode = inputView.getText().toString().trim();
            lookupProduct();
        } else {
            Toast.makeText(this, "Barcode cannot be empty!", Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
    }

    /**
     * Cancelling shows the same not-found panel as a failed lookup, using the barcode currently
     * held.
     */
    private void onBarcodeDialogCancelled(DialogInterface dialogInterface, int which) {
        maskView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorMsgView.setText(String.format("Can't find food with \nUPC code: %s", barcode));
        dialogInterface.dismiss();
    }
}
