package com.valberen.dietplan.weight.util;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.model.WeightJsonSerializer;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Cloud copy of the weight entries and the diary timeline. Weights live under
 * sync/<uid>/<yyyyMMdd> with the day as priority, holding the fields of WeightJsonSerializer in
 * stored units (kg, cm, percent).
 */
public class SyncHelper {

    private static final String[] WEIGHT_KEYS = {
            Weight.COL_WEIGHT, Weight.COL_WEIGHT_MORNING, Weight.COL_WEIGHT_NOON, Weight.COL_WEIGHT_NIGHT,
            Weight.COL_PROGRESS
    };
    private static final String[] MEASURE_KEYS = {
            Weight.COL_WAIST, Weight.COL_WRIST, Weight.COL_HIP, Weight.COL_FOREAM, Weight.COL_BUST,
            Weight.COL_CHEST, Weight.COL_BELLY, Weight.COL_THIGHS
    };
    private static final String[] PLAIN_KEYS = {
            Weight.COL_FAT, Weight.COL_MUSCLE, Weight.COL_BMR
    };

    /**
     * Writes the entry under the signed-in user's node of ref and marks it synced. Does nothing
     * when nobody is signed in.
     */
    public void upload(Weight weight, DatabaseReference ref) {
        String uid = FirebaseUtil.currentUserId();
        if (uid == null || weight == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        JsonElement json = new WeightJsonSerializer().buildJsonObject(weight, Weight.class, null);
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            values.put(entry.getKey(), value.isNumber() ? (Object) value.getAsDouble() : value.getAsString());
        }
        ref.child(uid).child(String.valueOf(weight.getDateAdded())).setValue(values, weight.getDateAdded());
        weight.setSync(1);
        weight.save();
    }

    /**
     * Stores one uploaded entry locally, replacing the fields of that day's entry when there is
     * one.
     */
    public void download(DataSnapshot snapshot) {
        long day = (long) number(snapshot, "dateAdded");
        if (day <= 0) {
            return;
        }
        Weight weight = WeightRepository.getByDate(day);
        if (weight == null) {
            weight = new Weight();
            weight.setDateAdded(day);
        }
        for (String key : WEIGHT_KEYS) {
            if (snapshot.hasChild(key)) {
                weight.setValue(key, UnitUtils.toDisplayWeight(number(snapshot, key)));
            }
        }
        for (String key : MEASURE_KEYS) {
            if (snapshot.hasChild(key)) {
                weight.setValue(key, UnitUtils.toDisplayMeasure(number(snapshot, key)));
            }
        }
        for (String key : PLAIN_KEYS) {
            if (snapshot.hasChild(key)) {
                weight.setValue(key, number(snapshot, key));
            }
        }
        if (snapshot.hasChild("rate_diet")) {
            weight.setRateDiet(number(snapshot, "rate_diet"));
        }
        if (snapshot.hasChild("rate_activity")) {
            weight.setRateActivity(number(snapshot, "rate_activity"));
        }
        if (snapshot.hasChild(Weight.COL_DIARY)) {
            weight.setDiary(FirebaseUtil.childValue(snapshot, Weight.COL_DIARY));
        }
        weight.setSync(1);
        weight.save();
    }

    /**
     * Saves a timeline diary entry as a local Image unless one with its key is already stored.
     */
    public void syncSnapshot(DataSnapshot snapshot) {
        if (ImageQuery.getImageByOid(snapshot.getKey()) == null) {
            Image.newInstance(snapshot).save();
        }
    }

    private static double number(DataSnapshot snapshot, String key) {
        String text = FirebaseUtil.childValue(snapshot, key);
        try {
            return text != null ? Double.parseDouble(text) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
