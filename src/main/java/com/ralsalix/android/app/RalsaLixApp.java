/*
 * Sets up process-wide services when the app starts and exposes the application through a static
 * accessor, so code without a Context, such as the network client's token lookup, can reach the
 * preferences file and the application context. onCreate stores the instance before any other
 * setup, so getInstance returns null only until the application has been created.
 */
package com.ralsalix.android.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.ralsalix.android.app.services.ConnectionStateMonitor;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: holds the shared preferences and starts error reporting, the font wrapper and
 * the network monitor.
 */
public class RalsaLixApp extends Application {

    private static RalsaLixApp instance;

    public static RalsaLixApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Reports go out only from the production release stage.
        Configuration config = new Configuration(getString(R.string.bugsnag_api_key));
        config.setReleaseStage(getString(R.string.bugsnag_release_stage));
        config.setNotifyReleaseStages(new String[]{"production"});
        // Automatic session tracking is off, so only errors and explicit notify calls produce
        // reports.
        config.setAutoCaptureSessions(false);
        Bugsnag.init(this, config);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/TradeGothicCondensed.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        ConnectionStateMonitor.getInstance().enable(this);
    }

    public SharedPreferences getSharedPreferences() {
        // Every caller reads and writes this one private file by this name, including the saved
        // auth token that the request interceptor reads.
        return getSharedPreferences("RalsaLixPrefs", Context.MODE_PRIVATE);
    }

    public Context getGlobalContext() {
        return getApplicationContext();
    }
}
