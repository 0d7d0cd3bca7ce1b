/*
 * Tests the home screen's swipe groups for a basic member. setUp logs in, stores one rating on the
 * server, launches MainActivity, and waits for the Free Issues group before any test runs. Each
 * group sits in its own container holding a recycler with a shared id. list resolves the recycler
 * inside one container, and row waits for a view holder at an adapter position within it.
 */
package com.ralsalix.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.BookshelfManager;
import com.ralsalix.android.app.managers.RatingManager;
import com.ralsalix.android.app.presentation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the home screen's swipe groups from the server, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CoreHomeTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs(TestSupport.BASIC_USER);
        // The rating is stored before home launches, so the home's rating load finds exactly this
        // one: 4 stars on issue04 by user-basic.
        Injector.provideRatingService().addRating(4, "Nice", "issue04", "user-basic").execute();
        home = TestSupport.launch(new Intent(RalsaLixApp.getInstance(), MainActivity.class));
        // Waiting on the Free Issues header makes sure the groups have loaded before any test
        // reads them.
        TestSupport.waitFor(() -> TestSupport.texts(home.findViewById(R.id.main_free_issues_container)).contains("Free Issues"));
    }

    private RecyclerView list(int container) {
        // All groups reuse the same recycler id. The search is scoped to one container, because a
        // screen-wide lookup would return the first group's list.
        return home.findViewById(container).findViewById(R.id.swipe_group_fragment_recycler_view);
    }

    private RecyclerView.ViewHolder row(int container, int position) {
        RecyclerView list = list(container);
        // A view holder exists for a position only once the list has laid out that row, so it is
        // waited for.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homeShowsTheGroupsAndLoadsBookshelfAndRatings() {
        String shown = TestSupport.screenTexts(home);
        for (String header : new String[]{"Most Popular", "Latest Arrivals", "Staff Picks", "Free Issues"}) {
            assertTrue(header, shown.contains(header));
        }
        // Adapter item counts are checked here, not the laid-out rows: 4 popular items and 3 staff
        // picks.
        assertEquals(4, list(R.id.main_most_popular_container).getAdapter().getItemCount());
        assertEquals(3, list(R.id.main_staff_picks_container).getAdapter().getItemCount());
        assertTrue(TestSupport.texts(row(R.id.main_free_issues_container, 0).itemView).contains("Astro Pup: Launch Day"));

        // The toolbar's logo ends before the basic member's credits count, which stays readable.
        TextView credits = home.findViewById(R.id.toolbar_member_info);
        // The basic member's remaining credits are shown as 8.
        assertEquals("8", credits.getText().toString());
        View logo = home.findViewById(R.id.toolbar_logo);
        int[] logoAt = new int[2], creditsAt = new int[2];
        logo.getLocationInWindow(logoAt);
        credits.getLocationInWindow(creditsAt);
        // In window coordinates, the logo's right edge must not pass the credits' left edge, so
        // the two don't overlap.
        assertTrue(logoAt[0] + logo.getWidth() <= creditsAt[0]);

        // Bookshelf and ratings load asynchronously after launch. The one rating expected is the
        // one added in setUp.
        TestSupport.waitFor(() -> BookshelfManager.getInstance().inBookshelf("title2")
                && RatingManager.getInstance().getUserRatings().size() == 1);
        assertEquals("issue04", RatingManager.getInstance().getUserRatings().get(0).getIssueId());
    }

    @Test
    public void titleTapOpensTitleDetails() {
        // The second latest arrival is expected to be title3.
        row(R.id.main_latest_arrivals_container, 1).itemView.performClick();
        Intent next = TestSupport.nextStarted(home);
        assertTrue(next.getComponent().getClassName().endsWith(".TitleDetailsActivity"));
        assertEquals("title3", next.getStringExtra("TITLE_ID"));
    }

    @Test
    public void issueTapGoesToReaderThroughAccessCheck() {
        // Tapping the second free issue first shows the access dialog. The reader starts only
        // after its positive button.
        row(R.id.main_free_issues_container, 1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.screenTexts(home).contains("This is a Free Issue! Enjoy!"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = TestSupport.nextStarted(home);
        assertTrue(next.getComponent().getClassName().endsWith(".ReaderActivity"));
        // The reader receives the issue as a serializable IssueType, here issue04.
        assertEquals("issue04", ((IssueType) next.getSerializableExtra("issue")).getIssueId());
    }
}
