/*
 * Calls ReaderAccessManager.checkAccess on a bare AppCompatActivity for a free, a basic and an
 * unlimited member, then checks the dialog it leaves or the reader it starts. check returns the
 * latest dialog, and the tests treat null as "no dialog, the reader started at once". startedIssue
 * reads the IssueType the next started activity was given. The basic member's credit count is
 * steered by replacing the monthly read list through UserManager.
 */
package com.ralsalix.android.app.reader;

import static com.ralsalix.android.app.TestSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Who may open which issue, as ReaderAccessManager.checkAccess decides before the reader starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ReaderAccessRulesTest {

    /**
     * Host activity for checkAccess, built anew for each test after the shared state is reset.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() {
        freshStart();
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private AlertDialog check(String issueId) throws Exception {
        // ReaderJobsTest.issue fetches the issue from the stub server, so the access rules act on
        // the server's own data for that id.
        ReaderAccessManager.getInstance().checkAccess(ReaderJobsTest.issue(issueId), screen);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads the intent started from screen, which must carry an IssueType under "issue", or this
     * throws.
     */
    private String startedIssue() {
        return ((IssueType) nextStarted(screen).getSerializableExtra("issue")).getIssueId();
    }

    @Test
    public void freeMemberReadsFreeIssuesOnly() throws Exception {
        loginAs(FREE_USER);
        AlertDialog paid = check("issue02");
        assertEquals("A RalsaLix issue is required to read this issue", message(paid));
        // The paid issue's dialog hides its positive button, so a free member has no way to go on.
        assertEquals(View.GONE, paid.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        AlertDialog free = check("issue01");
        assertEquals("This is a Free Issue! Enjoy!", message(free));
        free.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("issue01", startedIssue());
    }

    @Test
    public void basicMemberIsToldOfCreditsAndStoppedWhenNoneAreLeft() throws Exception {
        loginAs(BASIC_USER);
        // Two issues read this month in the seed.
        assertEquals("You will have 7 issues left this month.  Do you wish to continue?", message(check("issue02")));

        // The seed's two reads give "7 left" after one more, so the plan holds ten a month. Nine
        // reads here make this the tenth and last credit.
        SubscriptionAccessGroup group = UserManager.getInstance().getCurrentUser().getSubscriptionAccessGroup();
        List<SubscriptionAccessGroup.AccessGroupIssueItem> read = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            read.add(group.new AccessGroupIssueItem("read-" + i, "Read " + i, "2024-05-01"));
        }
        UserManager.getInstance().setMonthlyAccessReadList(read);
        AlertDialog last = check("issue02");
        assertEquals("This is your last issue credit in your plan for this month.  Do you wish to continue?", message(last));
        assertEquals(View.VISIBLE, last.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // Appends a tenth read to the list already handed to setMonthlyAccessReadList. The next
        // check must report every credit used and hide the continue button.
        read.add(group.new AccessGroupIssueItem("read-9", "Read 9", "2024-05-01"));
        AlertDialog none = check("issue02");
        assertEquals("You have used all your issue credits in your plan for this month.", message(none));
        assertEquals(View.GONE, none.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void basicMemberRereadsAnIssueOfThisMonthWithoutSpending() throws Exception {
        loginAs(BASIC_USER);
        // issue05 is in the seed's reads for this month, so no dialog appears and the reader
        // starts straight away.
        assertNull(check("issue05"));
        assertEquals("issue05", startedIssue());
        // The balance on the server stays at the seed's 8, so the reread spent no credit.
        assertEquals(8, (int) Injector.provideSubscriptionAccessGroupService().getSubscriptionAccessGroup("ag-basic")
                .execute().body().getBalance());
    }

    @Test
    public void unlimitedMemberGoesStraightIn() throws Exception {
        loginAs(UNLIMITED_USER);
        assertNull(check("issue14"));
        assertEquals("issue14", startedIssue());
    }
}
