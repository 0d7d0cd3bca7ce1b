package com.ralsalix.android.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app from its launcher against the stub server and prints what it shows:
 * mvn -B -q test-compile exec:java
 */
public class AppMain {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon main looper thread behind, so exec:java would never end.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
