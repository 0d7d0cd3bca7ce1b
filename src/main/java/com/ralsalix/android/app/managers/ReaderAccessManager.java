/*
 * Decides whether the user may open an issue in the reader, based on membership level. It then
 * shows a dialog or starts ReaderActivity. checkAccess reads the level and the monthly read list
 * from UserManager and the last saved page from ReaderHistoryManager. It then branches. FREE users
 * may open only free issues. BASIC users may also open paid issues, but each new one uses a
 * monthly credit tracked in the read list. UNLIMITED users go straight in. Whenever a saved page
 * exists, the user is asked whether to resume there.
 */
package com.ralsalix.android.app.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.services.UpdateAccessGroupTaskService;

/**
 * Manages Reader Access
 */
public class ReaderAccessManager {

    private static final String TAG = "XXX:" + ReaderAccessManager.class.getSimpleName();
    private static ReaderAccessManager instance;

    private ReaderAccessManager() {
    }

    /**
     * Gets the instance of the reader access manager.
     *
     * @return Instance of the reader access manager
     */
    public static synchronized ReaderAccessManager getInstance() {
        if (instance == null) {
            instance = new ReaderAccessManager();
        }
        return instance;
    }

    /**
     * Builds the launch intent and looks up the saved page before branching, so every branch can
     * reuse them. Only the BASIC, FREE and UNLIMITED levels are handled; any other value shows
     * nothing.
     */
    public void checkAccess(final IssueType issue, final Activity activity) {
        RalsaLixApp appInstance = RalsaLixApp.getInstance();
        final UserManager userManager = UserManager.getInstance();
        // Falls back to the most restricted level when UserManager has no stored level.
        String membershipLevel = "FREE";

        if (userManager.getMembershipLevel() != null)
            membershipLevel = userManager.getMembershipLevel();

        //Object to send to Reader
        Bundle bundle = new Bundle();
        bundle.putSerializable("issue", issue);

        Intent intent = new Intent(activity, ReaderActivity.class);
        // Clears activities above an existing ReaderActivity, so a direct launch does not stack a
        // second reader. The intents built in the dialogs below do not set this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        // getCurrentPage returns -1 when the issue has no history row or the lookup fails. So any
        // negative value means start from the beginning.
        int currentPage = ReaderHistoryManager.getInstance(appInstance.getGlobalContext()).getCurrentPage(issue.getIssueId());

        // The level strings match those written by UserManager.setMembershipLevel.
        switch (membershipLevel) {
            case "BASIC":
                //If the issue is free, get free issue warning
                if (issue.isFree()) {
                    // Free issues skip the credit check entirely, so reading one never adds to the
                    // monthly read list.
                    AlertDialog freeIssueDialog = freeIssueDialog(activity, issue);
                    freeIssueDialog.show();
                    break;
                }

                // Expects the monthly read list to be set, which setCurrentUser does for active,
                // limited users. An issue already in the list was paid for this month, so
                // reopening it costs no credit.
                boolean issueInList = false;
                //Check that user has not already read this issue this month
                for (SubscriptionAccessGroup.AccessGroupIssueItem item : userManager.getMonthlyAccessReadList()) {
                    if (item.getIssueId().equalsIgnoreCase(issue.getIssueId())) {
                        issueInList = true;
                        break;
                    }
                }

                if (!issueInList) {
                    // The count of distinct issues read this month decides the message. The
                    // arithmetic assumes 10 credits per month.
                    int monthlyIssueCount = userManager.getMonthlyAccessReadList().size();
                    Log.d(TAG, "Monthly Issue Count: " + monthlyIssueCount);

                    String message = null;
                    boolean showAcceptButton = true;

                    // For example, with 3 issues read, 10 - 3 - 1 = 6 credits remain after this
                    // one. With 9 read, this is the last credit. With 10 or more, reading is
                    // blocked.
                    if (monthlyIssueCount < 9) {
                        message = "You will have " + (10 - monthlyIssueCount - 1) + " issues left this month.  Do you wish to continue?";
                    } else if (monthlyIssueCount == 9) {
                        message = "This is your last issue credit in your plan for this month.  Do you wish to continue?";
                    } else {
                        message = "You have used all your issue credits in your plan for this month.";
                        showAcceptButton = false;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

                    dialog.setTitle("Monthly Credit Usage Notice");
                    dialog.setMessage(message);

                    // Without the Read button, the only choice left is Cancel, so no credit can be
                    // spent after the limit.
                    if (showAcceptButton) {
                        dialog.setPositiveButton("Read", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Update access group list and DB with read issue
                                UpdateAccessGroupTaskService taskService = new UpdateAccessGroupTaskService(issue,
                                        userManager.getCurrentUser().getSubscriptionAccessGroup().getId());
                                // The access-group update starts before the reader opens. The
                                // credit is counted when Read is tapped, whether or not the user
                                // goes on to resume.
                                taskService.execute();

                                //Check History for continue reading dialog
                                if (currentPage < 0) {
                                    activity.startActivity(intent);
                                } else {
                                    continueReadingDialog(activity, issue, currentPage).show();
                                }

                            }
                        });
                    }

                    dialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();


                } else {
                    //Check History for continue reading dialog
                    if (currentPage < 0) {
                        // For an issue already in the read list, the flow is the same as for
                        // UNLIMITED users and no new credit is used.
                        activity.startActivity(intent);
                    } else {
                        AlertDialog continueReadingDialog = continueReadingDialog(activity, issue, currentPage);
                        continueReadingDialog.show();
                    }
                }

                break;
            case "FREE":

                // Paid issues cannot be opened at this level. The dialog shown offers only Cancel.
                if (issue.isFree()) {
                    AlertDialog freeIssueDialog = freeIssueDialog(activity, issue);
                    freeIssueDialog.show();
                } else {
                    AlertDialog subscriptionRequiredDialog = subscriptionRequiredDialog(activity);
                    subscriptionRequiredDialog.show();
                }
                break;
            // No credit or free-issue check is done; only the resume prompt can come before the
            // reader.
            case "UNLIMITED":

                //Check History for continue reading dialog
                if (currentPage < 0) {
                    activity.startActivity(intent);
                } else {
                    AlertDialog continueReadingDialog = continueReadingDialog(activity, issue, currentPage);
                    continueReadingDialog.show();
                }

                break;
        }
    }

    /**
     * Opens the reader from the first page, even if reading history exists for this issue.
     */
    private AlertDialog freeIssueDialog(final Activity activity, final IssueType issue) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle("Enjoy This Free Issue!");

        dialog.setMessage("This is a Free Issue! Enjoy!");

        dialog.setPositiveButton("Read", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("issue", issue);

                Intent intent = new Intent(activity, ReaderActivity.class);
                intent.putExtras(bundle);

                activity.startActivity(intent);
            }
        });

        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        AlertDialog alertDialog = dialog.create();

        return alertDialog;

    }

    /**
     * The dialog has no button that leads to the reader.
     */
    private AlertDialog subscriptionRequiredDialog(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle("RalsaLix Subscription Required");

        dialog.setMessage("A RalsaLix issue is required to read this issue");

        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        AlertDialog alertDialog = dialog.create();

        return alertDialog;

    }

    /**
     * Both buttons open the reader. Only "Yes" passes the saved page under
     * ReaderActivity.CURRENT_PAGE.
     */
    private AlertDialog continueReadingDialog(final Activity activity, final IssueType issue, final int currentPage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle("Continue Reading");

        dialog.setMessage("Do you want to continue where you left off?");

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("issue", issue);
                bundle.putInt(ReaderActivity.CURRENT_PAGE, currentPage);

                Intent intent = new Intent(activity, ReaderActivity.class);
                intent.putExtras(bundle);

                activity.startActivity(intent);
            }
        });

        // Starts the reader without a page extra, so it opens at its default position. The saved
        // history row is left unchanged here.
        dialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("issue", issue);

                        Intent intent = new Intent(activity, ReaderActivity.class);
                        intent.putExtras(bundle);

                        activity.startActivity(intent);
                    }
                });

        AlertDialog alertDialog = dialog.create();

        return alertDialog;

    }
}
