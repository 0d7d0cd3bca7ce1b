/*
 * Robolectric tests that open the home screen as a logged-in user and drive its drawer, toolbar,
 * bottom nav buttons and popup lists. Each test checks the screen it starts by reading the started
 * intent's component and extras. openHome must run before any of the helpers drawer, click and
 * next, because all three read the shared `home` field that it sets. Popups are not reachable
 * through the activity, so popupList pulls the newest window's root view out of
 * WindowManagerGlobal by reflection. The tutorial test is the exception: it launches
 * TutorialActivity directly, without a login.
 */
package com.ralsalix.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.MainActivity;
import com.ralsalix.android.app.presentation.utilities.TutorialActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 and 7: logout, drawer, toolbar, nav bar, library popup and monthly access list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CoreNavigationTest {

    /**
     * Null until openHome runs; the helpers dereference it without a check.
     */
    private MainActivity home;

    /**
     * The order matters: the reset comes first, then the login, and only then the launch, so the
     * activity starts with the new user already current.
     */
    private void openHome(String email) throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs(email);
        home = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), MainActivity.class));
    }

    /** The next screen started, checked by its simple class name. */
    private Intent next(String screen) {
        // getShortClassName can carry a package prefix, so the greedy regex drops everything up to
        // the last dot; for example ".presentation.LoginActivity" becomes "LoginActivity".
        Intent next = TestSupport.nextStarted(home);
        assertEquals(screen, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return next;
    }

    /**
     * performIdentifierAction runs the item's selection handler as a tap would, without opening
     * the drawer; 0 means no flags.
     */
    private void drawer(int itemId) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    private void click(int id) {
        // findViewById gives null for an id missing from the layout, so a wrong id fails here with
        // a NullPointerException.
        home.findViewById(id).performClick();
    }

    /** The list of the popup window shown last, found among the window manager's views. */
    private static ListView popupList() throws Exception {
        // WindowManagerGlobal is hidden API, so both the class and its private mViews list of
        // window root views are reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // getInstance is static, hence invoke(null).
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        // The last root added is taken as the most recently shown popup.
        View v = (View) roots.get(roots.size() - 1);
        // The descent follows only first children, so each level down to the list must be a
        // ViewGroup; any other view stops it with a ClassCastException.
        while (!(v instanceof ListView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return (ListView) v;
    }

    @Test
    public void logoutFromDrawerAsksThenOpensLogin() throws Exception {
        // Uses the basic user so that logging out can be seen to drop the membership level back to
        // "FREE".
        openHome(TestSupport.BASIC_USER);
        drawer(R.id.nav_logout);
        assertTrue(TestSupport.screenTexts(home).contains("This will logout you out."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Login opens in a cleared task: no screen of the logged-out user stays behind it.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags ignores any other flags the intent carries.
        assertEquals(clearTask, next("LoginActivity").getFlags() & clearTask);
        assertNull(UserManager.getInstance().getCurrentUser());
        // Logout must also remove the saved token, or the splash screen would restore the session
        // on the next launch.
        assertNull(RalsaLixApp.getInstance().getSharedPreferences().getString("authToken", null));
        assertEquals("FREE", UserManager.getInstance().getMembershipLevel());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        openHome(TestSupport.FREE_USER);
        drawer(R.id.nav_home);
        // Choosing Home while already on the home screen starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer(R.id.nav_tutorial);
        next("TutorialActivity");
        drawer(R.id.nav_parental_controls);
        next("ParentalControlsActivity");
        drawer(R.id.action_show_library);
        next("BookshelfActivity");
        drawer(R.id.nav_faq);
        // FAQ, privacy and terms all open WebViewerActivity; FAQ is told apart by its "title"
        // extra and the other two by "WEB_ACTION".
        assertEquals("FAQ", next("WebViewerActivity").getStringExtra("title"));
        drawer(R.id.nav_privacy);
        assertEquals("privacy", next("WebViewerActivity").getStringExtra("WEB_ACTION"));
        drawer(R.id.nav_terms);
        assertEquals("terms", next("WebViewerActivity").getStringExtra("WEB_ACTION"));
        for (int item : new int[]{R.id.nav_help, R.id.nav_feedback}) {
            drawer(item);
            // Help and feedback are checked by their action rather than through next, which reads
            // the intent's component.
            assertEquals(Intent.ACTION_SENDTO, TestSupport.nextStarted(home).getAction());
        }
    }

    @Test
    public void tutorialShowsHowToAndCloses() {
        // No login here: the tutorial is reachable without a user.
        TestSupport.freshStart();
        TutorialActivity tutorial = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), TutorialActivity.class));
        assertTrue(TestSupport.screenTexts(tutorial).contains("Read an issue"));
        tutorial.findViewById(R.id.fullscreen_back_button).performClick();
        // The back button finishes the tutorial instead of starting another screen.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void toolbarAndNavBarNavigate() throws Exception {
        openHome(TestSupport.FREE_USER);
        click(R.id.toolbar_logo);
        assertNull(shadowOf(home).getNextStartedActivity());
        click(R.id.toolbar_search);
        next("SearchActivity");
        click(R.id.nav_button_title);
        next("TitlesActivity");
        click(R.id.nav_button_kids);
        // The kids button opens the same TitlesActivity as the titles button and differs only by
        // FILTER_TYPE "kids".
        assertEquals("kids", next("TitlesActivity").getStringExtra("FILTER_TYPE"));
        click(R.id.nav_button_publisher);
        next("PublishersActivity");
        click(R.id.nav_button_free);
        next("FreeIssuesActivity");
        click(R.id.nav_button_back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void libraryMenuOpensEachLibraryTab() throws Exception {
        openHome(TestSupport.FREE_USER);
        // Index i names the screen at popup position i, and that screen must get TAB_ID i; for
        // example position 2 should give OfflineActivity with TAB_ID 2.
        String[] tabs = {"BookshelfActivity", "CustomListsActivity", "OfflineActivity"};
        for (int tab = 0; tab < 3; tab++) {
            // The popup is opened again on each pass so that popupList finds it as the newest
            // window.
            click(R.id.toolbar_library);
            ListView list = popupList();
            // A null view is accepted; the list's own item id for that position is passed so the
            // click listener sees real values.
            list.performItemClick(null, tab, list.getItemIdAtPosition(tab));
            // The default of -1 makes a missing TAB_ID fail even for tab 0.
            assertEquals(tab, next(tabs[tab]).getIntExtra("TAB_ID", -1));
        }
    }

    @Test
    public void monthlyAccessListOpensReadIssue() throws Exception {
        openHome(TestSupport.BASIC_USER);
        click(R.id.toolbar_member_info);
        ListView list = popupList();
        // The basic user's monthly access list holds exactly two rows.
        assertEquals(2, list.getAdapter().getCount());
        // getView with no convertView builds row 1 fresh, so its texts can be read without
        // scrolling.
        assertTrue(TestSupport.texts(list.getAdapter().getView(1, null, list)).contains("Midnight Harbor: Fog"));
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // The reader gets the chosen issue as a serialized IssueType under "issue".
        assertEquals("issue08", ((IssueType) next("ReaderActivity").getSerializableExtra("issue")).getIssueId());
    }
}
