/*
 * Checks the rules that the catalogue flows rely on. Parental controls must drop titles above the
 * age limit from both the titles list and search results. Search must show or hide its no-results
 * message correctly, and a blank query must clear the results. The bookshelf button must track the
 * server's shelf, and an Issue parsed with genres must survive Java serialization. setUp keeps the
 * logged-in user, so onServerShelf can ask the server for that user's shelf directly.
 */
package com.ralsalix.android.app.catalogue;

import static com.ralsalix.android.app.TestSupport.texts;
import static com.ralsalix.android.app.TestSupport.waitFor;
import static com.ralsalix.android.app.catalogue.CatalogueJobsTest.listOf;
import static com.ralsalix.android.app.catalogue.CatalogueJobsTest.open;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.BookshelfManager;
import com.ralsalix.android.app.managers.ParentalControlsManager;
import com.ralsalix.android.app.presentation.search.SearchActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titles.TitlesActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the catalogue jobs rest on: parental age filter, search messages, bookshelf state, issue extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CatalogueRulesTest {

    /**
     * The unlimited user from setUp, whose id keys the shelf lookups.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        user = TestSupport.loginAs(TestSupport.UNLIMITED_USER);
    }

    /**
     * Types the query and fires the IME search action, as a user pressing the keyboard's search
     * key would.
     */
    private static void search(SearchActivity screen, String query) {
        EditText q = screen.findViewById(R.id.search_q);
        q.setText(query);
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int noResultsVisibility(SearchActivity screen) {
        return screen.findViewById(R.id.search_no_results_message).getVisibility();
    }

    @Test
    public void parentalControlsLeaveOutTitlesAboveTheAgeLimit() {
        // Parental controls are set before any screen opens, so each screen filters from its first
        // load.
        ParentalControlsManager.getInstance().toggleParentalControls(true);
        ParentalControlsManager.getInstance().setParentalControlsAgeLimit(12);

        TitlesActivity titles = open(TitlesActivity.class);
        // With a limit of 12, 8 rows remain (four headers plus four titles) instead of 12:
        // Midnight Harbor and The Wild Frontier are dropped.
        assertEquals("A\nAstro Pup\nC\nCrimson Knight\nK\nKitten Club\nS\nStar Drifters\n",
                texts(listOf(titles, R.id.titles_recycler_view, 8)));

        // The server finds the 16+ series and its issues; all are left out, so nothing matched
        SearchActivity screen = open(SearchActivity.class);
        search(screen, "harbor");
        waitFor(() -> noResultsVisibility(screen) == View.VISIBLE);
        // Emptiness is checked on the adapter's item count, not the child views, which a waitFor
        // on rows could not prove.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.search_recycler_view)).getAdapter().getItemCount());

        // With controls off, the same query shows the series plus its three issues: 4 rows.
        ParentalControlsManager.getInstance().toggleParentalControls(false);
        search(screen, "harbor");
        assertEquals(4, listOf(screen, R.id.search_recycler_view, 4).getChildCount());
    }

    @Test
    public void noMatchShowsMessageAndBlankQueryClearsWithoutSearching() {
        SearchActivity screen = open(SearchActivity.class);
        search(screen, "zzz");
        // A query with no match must show the message and leave the adapter empty.
        waitFor(() -> noResultsVisibility(screen) == View.VISIBLE);
        RecyclerView results = screen.findViewById(R.id.search_recycler_view);
        assertEquals(0, results.getAdapter().getItemCount());

        search(screen, "star");
        listOf(screen, R.id.search_recycler_view, 3);
        // A matching search hides the message again. "star" gives 3 rows.
        assertEquals(View.GONE, noResultsVisibility(screen));
        // Cleared at once, with no answer to wait for
        search(screen, "   ");
        // Asserted straight after the call, with no waitFor.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, noResultsVisibility(screen));
    }

    /**
     * Reads the shelf from the stub server through the bookshelf service rather than the screen.
     * It returns true if any title item carries the id.
     */
    private boolean onServerShelf(String titleId) throws Exception {
        for (Bookshelf.Item item : Injector.provideBookshelfService().getBookshelf(user.getId()).execute().body().getTitles()) {
            if (item.getTitleId().equals(titleId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookshelfButtonShowsWhatTheServerHoldsAfterRemoveAndAdd() {
        TitleDetailsActivity details = open(TitleDetailsActivity.class, "TITLE_ID", "title4");
        ImageButton button = details.findViewById(R.id.title_bookshelf_btn);
        // Seeded on this user's shelf
        waitFor(() -> "Remove from bookshelf".contentEquals(button.getContentDescription()));

        button.performClick();
        // The button's label flips at once on click, so it is asserted without waiting. The server
        // and BookshelfManager catch up later, hence the waitFor.
        assertEquals("Add to bookshelf", button.getContentDescription().toString());
        waitFor(() -> !onServerShelf("title4") && !BookshelfManager.getInstance().inBookshelf("title4"));

        button.performClick();
        assertEquals("Remove from bookshelf", button.getContentDescription().toString());
        // Adding back needs the server and the manager to agree before the third tap, which
        // depends on the entry the manager holds.
        waitFor(() -> onServerShelf("title4") && BookshelfManager.getInstance().inBookshelf("title4"));

        // The new entry is removed by the id the manager learnt from its refresh
        button.performClick();
        // Only the server is awaited here. The label must already read Add by then.
        waitFor(() -> !onServerShelf("title4"));
        assertEquals("Add to bookshelf", button.getContentDescription().toString());
    }

    @Test
    public void issueWithGenresSerializesForAnIntent() throws Exception {
        Issue issue = new Gson().fromJson("{\"issueId\": \"issue01\", \"fkGenres\": [{\"name\": \"Comedy\"}]}", Issue.class);
        // writeObject throws NotSerializableException if any object reachable from the issue, such
        // as a parsed genre, is not Serializable. The test passes only if the whole issue
        // serializes.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(issue);
    }
}
