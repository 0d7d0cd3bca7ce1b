/*
 * Drives the catalogue screens under Robolectric against the stub server. Each test opens a screen
 * with open, waits for its list with listOf, clicks a row found by its text with row, and checks
 * the intent that click started with nextStarted and assertStarts. The host does not follow these
 * intents, so a test that goes on to the next screen launches it explicitly with
 * launch(nextStarted(...)). setUp restores the server seed and the app singletons, then logs the
 * unlimited user in, so every test starts from the same state.
 */
package com.ralsalix.android.app.catalogue;

import static com.ralsalix.android.app.TestSupport.launch;
import static com.ralsalix.android.app.TestSupport.nextStarted;
import static com.ralsalix.android.app.TestSupport.texts;
import static com.ralsalix.android.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.presentation.free.FreeIssuesActivity;
import com.ralsalix.android.app.presentation.publisher.PublisherTitlesActivity;
import com.ralsalix.android.app.presentation.publishers.PublishersActivity;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.presentation.search.SearchActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titles.TitlesActivity;
import com.ralsalix.android.app.presentation.titlesbykey.TitlesByKeyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Catalogue jobs 1-6, each run from its screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CatalogueJobsTest {

    @Before
    public void setUp() throws Exception {
        // freshStart must run before loginAs: it nulls the UserManager singleton, so logging in
        // first would lose the current user.
        TestSupport.freshStart();
        TestSupport.loginAs(TestSupport.UNLIMITED_USER);
    }

    /** Starts the screen as the app would, with an optional extra name and value. */
    static <T extends Activity> T open(Class<T> screen, String... extra) {
        Intent intent = new Intent(RalsaLixApp.getInstance(), screen);
        // Extras are added only when exactly a name and a value are passed. With any other count
        // the intent carries none. For example, open(TitleDetailsActivity.class, "TITLE_ID",
        // "title4") adds TITLE_ID=title4.
        if (extra.length == 2) {
            intent.putExtra(extra[0], extra[1]);
        }
        return launch(intent);
    }

    /**
     * Waits until the list has exactly this many child views, which are laid-out rows rather than
     * adapter items. Section headers count as rows. It fails after waitFor's ten seconds.
     */
    static RecyclerView listOf(Activity screen, int id, final int rows) {
        final RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /** The row of the list showing the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's whole visible text must equal the given text plus a newline. So "K"
            // matches the K header and not "Kitten Club", and a row showing two texts never
            // matches one of them. Only attached children are searched.
            if (texts(list.getChildAt(i)).equals(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static void assertStarts(Intent next, Class<?> screen, String extra, Object value) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Object actual = next.getExtras().get(extra);
        // An IssueType extra is compared by its issue id, so callers can pass a plain id such as
        // "issue09". Any other extra is compared as it is.
        assertEquals(value, actual instanceof IssueType ? ((IssueType) actual).getIssueId() : actual);
    }

    @Test
    public void titlesGroupedJumpByKeyOpenTitleAndKidsFilter() {
        PublishersActivity start = open(PublishersActivity.class);
        start.findViewById(R.id.nav_button_title).performClick();
        TitlesActivity titles = launch(nextStarted(start));
        // 12 rows are six letter headers plus six titles.
        RecyclerView list = listOf(titles, R.id.titles_recycler_view, 12);
        assertEquals("A\nAstro Pup\nC\nCrimson Knight\nK\nKitten Club\nM\nMidnight Harbor\nS\nStar Drifters\n"
                + "W\nThe Wild Frontier\n", texts(list));

        // E stands for E-F; no group starts there, so the jump lands on the next one, K
        titles.findViewById(R.id.title_section_group_e).performClick();
        NestedScrollView scroll = titles.findViewById(R.id.titles_scroll_container);
        assertTrue(scroll.getScrollY() > 0);
        // The expected scroll is the list's top plus the K header's top inside the list, so the
        // scroll view lands exactly on that header.
        assertEquals(list.getTop() + row(list, "K").getTop(), scroll.getScrollY());

        row(list, "Kitten Club").performClick();
        // Kitten Club is expected to lead to title3.
        assertStarts(nextStarted(titles), TitleDetailsActivity.class, "TITLE_ID", "title3");

        titles.findViewById(R.id.nav_button_kids).performClick();
        TitlesActivity kids = launch(nextStarted(titles));
        // The kids screen keeps Astro Pup and Kitten Club: two headers plus two titles give 4
        // rows.
        assertEquals("A\nAstro Pup\nK\nKitten Club\n", texts(listOf(kids, R.id.titles_recycler_view, 4)));
    }

    @Test
    public void groupHeaderOpensTitlesOfItsKey() {
        TitlesActivity titles = open(TitlesActivity.class);
        // A header row is a tap target too. Tapping "S" opens the by-key screen with TITLE_KEY=S.
        row(listOf(titles, R.id.titles_recycler_view, 12), "S").performClick();
        Intent next = nextStarted(titles);
        assertStarts(next, TitlesByKeyActivity.class, "TITLE_KEY", "S");

        TitlesByKeyActivity byKey = launch(next);
        // Only Star Drifters is under S, so exactly one row is expected.
        RecyclerView list = listOf(byKey, R.id.titles_by_key_recycler_view, 1);
        assertEquals("S", ((TextView) byKey.findViewById(R.id.titles_by_key_header_bar)).getText().toString());
        assertEquals("Star Drifters\n", texts(list));
        list.getChildAt(0).performClick();
        assertStarts(nextStarted(byKey), TitleDetailsActivity.class, "TITLE_ID", "title5");
    }

    @Test
    public void titleDetailsShowTitleAndIssueOpensReader() {
        TitleDetailsActivity details = open(TitleDetailsActivity.class, "TITLE_ID", "title4");
        // Waits for the three issue rows before reading the whole scroll container. The header
        // texts come first, then "Issues", then the issues in server order.
        RecyclerView issues = listOf(details, R.id.issues_recycler_view, 3);
        assertEquals("Midnight Harbor\nBluebird Press\nA detective works the docks at night.\nIssues\n"
                        + "Midnight Harbor: Fog\nMidnight Harbor: Low Tide\nMidnight Harbor: Last Ferry\n",
                texts(details.findViewById(R.id.title_details_scroll_container)));

        issues.getChildAt(1).performClick();
        // The second row (index 1) is Low Tide, expected as issue09 in the "issue" extra.
        assertStarts(nextStarted(details), ReaderActivity.class, "issue", "issue09");
    }

    @Test
    public void publisherPageOpensItsTitlesAndATitleItsDetails() {
        PublishersActivity publishers = open(PublishersActivity.class);
        ViewGroup carousel = publishers.findViewById(R.id.publisher_carousel_pager);
        final ViewPager pager = (ViewPager) carousel.getChildAt(0);
        // The pager is the carousel's first child. The wait needs the adapter with three
        // publishers and more than one page view attached, because getChildAt(1) below must exist.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && pager.getChildCount() > 1);
        pager.getChildAt(1).performClick();
        Intent next = nextStarted(publishers);
        // The second page view is expected to be pub2.
        assertStarts(next, PublisherTitlesActivity.class, "PUBLISHER_ID", "pub2");

        PublisherTitlesActivity publisher = launch(next);
        RecyclerView titles = listOf(publisher, R.id.publisher_titles_recycler_view, 2);
        assertEquals("Mystery and slice-of-life stories.",
                ((TextView) publisher.findViewById(R.id.publisher_titles_header_description)).getText().toString());
        assertEquals("Kitten Club\nMidnight Harbor\n", texts(titles));
        row(titles, "Midnight Harbor").performClick();
        assertStarts(nextStarted(publisher), TitleDetailsActivity.class, "TITLE_ID", "title4");
        // The nav bar's Titles and Kids open the titles screen on every tap from here.
        for (int button : new int[]{R.id.nav_button_title, R.id.nav_button_title, R.id.nav_button_kids, R.id.nav_button_kids}) {
            // Titles and Kids are each tapped twice. nextStarted removes one started intent per
            // call, so every single tap must start its own TitlesActivity, or that wait times out.
            publisher.findViewById(button).performClick();
            assertEquals(TitlesActivity.class.getName(), nextStarted(publisher).getComponent().getClassName());
        }
    }

    @Test
    public void freeIssueOpensReaderAfterFreeIssueDialog() throws Exception {
        // Replaces the unlimited user from setUp, so the free-issue flow runs as the free member.
        TestSupport.loginAs(TestSupport.FREE_USER);
        FreeIssuesActivity free = open(FreeIssuesActivity.class);
        RecyclerView grid = listOf(free, R.id.free_issues_recycler_view, 3);
        assertEquals("Astro Pup: Launch Day\nCrimson Knight: First Watch\nStar Drifters: Cold Start\n", texts(grid));

        // The third tile is Star Drifters: Cold Start. Its tap shows a dialog rather than starting
        // the reader. screenTexts only sees dialog text while the dialog is showing.
        grid.getChildAt(2).performClick();
        assertTrue(TestSupport.screenTexts(free).contains("Enjoy This Free Issue!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the dialog's positive button leads on, here to the reader with issue11.
        assertStarts(nextStarted(free), ReaderActivity.class, "issue", "issue11");
    }

    @Test
    public void searchListsSeriesThenIssuesAndOpensThem() {
        SearchActivity search = open(SearchActivity.class);
        EditText q = search.findViewById(R.id.search_q);
        q.setText("astro");
        // The IME search action starts the search. Filling in the text alone does not.
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = listOf(search, R.id.search_recycler_view, 4);
        // The series row comes first, then its three issues in order.
        assertEquals("Astro Pup\nAstro Pup: Launch Day\nAstro Pup: Moon Walk\nAstro Pup: Home Again\n", texts(results));
        assertEquals(View.GONE, search.findViewById(R.id.search_no_results_message).getVisibility());

        results.getChildAt(0).performClick();
        assertStarts(nextStarted(search), TitleDetailsActivity.class, "TITLE_ID", "title1");
        results.getChildAt(2).performClick();
        // Index 0 is the series, which opens title details. Index 2 is the second issue, Moon
        // Walk, which opens the reader with issue02.
        assertStarts(nextStarted(search), ReaderActivity.class, "issue", "issue02");
    }
}
