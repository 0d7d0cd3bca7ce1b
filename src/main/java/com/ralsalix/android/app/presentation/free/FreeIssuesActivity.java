/*
 * Shows the free issues in a grid on top of BaseActivity, which gets its layout from myView().
 * onCreate builds the adapter, sets the column count from Utils and loads the list once. The reply
 * is filtered through CatalogueFilter before it replaces the adapter's contents. A tapped issue is
 * wrapped in an IssueType and handed to ReaderAccessManager.checkAccess together with this
 * activity.
 */
package com.ralsalix.android.app.presentation.free;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.title.IssuesAdapter;
import com.ralsalix.android.app.presentation.titles.CatalogueFilter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The free issues in a grid. An issue opens the reader through the access check.
 */
public class FreeIssuesActivity extends BaseActivity {
    private static final String TAG = "XXX:" + FreeIssuesActivity.class.getSimpleName();

    private IssuesAdapter issuesAdapter;

    private IssuesAdapter.IssueItemListener issueItemListener = new IssuesAdapter.IssueItemListener() {
        @Override
        public void onIssueClick(Issue issue) {
            ReaderAccessManager.getInstance().checkAccess(new IssueType(issue), FreeIssuesActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This screen has no view binding class, so its list is looked up directly.
        RecyclerView recyclerView = findViewById(R.id.free_issues_recycler_view);
        issuesAdapter = new IssuesAdapter(this, issueItemListener);
        // The column count comes from Utils.getItemsPerRow for this context, not from a fixed
        // number.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Utils.getInstance().getItemsPerRow(this)));
        recyclerView.setAdapter(issuesAdapter);

        loadFreeIssues();
    }

    @Override
    public int myView() {
        return R.layout.activity_free_issues;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    private void loadFreeIssues() {
        Injector.provideIssuesService().getFreeIssues().enqueue(new Callback<ArrayList<Issue>>() {
            @Override
            public void onResponse(Call<ArrayList<Issue>> call, Response<ArrayList<Issue>> response) {
                if (response.isSuccessful()) {
                    // Issues above the parental controls age limit are left out.
                    ArrayList<Issue> issues = new ArrayList<>();
                    // Kept issues stay in server order. For example, if 3 issues arrive and the
                    // second is blocked, the adapter gets the first and the third.
                    for (Issue issue : response.body()) {
                        if (!CatalogueFilter.isBlocked(issue.getAgeLevel())) {
                            issues.add(issue);
                        }
                    }
                    // Replaces the adapter's issues rather than appending to them.
                    issuesAdapter.replaceIssues(issues);
                } else {
                    // An error is only logged, so the grid stays empty and nothing is shown to the
                    // user.
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Issue>> call, Throwable t) {
                // A failure is reported and logged; the grid is left as it was.
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }
}
