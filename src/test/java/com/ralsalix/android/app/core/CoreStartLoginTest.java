/*
 * Tests for the app's entry flows: the splash screen's routing, the network monitor, login,
 * password reset and registration. setUp resets the app and caches its shared preferences. The
 * splash routes on the saved "currentUserId" and "authToken" and on connectivity: with no saved
 * user it goes to login, with a valid token to home, with a refused token to login after clearing
 * both keys, and with no network to the offline library. Form screens are driven through fill,
 * which builds the activity, types each text into its field and clicks the button. assertStays
 * then checks that a refused form leaves the user where they were.
 */
package com.ralsalix.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.LoginActivity;
import com.ralsalix.android.app.presentation.MainActivity;
import com.ralsalix.android.app.presentation.RegisterActivity;
import com.ralsalix.android.app.presentation.SplashActivity;
import com.ralsalix.android.app.services.ConnectionStateMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: start (and its network monitor), login (with the toolbar's membership label), password reset, register. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CoreStartLoginTest {

    /**
     * The app's preferences, where the splash reads, and the tests write, the saved user id and
     * token.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The preferences are taken only after the reset, so they belong to the fresh app state.
        TestSupport.freshStart();
        prefs = RalsaLixApp.getInstance().getSharedPreferences();
    }

    /** Simple class name of the screen the splash hands on to. */
    private String startSplash() {
        // setup() takes the splash through create, start and resume, so its routing decision has
        // been made before the started intent is read.
        return target(TestSupport.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    private static String target(Intent intent) {
        // The greedy regex keeps only what follows the last dot, leaving the bare class name.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Types the texts into the fields, in order, and clicks the button. */
    private static <T extends Activity> T fill(Class<T> screen, int button, int[] fields, String... texts) {
        // Fields and texts pair up by index, so there must be at least as many texts as fields;
        // extra texts are ignored.
        T a = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(texts[i]);
        }
        // The button is clicked only after every field has been filled.
        a.findViewById(button).performClick();
        return a;
    }

    private static LoginActivity login(String email, String password) {
        return fill(LoginActivity.class, R.id.btn_login, new int[]{R.id.login_email, R.id.login_password}, email, password);
    }

    private static RegisterActivity register(String... texts) {
        return fill(RegisterActivity.class, R.id.btn_register,
                new int[]{R.id.register_username, R.id.register_password, R.id.register_password_confirm}, texts);
    }

    private static void assertStays(Activity a, String message) {
        // Waits for the expected toast, then requires that no screen started and that the form did
        // not finish, which means the user stays on it.
        TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    private static String memberInfo(Intent toHome) {
        // Launches the home intent and reads the toolbar label: "FREE" for a free member, or the
        // credit balance, "8", for the basic member.
        return ((TextView) TestSupport.launch(toHome).findViewById(R.id.toolbar_member_info)).getText().toString();
    }

    @Test
    public void launcherOpensLoginWithoutSavedUserAndHomeWithSavedToken() throws Exception {
        // With freshly reset preferences there is no saved user, so the splash goes to login.
        assertEquals("LoginActivity", startSplash());
        // A real token from the stub server's login, so the splash's check accepts it.
        String token = Injector.provideUserService().login(TestSupport.BASIC_USER, "password2").execute().body().getToken();
        // commit() writes synchronously, so the values are stored before the second splash reads
        // them.
        prefs.edit().putString("currentUserId", "user-basic").putString("authToken", token).commit();
        assertEquals("MainActivity", startSplash());
        // The splash also restores the current user from the saved id.
        assertEquals("user-basic", UserManager.getInstance().getCurrentUser().getId());
    }

    @Test
    public void refusedSavedTokenLogsOutAndOpensLogin() {
        // The server refuses the token "expired"; the splash must then clear both saved keys, not
        // just leave them behind.
        prefs.edit().putString("currentUserId", "user-basic").putString("authToken", "expired").commit();
        assertEquals("LoginActivity", startSplash());
        assertNull(prefs.getString("authToken", null));
        assertNull(prefs.getString("currentUserId", null));
    }

    @Test
    public void launcherWithoutNetworkOpensOfflineLibrary() {
        ConnectivityManager cm = (ConnectivityManager) RalsaLixApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(splash);
        assertEquals("OfflineActivity", target(next));
        // TAB_ID 2 selects the offline tab, the third library tab.
        assertEquals(2, next.getIntExtra("TAB_ID", -1));
    }

    @Test
    public void losingOneOfTwoNetworksKeepsTheAppOnline() {
        ConnectionStateMonitor monitor = ConnectionStateMonitor.getInstance();
        // A second network with id 2, standing in for cellular.
        Network cellular = ShadowNetwork.newInstance(2);
        monitor.onAvailable(cellular);
        // The network freshStart brought up drops; cellular stays up
        monitor.onLost(null);
        // With cellular still up, the monitor reports a network and starts nothing.
        assertTrue(monitor.hasNetwork());
        assertNull(shadowOf(RalsaLixApp.getInstance()).getNextStartedActivity());
        monitor.onLost(cellular);
        assertFalse(monitor.hasNetwork());
        // Losing the last network starts the offline screen from the application context, not from
        // an activity.
        assertEquals("OfflineActivity", target(shadowOf(RalsaLixApp.getInstance()).getNextStartedActivity()));
    }

    @Test
    public void loginOpensHomeShowingFreeLevel() {
        Intent next = TestSupport.nextStarted(login(TestSupport.FREE_USER, "password1"));
        assertEquals("MainActivity", target(next));
        // A free user's toolbar shows the level name rather than a number.
        assertEquals("FREE", memberInfo(next));
    }

    @Test
    public void basicMemberSeesCreditBalance() throws Exception {
        TestSupport.loginAs(TestSupport.BASIC_USER);
        assertEquals("8", memberInfo(new Intent(RalsaLixApp.getInstance(), MainActivity.class)));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // An empty password gets the fill-in notice and a wrong one the credentials notice;
        // neither attempt may set a current user.
        assertStays(login(TestSupport.FREE_USER, ""), "Please enter your e-mail and password.");
        assertStays(login(TestSupport.FREE_USER, "wrong"), "Wrong e-mail or password.");
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void passwordResetAsksForEmailAndReportsResult() {
        // One login screen is reused; each pass opens a fresh reset dialog through the
        // forgot-password link and takes the latest dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case pairs an e-mail with the toast the reset must produce: one known account and
        // one unknown.
        for (String[] c : new String[][]{{TestSupport.FREE_USER, "Password reset instructions were sent to free@example.com."},
                {"nobody@example.com", "No account was found for nobody@example.com."}}) {
            login.findViewById(R.id.login_forgot_password).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.login_reset_email)).setText(c[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void registerThenLogInWithNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_switch_to_register).performClick();
        // The switch link starts the registration screen.
        assertEquals("RegisterActivity", target(TestSupport.nextStarted(login)));
        RegisterActivity register = register("new@example.com", "secret9", "secret9");
        // A successful registration returns to login with a confirmation toast.
        assertEquals("LoginActivity", target(TestSupport.nextStarted(register)));
        assertEquals("Registration complete. Please log in.", ShadowToast.getTextOfLatestToast());
        // Checked against the stub server: the new account must accept its password.
        assertTrue(Injector.provideUserService().login("new@example.com", "secret9").execute().isSuccessful());

        // A fresh registration screen, to test its link back to login on its own.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btn_switch_to_login).performClick();
        assertEquals("LoginActivity", target(TestSupport.nextStarted(register)));
    }

    @Test
    public void registerRefusesEmptyMismatchAndTakenEmail() {
        // The three refusals, in turn: an empty username, mismatched passwords and an e-mail
        // already taken.
        assertStays(register("", "a", "a"), "Please fill in every field.");
        assertStays(register("x@example.com", "secret9", "secret8"), "The passwords do not match.");
        assertStays(register(TestSupport.FREE_USER, "secret9", "secret9"), "free@example.com is already registered.");
    }
}
