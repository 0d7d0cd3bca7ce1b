/*
 * End-to-end tests of the library jobs as the unlimited user performs them: browsing the
 * bookshelf, managing custom lists, adding items to lists, and saving, reading and deleting an
 * issue offline. Every test starts from LibraryScreens.freshStart and a login, and
 * LibraryScreens.cleanUp runs afterwards. The screens are driven through the LibraryScreens
 * helpers row, option, confirm and shows. Results are checked against the stub server through the
 * Injector services, and against OfflineManager's page files and database. Server-backed actions
 * finish later than the click that starts them, so the checks that follow them wait through
 * waitFor.
 */
package com.ralsalix.android.app.library;

import static com.ralsalix.android.app.TestSupport.launch;
import static com.ralsalix.android.app.TestSupport.loginAs;
import static com.ralsalix.android.app.TestSupport.nextStarted;
import static com.ralsalix.android.app.TestSupport.waitFor;
import static com.ralsalix.android.app.library.LibraryScreens.confirm;
import static com.ralsalix.android.app.library.LibraryScreens.option;
import static com.ralsalix.android.app.library.LibraryScreens.row;
import static com.ralsalix.android.app.library.LibraryScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.db.RalsaLixDBContract;
import com.ralsalix.android.app.data.db.RalsaLixDBSQLiteHelper;
import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.model.CustomListItem;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.OfflineManager;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.series.BookshelfSeriesItemsActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.customlists.items.CustomListItemsActivity;
import com.ralsalix.android.app.presentation.library.customlists.items.series.CustomListSeriesItemsActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The library jobs, each as a user runs it against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LibraryJobsTest {

    /**
     * The Robolectric application, used both for intents and for OfflineManager and database
     * access.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The reset has to come before the login so the login lands in fresh state; cleanUp undoes
        // the session after each test.
        LibraryScreens.freshStart();
        loginAs(TestSupport.UNLIMITED_USER);
    }

    @After
    public void tearDown() throws Exception {
        LibraryScreens.cleanUp();
    }

    private static IssueType readerIssue(Intent intent) {
        // The full class name is compared, so only ReaderActivity passes; the chosen issue then
        // comes back from the serialized "issue" extra.
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        return (IssueType) intent.getSerializableExtra("issue");
    }

    private static List<String> namesIn(String listId, boolean issues) throws Exception {
        // Reads the list with its items from the server; the issues flag picks the list's issue
        // items over its title items, and names come back in server order.
        CustomList list = Injector.provideCustomListService().getCustomListWithItems(listId).execute().body();
        List<String> names = new ArrayList<>();
        for (CustomListItem item : issues ? list.getIssues() : list.getTitles()) {
            names.add(item.getItemName());
        }
        return names;
    }

    private static CustomList serverList(String name) throws Exception {
        // Gives the first list of user-unlimited with that exact name, or null when none matches,
        // which is how renames and deletes are confirmed.
        for (CustomList list : Injector.provideCustomListService().getCustomLists("user-unlimited").execute().body()) {
            if (list.getCustomListName().equals(name)) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void bookshelfShowsSeriesAndIssuesAndOpensThem() throws Exception {
        BookshelfActivity shelf = launch(new Intent(app, BookshelfActivity.class));
        // A single-issue row opens the reader directly.
        row(shelf, "Star Drifters: Cold Start").performClick();
        assertEquals("issue11", readerIssue(nextStarted(shelf)).getIssueId());

        row(shelf, "Midnight Harbor").performClick();
        // A series row opens the series screen, which is launched from the started intent to keep
        // going.
        BookshelfSeriesItemsActivity series = launch(nextStarted(shelf));
        // Looked up without a click, only to show the series also lists this issue.
        row(series, "Midnight Harbor: Last Ferry");
        row(series, "Midnight Harbor: Low Tide").performClick();
        IssueType issue = readerIssue(nextStarted(series));
        assertEquals("issue09", issue.getIssueId());
        // An issue opened from inside a series is flagged as a list series item.
        assertTrue(issue.isListSeriesItem());

        series.findViewById(R.id.bookshelf_series_issue_items_back_link).performClick();
        // The back link starts the bookshelf again rather than just finishing.
        assertEquals(BookshelfActivity.class.getName(), nextStarted(series).getComponent().getClassName());

        option(shelf, "Star Drifters: Cold Start", "Remove From Bookshelf");
        waitFor(() -> !shows(shelf, "Star Drifters: Cold Start"));
        // The shelf's issue list must be empty afterwards, so Cold Start was its only single
        // issue.
        assertTrue(Injector.provideBookshelfService().getBookshelf("user-unlimited").execute().body().getIssues().isEmpty());
    }

    @Test
    public void customListsAreCreatedRenamedDeletedAndOpened() throws Exception {
        CustomListsActivity lists = launch(new Intent(app, CustomListsActivity.class));
        // Favourites is already there after the reset.
        row(lists, "Favourites");
        lists.findViewById(R.id.customlist_create_list).performClick();
        confirm("Later");
        // The rename button sits inside the row, so it is found through the row instead of the
        // screen.
        row(lists, "Later").findViewById(R.id.library_custom_list_rename).performClick();
        confirm("Someday");
        row(lists, "Someday");
        // The old name must be gone from the server, so the rename reached it and did not only
        // change the screen.
        assertEquals(null, serverList("Later"));
        row(lists, "Someday").findViewById(R.id.library_custom_list_delete).performClick();
        confirm(null);
        waitFor(() -> !shows(lists, "Someday"));
        assertEquals(null, serverList("Someday"));

        row(lists, "Favourites").performClick();
        CustomListItemsActivity items = launch(nextStarted(lists));
        // Favourites holds the issue Low Tide and the series Star Drifters.
        row(items, "Midnight Harbor: Low Tide").performClick();
        assertEquals("issue09", readerIssue(nextStarted(items)).getIssueId());
        row(items, "Star Drifters").performClick();
        CustomListSeriesItemsActivity series = launch(nextStarted(items));
        row(series, "Star Drifters: Signal").performClick();
        IssueType issue = readerIssue(nextStarted(series));
        assertEquals("issue12", issue.getIssueId());
        assertTrue(issue.isListSeriesItem());

        option(items, "Midnight Harbor: Low Tide", "Remove From List");
        waitFor(() -> !shows(items, "Midnight Harbor: Low Tide"));
        // Server list list1 has no issues left, which ties list1 to Favourites and Low Tide to its
        // only issue.
        assertTrue(namesIn("list1", true).isEmpty());
    }

    @Test
    public void itemIsAddedToAnExistingListAndToANewOne() throws Exception {
        BookshelfActivity shelf = launch(new Intent(app, BookshelfActivity.class));
        option(shelf, "Star Drifters: Cold Start", "Add To Custom List");
        // Confirming the picker unchanged adds the item to Favourites, which list1's contents
        // confirm below.
        confirm(null);
        waitFor(() -> "SUCCESS: Item Added To Custom List".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(namesIn("list1", true).contains("Star Drifters: Cold Start"));

        // The reset stops the second wait from passing on the first add's toast.
        ShadowToast.reset();
        option(shelf, "Midnight Harbor", "Create New List And Add");
        confirm("Detectives");
        waitFor(() -> "SUCCESS: Item Added To Custom List".equals(ShadowToast.getTextOfLatestToast()));
        // A series lands among the new list's title items; the string form requires exactly one,
        // "Midnight Harbor".
        assertEquals("[Midnight Harbor]", namesIn(serverList("Detectives").getId(), false).toString());
    }

    @Test
    public void issueIsSavedOfflineReadAndDeleted() throws Exception {
        BookshelfActivity shelf = launch(new Intent(app, BookshelfActivity.class));
        option(shelf, "Star Drifters: Cold Start", "Save Offline");
        // The expected toast text is taken from the app's own string resource.
        String saved = app.getString(R.string.offline_issue_save_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        OfflineManager offline = OfflineManager.getInstance(app);
        // Pages are numbered from 1; a saved issue must have an image for each of its three pages.
        for (int page = 1; page <= 3; page++) {
            assertTrue(offline.pageImageExists("issue11", page));
        }
        assertEquals(3, offline.readPagesFromDB(app, "issue11").getCount());
        // Another issue has no rows, which shows the read is filtered by issue id.
        assertEquals(0, offline.readPagesFromDB(app, "issue1").getCount());
        // A raw query through a new helper confirms the same three rows in the database itself.
        assertEquals(3, new RalsaLixDBSQLiteHelper(app).getReadableDatabase()
                .rawQuery(RalsaLixDBContract.Page.SELECT_PAGES_WITH_ISSUE, new String[]{"issue11"}).getCount());
        // Asked about an issue that was never saved; its calls are settled before the offline
        // screen opens.
        offline.confirmPagesExist("issue99");
        TestSupport.settleCallsInFlight();

        // TAB_ID 2 opens the offline tab.
        OfflineActivity offlineScreen = launch(new Intent(app, OfflineActivity.class).putExtra("TAB_ID", 2));
        row(offlineScreen, "Star Drifters: Cold Start").performClick();
        Intent reader = nextStarted(offlineScreen);
        assertEquals("issue11", readerIssue(reader).getIssueId());
        // The reader is told to use the stored pages instead of fetching them.
        assertTrue(reader.getBooleanExtra("offlineIssue", false));

        row(offlineScreen, "Star Drifters: Cold Start").performLongClick();
        // A long click reveals the delete control; the check waits until "Delete" shows.
        waitFor(() -> shows(offlineScreen, "Delete"));
        row(offlineScreen, "Star Drifters: Cold Start").findViewById(R.id.offline_issue_delete).performClick();
        confirm(null);
        waitFor(() -> !shows(offlineScreen, "Star Drifters: Cold Start"));
        // Deleting removes the page files and leaves no issue rows.
        assertFalse(offline.pageImageExists("issue11", 1));
        assertEquals(0, offline.readIssuesFromDB(app).getCount());
    }
}
