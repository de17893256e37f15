package com.valberen.dietplan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's main: runs AppSession under Robolectric's JUnit runner, with stdin attached. */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
