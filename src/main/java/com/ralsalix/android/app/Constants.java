package com.ralsalix.android.app;

/**
 * App-wide state shared by the screens.
 */
public class Constants {

    /**
     * The nav bar mode last launched, read by BaseActivity to skip relaunching the same screen.
     */
    public static NavActivity NAV_ACTIVITY = NavActivity.NORMAL;

    private Constants() {
        // No instantiation
    }
}
