/*
 * Reads and writes two parental-control settings, an on/off flag and an age limit, in the app's
 * shared preferences. The singleton holds no state of its own, so every call goes straight to
 * preferences. A missing flag reads as false and a missing age limit as 0.
 */
package com.ralsalix.android.app.managers;

import android.content.SharedPreferences;

import com.ralsalix.android.app.RalsaLixApp;

public class ParentalControlsManager {

    private static final String TAG = ParentalControlsManager.class.getSimpleName();
    private static ParentalControlsManager instance;

    private ParentalControlsManager() {
        // No instantiation
    }

    public static synchronized ParentalControlsManager getInstance() {
        if (instance == null) {
            instance = new ParentalControlsManager();
        }
        return instance;
    }

    public boolean getParentalControlsStatus() {

        // The contains check gives the same result as the default alone: a missing key yields
        // false either way.
        return RalsaLixApp.getInstance().getSharedPreferences().contains("parentalControlsStatus") ?
                RalsaLixApp.getInstance().getSharedPreferences().getBoolean("parentalControlsStatus", false) : false;
    }

    public void toggleParentalControls(boolean isActive) {

        SharedPreferences.Editor editor = RalsaLixApp.getInstance().getSharedPreferences().edit();
        editor.putBoolean("parentalControlsStatus", isActive);
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value, since SharedPreferences updates its in-memory copy first.
        editor.apply();
    }

    public int getParentalControlsAgeLimit() {

        // As with the status flag, a missing key gives 0 whether or not contains is checked.
        return RalsaLixApp.getInstance().getSharedPreferences().contains("parentalControlsAgeLimit") ?
                RalsaLixApp.getInstance().getSharedPreferences().getInt("parentalControlsAgeLimit", 0) : 0;
    }

    public void setParentalControlsAgeLimit(int ageLimit) {

        SharedPreferences.Editor editor = RalsaLixApp.getInstance().getSharedPreferences().edit();
        editor.putInt("parentalControlsAgeLimit", ageLimit);
        editor.apply();
    }
}
