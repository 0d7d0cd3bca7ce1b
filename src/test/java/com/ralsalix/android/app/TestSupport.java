package com.ralsalix.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.model.UserToken;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.services.ConnectionStateMonitor;
import com.ralsalix.stub.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the tests: a fresh stub server state, fresh app singletons, the network the
 * host reports, a seeded login, and waiting on the main looper for answers from the server.
 */
public final class TestSupport {

    public static final String FREE_USER = "free@example.com";
    public static final String BASIC_USER = "basic@example.com";
    public static final String UNLIMITED_USER = "unlimited@example.com";

    private TestSupport() {
    }

    /** Starts the stub server once, restores its seed, clears the app's singletons and brings the network up. */
    public static void freshStart() {
        settleCallsInFlight();
        StubServer.start();
        StubServer.reset();
        for (String name : new String[]{"managers.UserManager", "managers.BookshelfManager", "managers.RatingManager",
                "managers.SwipeGroupsManager", "managers.OfflineManager", "managers.ReaderHistoryManager",
                "managers.ReaderAccessManager", "managers.ParentalControlsManager", "services.ConnectionStateMonitor"}) {
            setStatic("com.ralsalix.android.app." + name, "instance", null);
        }
        Constants.NAV_ACTIVITY = NavActivity.NORMAL;
        networkUp();
    }

    /**
     * Lets the server calls an earlier test left running answer now, while the singletons they
     * report to still exist.
     */
    public static void settleCallsInFlight() {
        try {
            Field field = Injector.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            retrofit2.Retrofit retrofit = (retrofit2.Retrofit) field.get(null);
            if (retrofit != null) {
                final okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
                waitFor(() -> dispatcher.runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the host does when a network comes up: the monitor's callback fires. */
    public static void networkUp() {
        ConnectionStateMonitor.getInstance().onAvailable(null);
    }

    public static String passwordOf(String email) {
        return FREE_USER.equals(email) ? "password1" : BASIC_USER.equals(email) ? "password2" : "password3";
    }

    /** Logs a seeded user in against the stub server, as LoginActivity leaves the app. */
    public static User loginAs(String email) throws Exception {
        UserToken token = Injector.provideUserService().login(email, passwordOf(email)).execute().body();
        RalsaLixApp.getInstance().getSharedPreferences().edit().putString("authToken", token.getToken()).commit();
        User user = Injector.provideUserService().getAuthenticatedUser().execute().body();
        UserManager.getInstance().setCurrentUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity an intent names, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Texts of the view tree and of the dialog last shown, if it is showing. */
    public static String screenTexts(Activity activity) {
        String shown = texts(activity.getWindow().getDecorView());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown += texts(dialog.getWindow().getDecorView());
        }
        return shown;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
