package com.ralsalix.android.app;

/**
 * Which nav bar screen is showing; titles and kids share one activity.
 */
public enum NavActivity {
    NORMAL,
    TITLES,
    KIDS
}
