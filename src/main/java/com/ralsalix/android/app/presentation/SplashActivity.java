package com.ralsalix.android.app.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher. Without a network it opens the offline library. Online, a saved user and token
 * are checked against the server: a valid token opens the home screen, a refused one logs out and
 * opens the login screen, as does no saved user. The library's "exit" starts this screen again to
 * return online, so every start runs the whole check.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "XXX:" + SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!isNetworkAvailable()) {
            Log.d(TAG, "No network, opening the offline library");
            startOffline();
            return;
        }

        SharedPreferences prefs = RalsaLixApp.getInstance().getSharedPreferences();
        String currentUserId = prefs.getString("currentUserId", null);
        String authToken = prefs.getString("authToken", null);

        if (currentUserId != null && authToken != null) {
            // Injector sends the saved token, so the server answers with the user it belongs to.
            Injector.provideUserService().getAuthenticatedUser().enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        UserManager.getInstance().setCurrentUser(response.body());
                        startNext(MainActivity.class);
                    } else {
                        // The token was refused (expired or revoked): forget it and ask again.
                        Log.d(TAG, "Saved token refused: " + response.code());
                        UserManager.getInstance().logout();
                        startNext(LoginActivity.class);
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // The server cannot be reached, so only the offline issues can be read.
                    Bugsnag.notify(t);
                    Log.e(TAG, "FAILURE: Authenticated User: " + t.toString());
                    startOffline();
                }
            });
        } else {
            startNext(LoginActivity.class);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the active network at once; the connection monitor only learns of it from its
     * callbacks, which come later.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void startOffline() {
        Intent intent = new Intent(this, OfflineActivity.class);
        intent.putExtra(LibraryActivity.TAB_ID, 2);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the screen in a fresh task, so screens left from an earlier start (such as the
     * library that restarted the app) are not kept behind it.
     */
    private void startNext(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
