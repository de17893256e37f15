/*
 * Turns a Weight into a Gson JsonObject with a fixed set of property names. Most measurements are
 * read through getOriginValue with a Weight column constant, and the rest through their own
 * getters. Gson calls serialize, which casts the value and hands off to buildJsonObject.
 */
package com.valberen.dietplan.weight.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class WeightJsonSerializer implements JsonSerializer{
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Because of this cast, registering the serializer for any type other than Weight fails
        // here with a ClassCastException.
        return buildJsonObject((Weight) src, typeOfSrc, context);
    }

    /**
     * The keys mix camelCase and snake_case (rate_diet, rate_activity), so anything reading this
     * JSON must use these exact names.
     */
    public JsonElement buildJsonObject(Weight weight, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("weight",new JsonPrimitive(weight.getOriginValue(Weight.COL_WEIGHT)));

        jsonObject.add("weightMorning",new JsonPrimitive(weight.getOriginValue(Weight.COL_WEIGHT_MORNING)));
        jsonObject.add("weightNoon",new JsonPrimitive(weight.getOriginValue(Weight.COL_WEIGHT_NOON)));
        jsonObject.add("weightNight",new JsonPrimitive(weight.getOriginValue(Weight.COL_WEIGHT_NIGHT)));

        jsonObject.add("progress", new JsonPrimitive(weight.getOriginValue(Weight.COL_PROGRESS)));
        // dateAdded comes from its own getter rather than from a column lookup.
        jsonObject.add("dateAdded", new JsonPrimitive(weight.getDateAdded()));

        jsonObject.add("fat", new JsonPrimitive(weight.getOriginValue(Weight.COL_FAT)));
        jsonObject.add("waist", new JsonPrimitive(weight.getOriginValue(Weight.COL_WAIST)));
        jsonObject.add("wrist", new JsonPrimitive(weight.getOriginValue(Weight.COL_WRIST)));
        jsonObject.add("hip", new JsonPrimitive(weight.getOriginValue(Weight.COL_HIP)));
        // The forearm key is filled from COL_FOREAM.
        jsonObject.add("forearm", new JsonPrimitive(weight.getOriginValue(Weight.COL_FOREAM)));
        jsonObject.add("muscle", new JsonPrimitive(weight.getOriginValue(Weight.COL_MUSCLE)));

        jsonObject.add("rate_diet", new JsonPrimitive(weight.getRateDiet()));
        jsonObject.add("rate_activity", new JsonPrimitive(weight.getRateActivity()));
        jsonObject.add("bmr", new JsonPrimitive(weight.getBmr()));

        jsonObject.add("bust", new JsonPrimitive(weight.getOriginValue(Weight.COL_BUST)));
        jsonObject.add("chest", new JsonPrimitive(weight.getOriginValue(Weight.COL_CHEST)));

        jsonObject.add("belly", new JsonPrimitive(weight.getOriginValue(Weight.COL_BELLY)));
        jsonObject.add("thighs", new JsonPrimitive(weight.getOriginValue(Weight.COL_THIGHS)));

        // Diary is the only optional property: when it is null, the key is left out entirely
        // instead of being written as JSON null.
        if (weight.getDiary()!=null){
            jsonObject.add("diary", new JsonPrimitive(weight.getDiary()));
        }

        return jsonObject;
    }

}
