package com.valberen.dietplan.host;

import com.chompthis.server.ChompServer;
import com.spoonacular.server.SpoonacularServer;

import example.foodsearch.server.FoodSearchServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command's main: starts the replacement servers of the web APIs on this machine and points
 * the app's settings at them, seeds the Realtime Database replacement, then runs AppSession under
 * Robolectric's JUnit runner with stdin attached.
 */
public class RunApp {
    public static void main(String[] args) throws IOException {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        String data = "src/test/resources/foods/";
        System.setProperty("spoonacular.base.url", new SpoonacularServer(read(data + "spoonacular.json")).start().getBaseUrl());
        System.setProperty("chompthis.base.url", new ChompServer(read(data + "chomp.json")).start().getBaseUrl());
        System.setProperty("foodsearch.base.url", new FoodSearchServer(read(data + "foodsearch.json")).start().getBaseUrl());
        if (System.getProperty("firebase.database.json") == null) {
            System.setProperty("firebase.database.json", Paths.get(data + "rtdb.json").toAbsolutePath().toString());
        }
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
