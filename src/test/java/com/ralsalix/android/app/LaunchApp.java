package com.ralsalix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a regular test (its name doesn't match surefire's includes); AppMain runs it. Launches the
 * manifest's launcher activity, follows the screens it hands on to until one stays, and prints
 * that screen with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() {
        TestSupport.freshStart();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RalsaLixApp.getInstance().getPackageName());
        ResolveInfo launcher = RalsaLixApp.getInstance().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        Activity screen = TestSupport.launch(main);
        for (Intent next = nextWithin(screen); next != null; next = nextWithin(screen)) {
            screen = TestSupport.launch(next);
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println(TestSupport.screenTexts(screen));
    }

    /** The screen the activity starts within two seconds (server answers included), or null. */
    private static Intent nextWithin(Activity from) {
        final Intent[] next = new Intent[1];
        final long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || System.currentTimeMillis() > end);
        return next[0];
    }
}
