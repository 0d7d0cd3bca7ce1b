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

import com.ralsalix.android.app.Constants;
import com.ralsalix.android.app.NavActivity;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.LoginActivity;
import com.ralsalix.android.app.presentation.MainActivity;
import com.ralsalix.android.app.presentation.free.FreeIssuesActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;
import com.ralsalix.android.app.presentation.publishers.PublishersActivity;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.presentation.search.SearchActivity;
import com.ralsalix.android.app.presentation.titles.TitlesActivity;
import com.ralsalix.android.app.presentation.utilities.ParentalControlsActivity;
import com.ralsalix.android.app.presentation.utilities.TutorialActivity;
import com.ralsalix.android.app.presentation.utilities.WebViewerActivity;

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

    private MainActivity home;

    private void openHome(String email) throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs(email);
        home = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), MainActivity.class));
    }

    private Intent next() {
        return TestSupport.nextStarted(home);
    }

    private void assertNext(Class<?> screen, String extra, Object value) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, next.getExtras().get(extra));
        }
    }

    private void drawer(int itemId) {
        NavigationView nav = home.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The list of the popup window shown last, found among the window manager's views. */
    private static ListView popupList() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return find((View) roots.get(roots.size() - 1));
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void logoutFromDrawerAsksThenOpensLogin() throws Exception {
        openHome(TestSupport.FREE_USER);
        drawer(R.id.nav_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.screenTexts(home).contains("This will logout you out."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNext(LoginActivity.class, null, null);
        assertNull(UserManager.getInstance().getCurrentUser());
        assertNull(RalsaLixApp.getInstance().getSharedPreferences().getString("authToken", null));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        openHome(TestSupport.FREE_USER);
        drawer(R.id.nav_home);
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer(R.id.nav_tutorial);
        assertNext(TutorialActivity.class, null, null);
        drawer(R.id.nav_parental_controls);
        assertNext(ParentalControlsActivity.class, null, null);
        drawer(R.id.action_show_library);
        assertNext(BookshelfActivity.class, null, null);
        String[][] pages = {{"" + R.id.nav_faq, "FAQ", "faq"}, {"" + R.id.nav_privacy, "Privacy Policy", "privacy"},
                {"" + R.id.nav_terms, "Terms & Conditions", "terms"}};
        for (String[] page : pages) {
            drawer(Integer.parseInt(page[0]));
            Intent next = next();
            assertEquals(WebViewerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(page[1], next.getStringExtra("title"));
            assertEquals(page[2], next.getStringExtra("WEB_ACTION"));
        }
        for (int item : new int[]{R.id.nav_help, R.id.nav_feedback}) {
            drawer(item);
            assertEquals(Intent.ACTION_SENDTO, next().getAction());
        }
    }

    @Test
    public void tutorialShowsHowToAndCloses() {
        TestSupport.freshStart();
        TutorialActivity tutorial = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), TutorialActivity.class));
        assertTrue(TestSupport.screenTexts(tutorial).contains("Read an issue"));
        tutorial.findViewById(R.id.fullscreen_back_button).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void toolbarAndNavBarNavigate() throws Exception {
        openHome(TestSupport.FREE_USER);
        home.findViewById(R.id.toolbar_logo).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.toolbar_search).performClick();
        assertNext(SearchActivity.class, null, null);
        home.findViewById(R.id.nav_button_title).performClick();
        assertNext(TitlesActivity.class, null, null);
        assertEquals(NavActivity.TITLES, Constants.NAV_ACTIVITY);
        home.findViewById(R.id.nav_button_kids).performClick();
        assertNext(TitlesActivity.class, "FILTER_TYPE", "kids");
        home.findViewById(R.id.nav_button_publisher).performClick();
        assertNext(PublishersActivity.class, null, null);
        home.findViewById(R.id.nav_button_free).performClick();
        assertNext(FreeIssuesActivity.class, null, null);
        home.findViewById(R.id.nav_button_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void libraryMenuOpensEachLibraryTab() throws Exception {
        openHome(TestSupport.FREE_USER);
        Class<?>[] tabs = {BookshelfActivity.class, CustomListsActivity.class, OfflineActivity.class};
        for (int tab = 0; tab < 3; tab++) {
            home.findViewById(R.id.toolbar_library).performClick();
            ListView list = popupList();
            list.performItemClick(null, tab, list.getItemIdAtPosition(tab));
            assertNext(tabs[tab], "TAB_ID", tab);
        }
    }

    @Test
    public void monthlyAccessListOpensReadIssue() throws Exception {
        openHome(TestSupport.BASIC_USER);
        home.findViewById(R.id.toolbar_member_info).performClick();
        ListView list = popupList();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(TestSupport.texts(list.getAdapter().getView(1, null, list)).contains("Midnight Harbor: Fog"));
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent next = next();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("issue8", ((IssueType) next.getSerializableExtra("issue")).getIssueId());
    }
}
