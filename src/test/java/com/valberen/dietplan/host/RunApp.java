/*
 * Starts local servers for each web API the app calls, points the app at them, then runs
 * AppSession and exits with its result. Each server is built from JSON kept under stubs/ and
 * started, and its base URL is written to a system property. Withings and Fitbit are filled with
 * readings from their JSON before they start. Every property, including the Realtime Database seed
 * path, is set before JUnitCore runs AppSession, so the app reads these addresses when the session
 * begins. The process exits with status 0 only when AppSession passes every test.
 */
package com.valberen.dietplan.host;

import com.chompthis.server.ChompServer;
import com.fitbit.server.FitbitServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spoonacular.server.SpoonacularServer;
import com.withings.server.WithingsServer;

import example.files.server.EbookFileServer;
import example.fooddb.server.FoodFileServer;
import example.foodsearch.server.FoodSearchServer;
import example.mealplans.server.MealPlansServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The start command's main: starts the replacement servers of the web APIs on this machine with the data kept
 * beside them in stubs/ and points the app's settings at them, seeds the Realtime Database replacement, then
 * runs AppSession under Robolectric's JUnit runner with stdin attached.
 */
public class RunApp {
    /**
     * The session ends the process with its status; should its thread die instead, the replacement servers' threads
     * would keep the process alive: the cause is told and the session ends with status 1.
     */
    public static void main(String[] args) {
        try {
            session();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        } finally {
            // Any installed security manager is removed first, so its exit check cannot throw and
            // leave the process running.
            if (System.getSecurityManager() != null) System.setSecurityManager(null);
            System.exit(1);
        }
    }

    private static void session() throws IOException {
        // Defaults to false only when unset, so a value given with -D on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // start() binds the server before getBaseUrl() is read, so the property always holds a
        // live address.
        System.setProperty("spoonacular.base.url", new SpoonacularServer(read("stubs/com/spoonacular/server/spoonacular.json")).start().getBaseUrl());
        System.setProperty("chompthis.base.url", new ChompServer(read("stubs/com/chompthis/server/chomp.json")).start().getBaseUrl());
        System.setProperty("foodsearch.base.url", new FoodSearchServer(read("stubs/example/foodsearch/server/foodsearch.json")).start().getBaseUrl());
        System.setProperty("mealplans.base.url", new MealPlansServer().addPlans(read("stubs/example/mealplans/server/mealplans.json")).start().getBaseUrl());
        // One file server serves the ebook folder and the recipe pages built from the food-search
        // JSON, so both properties below get the same base URL.
        String files = new EbookFileServer().putFolder(Paths.get("stubs/example/files/server/files"))
                .putRecipePages(read("stubs/example/foodsearch/server/foodsearch.json")).start().getBaseUrl();
        System.setProperty("ebooks.base.url", files);
        System.setProperty("recipes.base.url", files);
        System.setProperty("fooddb.base.url", new FoodFileServer(new File("stubs/example/fooddb/server/files")).start().getBaseUrl());

        // withings.json must hold consumerKey, consumerSecret, userId and a weighIns array; a
        // missing key fails here with an exception.
        JsonObject w = JsonParser.parseString(read("stubs/com/withings/server/withings.json")).getAsJsonObject();
        WithingsServer withings = new WithingsServer(w.get("consumerKey").getAsString(), w.get("consumerSecret").getAsString(), w.get("userId").getAsString());
        for (JsonElement e : w.getAsJsonArray("weighIns")) {
            JsonObject m = e.getAsJsonObject();
            // Each weigh-in is dated 08:00 local time on its "day" and stored as epoch seconds.
            // "fat" is optional and passes null when absent.
            withings.addWeighIn(LocalDate.parse(m.get("day").getAsString()).atTime(8, 0).atZone(ZoneId.systemDefault()).toEpochSecond(),
                    m.get("kg").getAsDouble(), m.has("fat") ? m.get("fat").getAsDouble() : null);
        }
        // The one URL serves both the OAuth and the API endpoints.
        String withingsUrl = withings.start();
        System.setProperty("withings.oauth.url", withingsUrl);
        System.setProperty("withings.api.url", withingsUrl);
        JsonObject f = JsonParser.parseString(read("stubs/com/fitbit/server/fitbit.json")).getAsJsonObject();
        FitbitServer fitbit = new FitbitServer(f.get("accessToken").getAsString());
        // Each entry in the "weights" object becomes one reading: its key is passed as-is and its
        // value is read as a double.
        f.getAsJsonObject("weights").entrySet().forEach(e -> fitbit.addWeight(e.getKey(), e.getValue().getAsDouble()));
        String fitbitUrl = fitbit.start();
        System.setProperty("fitbit.api.url", fitbitUrl);
        System.setProperty("fitbit.auth.url", fitbitUrl);

        // A database path given on the command line wins. Otherwise the seed file is made
        // absolute, so it resolves the same way from any later working directory.
        if (System.getProperty("firebase.database.json") == null) {
            System.setProperty("firebase.database.json", Paths.get("stubs/com/google/firebase/database/rtdb.json").toAbsolutePath().toString());
        }
        Result result = new JUnitCore().run(AppSession.class);
        // Only failure traces are printed. The exit status below carries the overall result, and
        // this exit ends the process before main's finally block runs.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String read(String path) throws IOException {
        // Reads the whole file as UTF-8, relative to the working directory.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
