/*
 * Runs the reader activity against the stub server and checks what a user can do in it: turning
 * pages, showing and hiding the controls, the last-page actions (next issue, next in list, rating,
 * sharing), resuming at a saved page, page tracking, credit spending and offline reading. issue
 * fetches an IssueType, open launches the reader and waits until its pager holds every page, and
 * tap steps the pager and waits for the shown image before it sends a touch. Time passes only
 * where the tests idle the main looper, so each wait on scrolling, tracking or toasts is driven by
 * hand.
 */
package com.ralsalix.android.app.reader;

import static com.ralsalix.android.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.data.model.Ratings;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.OfflineManager;
import com.ralsalix.android.app.managers.RatingManager;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.ReaderHistoryManager;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.services.ConnectionStateMonitor;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader's jobs, run as a user runs them against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ReaderJobsTest {

    /**
     * Each test starts as the unlimited member, so access rules never block the reader. The credit
     * test logs in again as the basic member.
     */
    @Before
    public void setUp() throws Exception {
        freshStart();
        loginAs(UNLIMITED_USER);
    }

    /**
     * Makes a synchronous call to the issues service and wraps the response body, so the test sees
     * the same data the app gets for that id.
     */
    static IssueType issue(String id) throws Exception {
        return new IssueType(Injector.provideIssuesService().getIssue(id).execute().body());
    }

    /** Starts the reader as ReaderAccessManager does and waits for its pages. */
    static ReaderActivity open(IssueType issue) {
        return open(new Intent(RalsaLixApp.getInstance(), ReaderActivity.class).putExtra("issue", issue));
    }

    /**
     * The intent must carry an IssueType under "issue". The wait ends once the pager's adapter
     * count equals that issue's page count.
     */
    static ReaderActivity open(Intent intent) {
        ReaderActivity reader = launch(intent);
        IssueType issue = (IssueType) intent.getSerializableExtra("issue");
        waitFor(() -> pager(reader).getAdapter().getCount() == issue.getPageCount());
        return reader;
    }

    static ViewPager pager(Activity a) {
        return a.findViewById(R.id.reader_view_pager);
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger tap on the shown page at the given share of the screen width. */
    static void tap(Activity a, float xShare) {
        ViewPager pager = pager(a);
        // No frames are drawn here, so the pager's smooth scroll is stepped as a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        // The shown page must have its image: a PhotoView without one ignores touches.
        waitFor(() -> {
            // The shown page is the child whose left edge equals the pager's scroll offset. For
            // example, on a pager 822px wide showing index 1, scrollX is 822 and the child laid
            // out at left 822 is picked.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX()) {
                    return ((ImageView) page.findViewById(R.id.reader_page_photoView)).getDrawable() != null;
                }
            }
            return false;
        });
        // The share picks the zone: the tests use 0.1 for back, 0.9 for forward and 0.5 for the
        // controls. At 822px wide, 0.9 gives x = 739.8, at half the height.
        float x = pager.getWidth() * xShare, y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP come 50ms apart at the same point, so the pager sees a tap rather than a
        // drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One more second of main-looper time lets the page change or control toggle the tap
        // caused take effect before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensIssuePagesMovesAndTogglesControls() throws Exception {
        // The status texts below show that issue02 has four pages.
        ReaderActivity reader = open(issue("issue02"));
        assertEquals("Astro Pup: Moon Walk", text(reader, R.id.fullscreen_toolbar_title));
        // The first page image arrives from the server.
        waitFor(() -> reader.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        assertEquals("1 of 4", text(reader, R.id.reader_page_status));
        // A back tap on page 1 stays there; one forward tap then turns the page.
        tap(reader, 0.1f);
        assertEquals("1 of 4", text(reader, R.id.reader_page_status));
        tap(reader, 0.9f);
        assertEquals("2 of 4", text(reader, R.id.reader_page_status));

        View header = reader.findViewById(R.id.reader_controls_header);
        View footer = reader.findViewById(R.id.reader_controls_footer);
        // The controls start hidden. Each middle tap toggles the header and footer together.
        assertEquals(View.GONE, header.getVisibility());
        tap(reader, 0.5f);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        tap(reader, 0.5f);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        reader.findViewById(R.id.fullscreen_back_button).performClick();
        // The back button finishes the activity rather than only hiding the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void saysSoWhenTheServerHasNoPagesForTheIssue() {
        // This id is unknown to the server. The test launches the reader directly rather than
        // calling open, which would wait for pages that never arrive.
        IssueType gone = new IssueType("gone-1", "Gone Issue", "title1", "pub1", null, "1", null, 0, 2, false,
                false, null, false, true, false);
        launch(new Intent(RalsaLixApp.getInstance(), ReaderActivity.class).putExtra("issue", gone));
        waitFor(() -> "The pages could not be loaded (404).".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lastPageOpensNextIssuesAndRatesTwice() throws Exception {
        ReaderActivity reader = open(issue("issue02"));
        // Index 3 is the fourth and last page. A forward tap there shows the last-page controls
        // instead of turning.
        pager(reader).setCurrentItem(3);
        tap(reader, 0.9f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_last_page_controls).getVisibility());

        reader.findViewById(R.id.reader_last_page_controls_next_in_series_button).performClick();
        // Next in series starts the reader on issue03, the issue after issue02 in the series.
        assertEquals("issue03", ((IssueType) nextStarted(reader).getSerializableExtra("issue")).getIssueId());

        View rateButton = reader.findViewById(R.id.reader_last_page_controls_rate_button);
        assertTrue(rateButton.isEnabled());
        rateButton.performClick();
        rate(4, "Great");
        // Waits on both the server's rating list and the RatingManager, which are updated
        // separately.
        waitFor(() -> ratings().size() == 1 && ratings().get(0).getRating() == 4);
        waitFor(() -> RatingManager.getInstance().getUserRatings().size() == 1);
        rateButton.performClick();
        // The dialog opened again is filled with the saved 4 stars.
        assertEquals(4f, ((RatingBar) dialog().findViewById(R.id.issueRatingBar)).getRating(), 0f);
        rate(2, "Changed my mind");
        waitFor(() -> ratings().get(0).getRating() == 2);
        // A second rating replaces the first, so the server still holds one rating with the new
        // value and comment.
        assertEquals(1, ratings().size());
        assertEquals("Changed my mind", ratings().get(0).getComment());

        // Next in list: the unlimited member's bookshelf holds issue11, then issue09 once added.
        Injector.provideBookshelfService().addToBookshelf("user-unlimited", "issue09", "issue").execute();
        // The reader opens on an IssueType built from bookshelf item bs4, so next in list follows
        // the bookshelf order.
        ReaderActivity listReader = open(new IssueType(Injector.provideBookshelfService().getBookshelfItem("bs4").execute().body()));
        listReader.findViewById(R.id.reader_last_page_controls_next_in_list_button).performClick();
        assertEquals("issue09", ((IssueType) nextStarted(listReader).getSerializableExtra("issue")).getIssueId());
    }

    /**
     * Fills the latest dialog, which must be the rating dialog, with stars and a comment, then
     * presses its positive button.
     */
    private static void rate(int stars, String comment) {
        AlertDialog d = dialog();
        ((RatingBar) d.findViewById(R.id.issueRatingBar)).setRating(stars);
        ((EditText) d.findViewById(R.id.issueRatingComments)).setText(comment);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the user's ratings from the server rather than from the manager.
     */
    private static List<Ratings.RatingItem> ratings() throws Exception {
        return Injector.provideRatingService().getUserRatings("user-unlimited").execute().body().getRatings();
    }

    @Test
    public void sharesFirstPageImageToEachService() throws Exception {
        ReaderActivity reader = open(issue("issue02"));
        // The URI the file provider gives for the first page's copy, written under
        // filesDir/tmp/images (checked below).
        Uri expected = Uri.parse("content://com.ralsalix.android.app.fileprovider/share_images/issue02/1.jpg");
        // A file where the image folder goes: the image cannot be written, and the reader says so.
        File blocker = new File(reader.getFilesDir(), "tmp");
        // createNewFile returns true only if no tmp entry existed, so the test starts from an
        // empty spot. The plain file stands where the image folder goes.
        assertTrue(blocker.createNewFile());
        reader.findViewById(R.id.reader_last_page_controls_share_button).performClick();
        dialog().findViewById(R.id.shareTwitter).performClick();
        waitFor(() -> "The page image could not be prepared for sharing.".equals(ShadowToast.getTextOfLatestToast()));
        // The blocker is removed so the shares below can write the image.
        assertTrue(blocker.delete());

        Intent twitter = share(reader, R.id.shareTwitter);
        assertEquals(Intent.ACTION_SEND, twitter.getAction());
        assertEquals(expected, twitter.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT).contains("Astro Pup: Moon Walk"));
        // The image copy behind the shared URI has been written and is not empty.
        assertTrue(new File(reader.getFilesDir(), "tmp/images/issue02/1.jpg").length() > 0);

        Intent plus = share(reader, R.id.shareGooglePlus);
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        assertEquals(expected, plus.getParcelableExtra(Intent.EXTRA_STREAM));

        // This service gets a chooser. The wrapped intent is pinned to one package and grants read
        // access to the content URI, so the receiving app can open it.
        Intent chooser = share(reader, R.id.shareInstagram);
        Intent instagram = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(expected, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((instagram.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // INTERNET is granted just before the SDK link share. The offline test grants it the same
        // way before its own link share.
        shadowOf(RalsaLixApp.getInstance()).grantPermissions(android.Manifest.permission.INTERNET);
        Intent facebook = share(reader, R.id.shareFacebook);
        // Facebook gets the link share of its own SDK, shown here through its web dialog.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    /** Opens the share dialog from the last-page controls and picks one service. */
    private static Intent share(ReaderActivity reader, int service) {
        // Reopens the share dialog on each call, so every service is picked from a new dialog.
        reader.findViewById(R.id.reader_last_page_controls_share_button).performClick();
        dialog().findViewById(service).performClick();
        return nextStarted(reader);
    }

    @Test
    public void recordsPageReachedAndOffersToContinueThere() throws Exception {
        IssueType issue = issue("issue02");
        ReaderActivity reader = open(issue);
        ReaderHistoryManager history = ReaderHistoryManager.getInstance(reader);
        pager(reader).setCurrentItem(1);
        // History stores 1-based page numbers, so pager index 1 is recorded as page 2, and index 2
        // as page 3.
        waitFor(() -> history.getCurrentPage("issue02") == 2);
        pager(reader).setCurrentItem(2);
        waitFor(() -> history.getCurrentPage("issue02") == 3);

        ReaderAccessManager.getInstance().checkAccess(issue, reader);
        assertEquals("Do you want to continue where you left off?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(reader);
        // Choosing to continue passes the saved page 3 as currentPage to the next reader.
        assertEquals(3, next.getIntExtra("currentPage", -1));
        ReaderActivity again = open(next);
        // Page 3 maps back to pager index 2, shown as "3 of 4".
        assertEquals(2, pager(again).getCurrentItem());
        assertEquals("3 of 4", text(again, R.id.reader_page_status));
    }

    @Test
    public void sendsOneTrackingHitForAPageStayedOn() throws Exception {
        ReaderActivity reader = open(issue("issue02"));
        pager(reader).setCurrentItem(1);
        // The reader stays one second on index 1, then three seconds on index 2. Only the longer
        // stay is expected to produce a hit, which is for page 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager(reader).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> hits().size() == 1);
        // Thread.sleep waits in real time, unlike the looper idles, so a second hit that arrived
        // late would be caught by the recount.
        Thread.sleep(300);
        JsonArray hits = hits();
        assertEquals(1, hits.size());
        String params = hits.get(0).getAsJsonObject().get("params").toString();
        assertTrue(params.contains("\"issueId\":\"issue02\"") && params.contains("\"pageNumber\":\"3\"")
                && params.contains("\"userId\":\"user-unlimited\"") && params.contains("\"titleId\":\"title1\""));
    }

    /**
     * Fetches the hits the stub server has recorded, as a JSON array, over a plain HTTP request
     * outside the app's services.
     */
    private static JsonArray hits() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:8089/track/hits").openStream())) {
            return new Gson().fromJson(in, JsonArray.class);
        }
    }

    @Test
    public void basicMemberSpendsACreditAndTheToolbarShowsIt() throws Exception {
        // Logs in as the basic member, whose seed balance of 8 is shown in the title screen's
        // toolbar.
        loginAs(BASIC_USER);
        ActivityController<TitleDetailsActivity> title = Robolectric.buildActivity(TitleDetailsActivity.class,
                new Intent(RalsaLixApp.getInstance(), TitleDetailsActivity.class).putExtra("TITLE_ID", "title1")).setup();
        TextView balance = title.get().findViewById(R.id.toolbar_member_info);
        assertEquals("8", balance.getText().toString());

        // What an issue tap on the screen does.
        ReaderAccessManager.getInstance().checkAccess(issue("issue02"), title.get());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("issue02", ((IssueType) nextStarted(title.get()).getSerializableExtra("issue")).getIssueId());
        // The seed's two reads for the month become three once issue02 is opened. The server
        // balance then drops from 8 to 7.
        waitFor(() -> UserManager.getInstance().getMonthlyAccessReadList().size() == 3);
        assertEquals(7, (int) Injector.provideSubscriptionAccessGroupService().getSubscriptionAccessGroup("ag-basic")
                .execute().body().getBalance());

        // Pausing and resuming the title screen makes its toolbar show the new balance of 7.
        title.pause().resume();
        assertEquals("7", balance.getText().toString());
    }

    @Test
    public void readsAnIssueSavedOfflineWithNoServer() throws Exception {
        // With the network marked down, the reader must not call the server for this issue.
        ConnectionStateMonitor.getInstance().setHasNetwork(false);
        Context context = RalsaLixApp.getInstance();
        // An id the server does not know: the pages can only come from the device.
        IssueType issue = new IssueType("saved-1", "Saved Issue", "title1", "pub1", null, "1", null, 0, 2, false,
                false, null, false, true, false);
        File image = new File(context.getCacheDir(), "page.png");
        try (InputStream in = getClass().getResourceAsStream("/images/page-1.png")) {
            Files.copy(in, image.toPath());
        }
        OfflineManager offline = OfflineManager.getInstance(context);
        offline.saveIssueToDB(context, issue);
        // Saves two 1-based pages, each with a DB row and the same copied image, under the issue's
        // id.
        for (int p = 1; p <= 2; p++) {
            offline.savePageToDB(context, "saved-1", new Page("saved-1-p" + p, p, 60, 90, null));
            offline.saveIssuePageBitmap(image, "saved-1", p);
        }

        ReaderActivity reader = launch(new Intent(context, ReaderActivity.class).putExtra("issue", issue)
                .putExtra(ReaderActivity.OFFLINE_ISSUE, true));
        // Asserted at once, without a wait. The offline pages are already in the adapter when
        // launch returns.
        assertEquals(2, pager(reader).getAdapter().getCount());
        pager(reader).setCurrentItem(1);
        assertEquals("2 of 2", text(reader, R.id.reader_page_status));
        // Four seconds on a page is longer than the three that produced a hit in the tracking
        // test, yet no hit is recorded for the offline issue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, hits().size());
        // Share and rate are disabled for an issue read offline.
        assertFalse(reader.findViewById(R.id.reader_last_page_controls_share_button).isEnabled());
        assertFalse(reader.findViewById(R.id.reader_last_page_controls_rate_button).isEnabled());

        // Read again with a network: its pages have no image URL, so Facebook shares the link alone.
        networkUp();
        shadowOf(RalsaLixApp.getInstance()).grantPermissions(android.Manifest.permission.INTERNET);
        // The same offline issue is launched again, now with the network up and INTERNET granted.
        ReaderActivity online = launch(new Intent(context, ReaderActivity.class).putExtra("issue", issue)
                .putExtra(ReaderActivity.OFFLINE_ISSUE, true));
        assertEquals("com.facebook.FacebookActivity", share(online, R.id.shareFacebook).getComponent().getClassName());
    }
}
