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
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: start, login (with the toolbar's membership label), password reset, register. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CoreStartLoginTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        prefs = RalsaLixApp.getInstance().getSharedPreferences();
    }

    private Intent startSplash() {
        return TestSupport.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void assertStays(Activity a, String message) {
        TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    private LoginActivity loginWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void launcherOpensLoginWithoutSavedUserAndHomeWithSavedToken() throws Exception {
        assertEquals(LoginActivity.class.getName(), target(startSplash()));

        String token = Injector.provideUserService().login(TestSupport.BASIC_USER, "password2").execute().body().getToken();
        prefs.edit().putString("currentUserId", "user-basic").putString("authToken", token).commit();
        assertEquals(MainActivity.class.getName(), target(startSplash()));
        assertEquals("user-basic", UserManager.getInstance().getCurrentUser().getId());
        assertEquals("BASIC", UserManager.getInstance().getMembershipLevel());
    }

    @Test
    public void refusedSavedTokenLogsOutAndOpensLogin() {
        prefs.edit().putString("currentUserId", "user-basic").putString("authToken", "expired").commit();
        assertEquals(LoginActivity.class.getName(), target(startSplash()));
        assertNull(prefs.getString("authToken", null));
        assertNull(prefs.getString("currentUserId", null));
    }

    @Test
    public void launcherWithoutNetworkOpensOfflineLibrary() {
        ConnectivityManager cm = (ConnectivityManager) RalsaLixApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = startSplash();
        assertEquals(OfflineActivity.class.getName(), target(next));
        assertEquals(2, next.getIntExtra("TAB_ID", -1));
    }

    @Test
    public void loginOpensHomeShowingFreeLevel() {
        Intent next = TestSupport.nextStarted(loginWith(TestSupport.FREE_USER, "password1"));
        assertEquals(MainActivity.class.getName(), target(next));
        assertTrue(prefs.getString("authToken", "").length() > 0);
        MainActivity home = TestSupport.launch(next);
        TextView level = home.findViewById(R.id.toolbar_member_info);
        assertEquals("FREE", level.getText().toString());
        assertTrue(level.isShown());
    }

    @Test
    public void basicMemberSeesCreditBalance() throws Exception {
        TestSupport.loginAs(TestSupport.BASIC_USER);
        MainActivity home = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), MainActivity.class));
        assertEquals("8", ((TextView) home.findViewById(R.id.toolbar_member_info)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        assertStays(loginWith(TestSupport.FREE_USER, ""), "Please enter your e-mail and password.");
        assertStays(loginWith(TestSupport.FREE_USER, "wrong"), "Wrong e-mail or password.");
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void passwordResetAsksForEmailAndReportsResult() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        RegisterActivity register = TestSupport.launch(TestSupport.nextStarted(login));
        type(register, R.id.register_username, "new@example.com");
        type(register, R.id.register_password, "secret9");
        type(register, R.id.register_password_confirm, "secret9");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(LoginActivity.class.getName(), target(TestSupport.nextStarted(register)));
        assertEquals("Registration complete. Please log in.", ShadowToast.getTextOfLatestToast());
        assertTrue(Injector.provideUserService().login("new@example.com", "secret9").execute().isSuccessful());

        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btn_switch_to_login).performClick();
        assertEquals(LoginActivity.class.getName(), target(TestSupport.nextStarted(register)));
    }

    @Test
    public void registerRefusesEmptyMismatchAndTakenEmail() {
        String[][] cases = {{"", "a", "a", "Please fill in every field."},
                {"x@example.com", "secret9", "secret8", "The passwords do not match."},
                {TestSupport.FREE_USER, "secret9", "secret9", "free@example.com is already registered."}};
        for (String[] c : cases) {
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(register, R.id.register_username, c[0]);
            type(register, R.id.register_password, c[1]);
            type(register, R.id.register_password_confirm, c[2]);
            register.findViewById(R.id.btn_register).performClick();
            assertStays(register, c[3]);
        }
    }
}
