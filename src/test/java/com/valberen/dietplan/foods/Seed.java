package com.valberen.dietplan.foods;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Test data: the Realtime Database replacement's content from a JSON resource, and the chosen program. */
public final class Seed {
    private Seed() {
    }

    /** Writes every leaf of the JSON resource into the in-memory database at its path. */
    public static void database(String resource) {
        try (Reader reader = new InputStreamReader(Seed.class.getClassLoader().getResourceAsStream(resource),
                StandardCharsets.UTF_8)) {
            write(FirebaseDatabase.getInstance().getReference(), new Gson().fromJson(reader, Map.class));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void write(DatabaseReference ref, Map<?, ?> node) {
        for (Map.Entry<?, ?> e : node.entrySet()) {
            if (e.getValue() instanceof Map) {
                write(ref.child(e.getKey().toString()), (Map<?, ?>) e.getValue());
            } else {
                ref.child(e.getKey().toString()).setValue(e.getValue());
            }
        }
    }

    static void program(Context context, int labelRes) {
        AppUtils.saveString(context, "PARAM_POINT_TYPE", context.getString(labelRes));
    }

    static void freeProgram(Context context) {
        program(context, R.string.label_point_free);
    }

    /** The text of a test resource, e.g. a replacement server's data. */
    static String resource(String name) {
        try (java.io.InputStream in = Seed.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
