/*
 * Holds one timeline entry, stored locally as an ActiveAndroid row in the Images table and copied
 * to the signed-in user's Firebase timeline. An entry can be a meal built from a Food, a photo,
 * diary text or another category from the constants. getCate corrects the category from the diary
 * text and photo fields, and saves the row when it changes it. saveWithSync and deleteWithSync
 * change the local row first and the remote copy second. sync writes the fields as a map of
 * strings, and newInstance reads the same keys back from a snapshot.
 */
package com.valberen.dietplan.weight.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.common.db.entity.Food;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.social.data.SocialRepository;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Table(name = "Images")
public class Image extends Model {
    /**
     * Category codes kept in the cate column and sent under the cate key; getCate can assign
     * CATE_DIARY and CATE_PHOTO by itself, and the meal constructor assigns CATE_MEAL.
     */
    public final static int CATE_MEAL = 1;
    public final static int CATE_CHALLENGE = 2;
    public final static int CATE_FITNESS = 3;
    public final static int CATE_PHOTO = 4;
    public final static int CATE_DIARY = 5;
    public final static int CATE_WEIGHT = 6;
    public final static int CATE_PHOTO_PROGRESS = 7;

    public Weight getWeightItem() {
        return weightItem;
    }

    public void setWeightItem(Weight weightItem) {
        this.weightItem = weightItem;
    }

    /**
     * Has no Column annotation, so ActiveAndroid does not persist it; it stays null on rows built
     * by newInstance unless a caller sets it.
     */
    private Weight weightItem;

    public Image() {
        super();
    }

    /**
     * This builds a meal entry. The calorie product is truncated by the long cast, so a product of
     * 307.5 is stored as 307.
     */
    public Image(double servingNum, Food food, long dateAdded, long mealPeriod) {
        super();
        // food must not be null because its getters are called directly; the food's own nutrition
        // values are copied unscaled, and only calorieCount is multiplied by servingNum.
        setTitle(food.getName());
        setCalorieCount((long) AppUtils.multiply(servingNum, food.getCalories()));
        setDateAdded(dateAdded);
        setMealPeriod(mealPeriod);

        setFoodServingNum(servingNum);
        setFoodNo(food.getNo());
        setFoodCalories(food.getCalories());
        setFoodProtein(food.getProtein());
        setFoodCarb(food.getCarb());
        setFoodFat(food.getFat());
        setFoodServings(food.getServing());
        setCate(CATE_MEAL);
    }

    public String getFoodServings() {
        return foodServings;
    }

    public void setFoodServings(String foodServings) {
        this.foodServings = foodServings;
    }

    public long getCalorieCount() {
        return calorieCount;
    }

    public void setCalorieCount(long calorieCount) {
        this.calorieCount = calorieCount;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public double getFoodServingNum() {
        return foodServingNum;
    }

    public void setFoodServingNum(double foodServingNum) {
        this.foodServingNum = foodServingNum;
    }

    public String getFoodNo() {
        return foodNo;
    }

    public void setFoodNo(String foodNo) {
        this.foodNo = foodNo;
    }

    public long getFoodCalories() {
        return foodCalories;
    }

    public void setFoodCalories(long foodCalories) {
        this.foodCalories = foodCalories;
    }

    public double getFoodProtein() {
        return foodProtein;
    }

    public void setFoodProtein(double foodProtein) {
        this.foodProtein = foodProtein;
    }

    public double getFoodCarb() {
        return foodCarb;
    }

    public void setFoodCarb(double foodCarb) {
        this.foodCarb = foodCarb;
    }

    public double getFoodFat() {
        return foodFat;
    }

    public void setFoodFat(double foodFat) {
        this.foodFat = foodFat;
    }

    public String getUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.imageUrl = url;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public double getWeight() {
        // The field holds storage units; the getter converts them to display units through
        // UnitUtils, and setWeight converts the other way before storing.
        return UnitUtils.toDisplayWeight(weight);
    }

    public void setWeight(double weight) {
        this.weight = UnitUtils.toStorageWeight(weight);
    }

    public double getSync() {
        return sync;
    }

    public void setSync(double timestamp) {
        this.sync = timestamp;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public long getTimeAdded() {
        return timeAdded;
    }

    public void setTimeAdded(long timeAdded) {
        this.timeAdded = timeAdded;
        // Also overwrites dateAdded with the day value derived from the timestamp, so a
        // setDateAdded call made afterwards wins and one made before is lost; newInstance depends
        // on this order.
        this.dateAdded = AppUtils.toDateValue(new Date(timeAdded));
    }

    public String getDateTimeFormat() {
        // Uses the full date and time when timeAdded is positive, falls back to the date alone
        // when only dateAdded is positive, and returns an empty string when both are 0.
        return timeAdded > 0 ? AppUtils.formatDateTime(new Date(timeAdded)) : dateAdded > 0 ? AppUtils.formatDate(dateAdded) : "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMealPeriod() {
        return mealPeriod;
    }

    public void setMealPeriod(long mealPeriod) {
        this.mealPeriod = mealPeriod;
    }

    /**
     * Not a plain getter: it may rewrite cate and write the row to the database with save(), so
     * calling it can persist unsaved changes. Diary text takes precedence, so an entry with cate
     * CATE_MEAL and non-empty diary becomes CATE_DIARY.
     */
    public long getCate() {
        if (!TextUtils.isEmpty(diary) && cate != CATE_DIARY) { // mark image with diary text as diary
            cate = CATE_DIARY;
            save();
        } else if ((!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(file)) && cate == 0) {
            cate = CATE_PHOTO;
            save();
        }

        return cate;
    }

    public void setCate(long cate) {
        this.cate = cate;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getDone() {
        return done;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public void saveWithSync() {
        try {
            // getCate runs first and may already save the row when it changes the category;
            // entries that end up as CATE_PHOTO then return here with no further save and no sync.
            if (getCate() == CATE_PHOTO) {
                return;
            } else {
                this.save();
            }
            // Reached only after the local save; sync itself returns at once when no user is
            // signed in.
            sync(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteWithSync() {
        // The local row is deleted before the remote copy and is not restored if the remote delete
        // fails. The remote delete needs the key that sync stored in oid, and a signed-in user.
        this.delete();

        try {
            if (!TextUtils.isEmpty(getOid()) && FirebaseUtil.isSignedIn()) {
                SocialRepository.deleteDiary(getOid());
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Pushes the entry to the current user's timeline under social/timeline/<uid>/diaries and
     * records the new key in oid; a null ref means the database root from FirebaseUtil.
     */
    public void sync(DatabaseReference ref) {
        if (!FirebaseUtil.isSignedIn()) {
            return;
        }
        try {
            if (ref == null) ref = FirebaseUtil.rootRef();

            // Every value is a string. cate, dateAdded and timeAdded are always written, while the
            // optional fields are left out when they are 0 or empty, so newInstance leaves those
            // at their defaults.
            Map<String, String> values = new HashMap<String, String>();
            // getCate may save the row here, before the push.
            values.put("cate", String.valueOf(getCate()));
            values.put("dateAdded", String.valueOf(dateAdded));
            values.put("timeAdded", String.valueOf(timeAdded));

            if (mealPeriod > 0) values.put("mealPeriod", String.valueOf(mealPeriod));
            if (!TextUtils.isEmpty(foodServings)) values.put("foodServings", foodServings);
            if (calorieCount > 0) values.put("calorieCount", String.valueOf(calorieCount));
            if (!TextUtils.isEmpty(foodNo)) values.put("foodNo", foodNo);
            if (foodCalories > 0) values.put("foodCalories", String.valueOf(foodCalories));
            if (foodCarb > 0) values.put("foodCarb", String.valueOf(foodCarb));
            if (foodFat > 0) values.put("foodFat", String.valueOf(foodFat));
            if (foodProtein > 0) values.put("foodProtein", String.valueOf(foodProtein));
            if (foodServingNum > 0) values.put("foodServingNum", String.valueOf(foodServingNum));
            if (logId > 0) values.put("logId", String.valueOf(logId));
            // The diary text and imageUrl are sent under the keys text and photo, which
            // newInstance reads back.
            if (!TextUtils.isEmpty(diary)) values.put("text", diary);
            if (!TextUtils.isEmpty(imageUrl)) values.put("photo", imageUrl);
            if (!TextUtils.isEmpty(reference)) values.put("reference", reference);
            if (!TextUtils.isEmpty(title)) values.put("title", title);

            if (done > 0) values.put("done", String.valueOf(done));

            long chartTimeAdded = 0;
            // time is AppUtils.toDate(dateAdded) in epoch milliseconds when dateAdded is set, and
            // the current time otherwise; newInstance uses it to fill dateAdded when that key
            // gives nothing.
            if (dateAdded > 0) chartTimeAdded = AppUtils.toDate(dateAdded).getTime();
            else chartTimeAdded = System.currentTimeMillis();
            values.put("time", String.valueOf(chartTimeAdded));
            values.put("uid", FirebaseUtil.currentUserId());

            // push() creates a new unique child on each call, so syncing the same entry twice adds
            // a second remote node, and oid keeps only the newest key.
            DatabaseReference lastRef = ref.child(   "social/timeline/" + FirebaseUtil.currentUserId() + "/diaries"  ).push();
            // The priority is the negated current time, so later pushes get smaller priorities and
            // come first when the list is ordered by priority.
            lastRef.setValue(values, 0 - System.currentTimeMillis());
            setOid(lastRef.getKey());

            // Saves locally so that the new oid is stored with the row.
            this.save();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Builds an unsaved Image from a timeline snapshot and uses the snapshot key as oid. Numbers
     * are parsed through Double and truncated with longValue, so both 5 and 5.0 read as 5. A value
     * that does not parse throws NumberFormatException to the caller.
     */
    public static Image newInstance(DataSnapshot snap) {
        Image image = new Image();
        image.setOid(snap.getKey());

        if (snap.hasChild("cate")) {
            Long cate = Double.valueOf(snap.child("cate").getValue().toString()).longValue();
            image.setCate(cate);
        }
        if (snap.hasChild("timeAdded")) {
            Long timeAdded = Double.valueOf(snap.child("timeAdded").getValue().toString()).longValue();
            // setTimeAdded also fills dateAdded, so it runs before the dateAdded key is read, and
            // that key wins when it is usable.
            image.setTimeAdded(timeAdded);
        }
        if (snap.hasChild("mealPeriod")) {
            Long mealPeriod = Double.valueOf(snap.child("mealPeriod").getValue().toString()).longValue();
            image.setMealPeriod(mealPeriod);
        }
        if (snap.hasChild("foodServings")) {
            String foodServings = snap.child("foodServings").getValue().toString();
            image.setFoodServings(foodServings);
        }
        if (snap.hasChild("calorieCount")) {
            long calorieCount = Double.valueOf(snap.child("calorieCount").getValue().toString()).longValue();
            image.setCalorieCount(calorieCount);
        }
        if (snap.hasChild("foodNo")) {
            String foodNo = snap.child("foodNo").getValue().toString();
            image.setFoodNo(foodNo);
        }
        if (snap.hasChild("foodCalories")) {
            long foodCalories = Double.valueOf(snap.child("foodCalories").getValue().toString()).longValue();
            image.setFoodCalories(foodCalories);
        }
        if (snap.hasChild("foodCarb")) {
            double foodCarb = Double.valueOf(snap.child("foodCarb").getValue().toString());
            image.setFoodCarb(foodCarb);
        }
        if (snap.hasChild("foodFat")) {
            double foodFat = Double.valueOf(snap.child("foodFat").getValue().toString());
            image.setFoodFat(foodFat);
        }
        if (snap.hasChild("foodProtein")) {
            double foodProtein = Double.valueOf(snap.child("foodProtein").getValue().toString());
            image.setFoodProtein(foodProtein);
        }
        if (snap.hasChild("foodServingNum")) {
            double foodServingNum = Double.valueOf(snap.child("foodServingNum").getValue().toString());
            image.setFoodServingNum(foodServingNum);
        }
        if (snap.hasChild("reference")) {
            String reference = snap.child("reference").getValue().toString();
            image.setReference(reference);
        }

        if (snap.hasChild("dateAdded")) {
            String dateStr = snap.child("dateAdded").getValue().toString();
            // Only strings of digits are accepted, so a value such as -3 or 1.5E7 is ignored, and
            // dateAdded keeps whatever timeAdded derived.
            if (!TextUtils.isEmpty(dateStr) && TextUtils.isDigitsOnly(dateStr))
                image.setDateAdded(Double.valueOf(dateStr).longValue());
        }
        if (snap.hasChild("photo")) {
            String photo = snap.child("photo").getValue().toString();
            image.setUrl(photo);
        }
        if (snap.hasChild("text")) {
            String text = snap.child("text").getValue().toString();
            image.setDiary(text);
        }
        if (snap.hasChild("title")) {
            String title = snap.child("title").getValue().toString();
            image.setTitle(title);
        }
        if (snap.hasChild("done")) {
            Long done = Double.valueOf(snap.child("done").getValue().toString()).longValue();
            image.setDone(done);
        }

        long timeAdded = 0;
        if (snap.hasChild("time")) {
            String timeStr = snap.child("time").getValue().toString();
            if (!TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr)) {
                timeAdded = Double.valueOf(timeStr).longValue();
            }
        }

        // This fallback applies only while dateAdded is still 0 after the keys above; with no
        // usable time key, dateAdded stays 0.
        if (image.getDateAdded() == 0 && timeAdded > 0) {
            image.setDateAdded(AppUtils.toDateValue(new Date(timeAdded)));
        }

        return image;
    }

    @Column(name = "title")
    private String title;

    /**
     * Remote photo url; this or file makes getCate mark an entry with no category as a photo.
     */
    @Column(name = "imageUrl")
    private String imageUrl;

    @Column(name = "oid")
    private String oid;

    @Column(name = "timeAdded")
    private long timeAdded;

    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "file")
    private String file;

    /**
     * Raw image bytes kept in the row; sync does not send them.
     */
    @Column(name = "image")
    private byte[] image;

    /**
     * Stored in storage units; read and write it through getWeight and setWeight so the conversion
     * is applied.
     */
    @Column(name = "weight")
    private double weight;

    @Column(name = "sync")
    private double sync;

    @Column(name = "diary")
    private String diary;

    @Column(name = "mealPeriod")
    private long mealPeriod;

    /**
     * 0 until it is set or derived by getCate.
     */
    @Column(name = "cate")
    private long cate;

    /**
     * Total calories of the entry; for meals built from a Food, this is the servings times the
     * food's calories, truncated.
     */
    @Column(name = "calorieCount")
    private long calorieCount;

    @Column(name = "logId")
    private long logId;

    /* food */
    @Column(name = "foodServingNum")
    private double foodServingNum;

    @Column(name = "foodNo")
    private String foodNo;

    @Column(name = "foodCalories")
    private long foodCalories;

    @Column(name = "foodProtein")
    private double foodProtein;

    @Column(name = "foodCarb")
    private double foodCarb;

    @Column(name = "foodFat")
    private double foodFat;

    @Column(name = "foodServings")
    private String foodServings;

    @Column(name = "status")
    private long status;

    @Column(name = "reference")
    private String reference;

    @Column(name = "done")
    private long done;
}
