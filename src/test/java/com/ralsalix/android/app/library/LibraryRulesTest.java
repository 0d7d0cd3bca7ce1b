/*
 * Tests for the rules behind the library jobs: who may save an issue offline, how list names are
 * checked, tab switching and behaviour on network loss. setUp only resets the app, so each test
 * logs in the member it needs. shelfWith does this while also putting issues on that user's server
 * bookshelf before the shelf opens. savesOffline and refusedWith run the "Save Offline" option and
 * expect success or a refusal notice.
 */
package com.ralsalix.android.app.library;

import static com.ralsalix.android.app.TestSupport.launch;
import static com.ralsalix.android.app.TestSupport.loginAs;
import static com.ralsalix.android.app.TestSupport.nextStarted;
import static com.ralsalix.android.app.TestSupport.screenTexts;
import static com.ralsalix.android.app.TestSupport.waitFor;
import static com.ralsalix.android.app.library.LibraryScreens.confirm;
import static com.ralsalix.android.app.library.LibraryScreens.option;
import static com.ralsalix.android.app.library.LibraryScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.SplashActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;
import com.ralsalix.android.app.services.ConnectionStateMonitor;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the library jobs rest on: who may save offline, list names, tabs and the network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LibraryRulesTest {

    /**
     * The Robolectric application, used for intents and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // There is no login here because the rules depend on which member is logged in.
        LibraryScreens.freshStart();
    }

    @After
    public void tearDown() throws Exception {
        LibraryScreens.cleanUp();
    }

    private BookshelfActivity shelfWith(String email, String... issueIds) throws Exception {
        // The issues are added on the server by id, as type "issue", before the launch, so the
        // shelf loads them on its first fetch.
        String userId = loginAs(email).getId();
        for (String issueId : issueIds) {
            Injector.provideBookshelfService().addToBookshelf(userId, issueId, "issue").execute();
        }
        return launch(new Intent(app, BookshelfActivity.class));
    }

    private void savesOffline(Activity screen, String issueName) {
        // The reset stops a toast left from an earlier save from satisfying the wait.
        ShadowToast.reset();
        option(screen, issueName, "Save Offline");
        String saved = app.getString(R.string.offline_issue_save_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A refusal shows a notice on screen instead of a toast; confirm dismisses it, so the next
     * action starts from the shelf.
     */
    private void refusedWith(Activity screen, String issueName, String notice) {
        option(screen, issueName, "Save Offline");
        assertTrue(screenTexts(screen).contains(notice));
        confirm(null);
    }

    @Test
    public void freeMembersSaveOnlyFreeIssues() throws Exception {
        BookshelfActivity shelf = shelfWith(TestSupport.FREE_USER, "issue01", "issue02");
        // For a free member the paid issue is refused with the upgrade notice while the free one
        // saves.
        refusedWith(shelf, "Astro Pup: Moon Walk", "An elevated account is needed to save this issue.");
        savesOffline(shelf, "Astro Pup: Launch Day");
    }

    @Test
    public void basicMembersSavePaidIssuesUntilTheirMonthlyListIsFull() throws Exception {
        BookshelfActivity shelf = shelfWith(TestSupport.BASIC_USER, "issue05");
        savesOffline(shelf, "Crimson Knight: Iron Gate");

        // The monthly read list is padded in place by repeating its first entry until it holds 10,
        // for example 2 entries plus 8 copies; it needs at least one entry, or get(0) fails.
        List<SubscriptionAccessGroup.AccessGroupIssueItem> read = UserManager.getInstance().getMonthlyAccessReadList();
        while (read.size() < 10) {
            read.add(read.get(0));
        }
        // Once the list is full, the paid issue is refused with the allocation notice, while the
        // free issue still saves.
        refusedWith(shelf, "Crimson Knight: Iron Gate", "Your monthly issue allocation has been used for this month.");
        savesOffline(shelf, "Astro Pup: Launch Day");
    }

    @Test
    public void emptyListNamesAreRefused() throws Exception {
        loginAs(TestSupport.UNLIMITED_USER);
        CustomListsActivity lists = launch(new Intent(app, CustomListsActivity.class));
        // The same notice is expected for an empty name when creating and for a blank one when
        // renaming.
        String refused = app.getString(R.string.library_custom_list_name_empty);
        lists.findViewById(R.id.customlist_create_list).performClick();
        confirm("");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The reset makes the second check depend on a new toast.
        ShadowToast.reset();
        row(lists, "Favourites").findViewById(R.id.library_custom_list_rename).performClick();
        confirm("  ");
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        List<CustomList> onServer = Injector.provideCustomListService().getCustomLists("user-unlimited").execute().body();
        // The server still holds just Favourites under its old name, so neither refused name was
        // sent.
        assertEquals(1, onServer.size());
        assertEquals("Favourites", onServer.get(0).getCustomListName());
    }

    @Test
    public void addingToAListWithNoListsOnlyClosesThePicker() throws Exception {
        // No ids, so this only logs in the basic member, who has no custom lists.
        BookshelfActivity shelf = shelfWith(TestSupport.BASIC_USER);
        option(shelf, "Astro Pup: Launch Day", "Add To Custom List");
        confirm(null);
        // With no lists, confirming the picker shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleSwitchesTabs() throws Exception {
        loginAs(TestSupport.UNLIMITED_USER);
        BookshelfActivity shelf = launch(new Intent(app, BookshelfActivity.class));
        // The toggle's children are the tabs in order: bookshelf, custom lists and offline.
        ViewGroup toggle = shelf.findViewById(R.id.mstb_multi_id);
        assertTrue(toggle.getChildAt(0).isSelected());
        toggle.getChildAt(1).performClick();
        Intent next = nextStarted(shelf);
        assertEquals(CustomListsActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 would not match, so the extra must really be 1; the shelf finishes when
        // it hands over.
        assertEquals(1, next.getIntExtra("TAB_ID", 0));
        assertTrue(shelf.isFinishing());

        CustomListsActivity lists = launch(next);
        ViewGroup listsToggle = lists.findViewById(R.id.mstb_multi_id);
        // Choosing the tab that is already shown starts nothing.
        listsToggle.getChildAt(1).performClick();
        assertNull(shadowOf(lists).getNextStartedActivity());
        listsToggle.getChildAt(2).performClick();
        assertEquals(OfflineActivity.class.getName(), nextStarted(lists).getComponent().getClassName());
    }

    @Test
    public void networkLossShowsOfflineScreenAndItsReturnOffersHome() throws Exception {
        loginAs(TestSupport.UNLIMITED_USER);
        BookshelfActivity shelf = launch(new Intent(app, BookshelfActivity.class));
        shelf.findViewById(R.id.fullscreen_back_button).performClick();
        // Back from the shelf starts the splash screen.
        assertEquals(SplashActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());

        // Dropping the network brought up by the reset leaves none, so the app starts the offline
        // screen.
        ConnectionStateMonitor.getInstance().onLost(null);
        Intent offlineIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), offlineIntent.getComponent().getClassName());

        OfflineActivity offline = launch(offlineIntent);
        ViewGroup toggle = offline.findViewById(R.id.mstb_multi_id);
        // The bookshelf tab is disabled while offline.
        assertFalse(toggle.getChildAt(0).isEnabled());
        offline.findViewById(R.id.fullscreen_back_button).performClick();
        // Back while offline shows the not-connected notice instead of leaving.
        assertTrue(screenTexts(offline).contains("You are not connected to the internet.  When you are connected again"));
        assertNull(shadowOf(offline).getNextStartedActivity());

        // The network comes back on a separate thread, which is joined, and the main looper is
        // then idled so work posted from it runs before the checks.
        Thread monitorThread = new Thread(TestSupport::networkUp);
        monitorThread.start();
        monitorThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenTexts(offline).contains("Network Status: ONLINE"));
        assertTrue(toggle.getChildAt(0).isEnabled());
        // Confirming the notice once online returns to the splash screen.
        confirm(null);
        assertEquals(SplashActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
    }
}
