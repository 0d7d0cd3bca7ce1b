package com.ralsalix.android.app.services;

import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.SubscriptionAccessGroupService;
import com.ralsalix.android.app.managers.UserManager;

import retrofit2.Response;

/**
 * Spends one monthly credit of a limited (BASIC) member on an issue: the server lowers the access
 * group's balance and adds the issue to its read list. The current user's access group and the
 * monthly read list are then brought up to date, so the toolbar balance (BaseActivity.refresh)
 * and the monthly list show the new state.
 */
public class UpdateAccessGroupTaskService extends AsyncTask<Void, Void, SubscriptionAccessGroup> {

    private static final String TAG = "XXX:" + UpdateAccessGroupTaskService.class.getSimpleName();

    private IssueType issue;
    private String accessGroupId;

    public UpdateAccessGroupTaskService(IssueType issue, String accessGroupId) {
        this.issue = issue;
        this.accessGroupId = accessGroupId;
    }

    @Override
    protected SubscriptionAccessGroup doInBackground(Void... params) {
        SubscriptionAccessGroupService service = Injector.provideSubscriptionAccessGroupService();
        try {
            Response<Object> response = service.decrementAccessGroupBalance(accessGroupId, issue.getIssueId()).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG, "Balance not updated: " + response.errorBody().string());
                return null;
            }

            // Read the group back for its new balance and read list.
            Response<SubscriptionAccessGroup> groupResponse = service.getSubscriptionAccessGroup(accessGroupId).execute();
            if (groupResponse.isSuccessful()) {
                return groupResponse.body();
            }
            Log.e(TAG, "Access group not read: " + groupResponse.errorBody().string());
        } catch (Exception e) {
            Log.e(TAG, "Error updating access group: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(SubscriptionAccessGroup accessGroup) {
        super.onPostExecute(accessGroup);
        if (accessGroup == null) {
            return;
        }

        // Applied on the main thread, where the toolbar and the monthly list read it.
        User user = UserManager.getInstance().getCurrentUser();
        SubscriptionAccessGroup userGroup = user.getSubscriptionAccessGroup();
        userGroup.setBalance(accessGroup.getBalance());
        userGroup.setAccessGroupIssueItems(accessGroup.getAccessGroupIssueItems());
        UserManager.getInstance().setMonthlyAccessReadList(userGroup.getAccessGroupIssueItems());
        Log.d(TAG, "Access group updated: " + accessGroup.toString());
    }
}
