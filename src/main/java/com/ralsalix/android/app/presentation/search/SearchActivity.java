/*
 * Runs a two-step search for the trimmed text in the search box when the keyboard's search action
 * is pressed: a series request first, then, only after it succeeds, an issue request for the same
 * text. Both lists are filtered by the parental controls age limit and handed together to
 * SearchResultsAdapter, and the no-results message is set from what remains. Taps come back from
 * the adapter through searchItemListener: a series opens TitleDetailsActivity, and an issue is
 * fetched in full and passed to ReaderAccessManager. When a request fails or is unsuccessful, it
 * is logged and the screen is left as it was; failures are also reported to Bugsnag.
 */
package com.ralsalix.android.app.presentation.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SearchIssueItem;
import com.ralsalix.android.app.data.model.SearchTitleItem;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titles.CatalogueFilter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches series and issues for the text entered when the keyboard's search action is pressed.
 * A blank query asks the server nothing: it clears the results and hides the no-results message.
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG = "XXX:" + SearchActivity.class.getSimpleName();
    /**
     * Sent as the platform argument of both search requests.
     */
    private static final String PLATFORM = "android";

    @BindView(R.id.search_q) EditText searchQ;
    @BindView(R.id.search_recycler_view) RecyclerView searchRecyclerView;
    @BindView(R.id.search_no_results_message) TextView searchNoResultsMessage;

    private SearchResultsAdapter searchResultsAdapter;

    /**
     * Handed to the adapter in onCreate, which calls back with the item of the tapped row.
     */
    private SearchResultsAdapter.SearchItemListener searchItemListener = new SearchResultsAdapter.SearchItemListener() {
        @Override
        public void onTitleClick(SearchTitleItem item) {
            Intent intent = new Intent(SearchActivity.this, TitleDetailsActivity.class);
            // TitleDetailsActivity reads its title id from this same "TITLE_ID" extra, so the key
            // must match there.
            intent.putExtra("TITLE_ID", item.getTitleId());
            startActivity(intent);
        }

        /**
         * The search row holds too little for the reader, so the whole issue is fetched first.
         */
        @Override
        public void onIssueClick(SearchIssueItem item) {
            Injector.provideIssuesService().getIssue(item.getIssueId()).enqueue(new Callback<Issue>() {
                @Override
                public void onResponse(Call<Issue> call, Response<Issue> response) {
                    if (response.isSuccessful()) {
                        // The access check gets the fetched Issue wrapped as an IssueType, with
                        // this activity as its context.
                        ReaderAccessManager.getInstance().checkAccess(new IssueType(response.body()), SearchActivity.this);
                    } else {
                        Log.e(TAG, response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(Call<Issue> call, Throwable t) {
                    Bugsnag.notify(t);
                    Log.e(TAG, t.toString());
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before any search runs, since showResults writes into it.
        searchResultsAdapter = new SearchResultsAdapter(this, searchItemListener);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchResultsAdapter);

        searchQ.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; any other action returns false
                // so the editor treats it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes a box of only spaces count as empty, so it takes the blank
                    // branch in search instead of querying the server.
                    search(searchQ.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int myView() {
        return R.layout.activity_search;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    /**
     * Series are fetched first and the issues after them, so both lists are shown together.
     */
    private void search(final String query) {
        // For example, "  " typed and searched becomes "", which empties the list and hides the
        // message, because searched is false.
        if (query.isEmpty()) {
            showResults(new ArrayList<SearchTitleItem>(0), new ArrayList<SearchIssueItem>(0), false);
            return;
        }

        // No request is cancelled when another search starts, so the results on screen come from
        // whichever search's issue response lands last.
        Injector.provideSearchService().getTitlesSearchItems(PLATFORM, query).enqueue(new Callback<List<SearchTitleItem>>() {
            @Override
            public void onResponse(Call<List<SearchTitleItem>> call, Response<List<SearchTitleItem>> response) {
                if (response.isSuccessful()) {
                    // The series list is passed along to searchIssues, which shows results only
                    // once the issues arrive; if this step is unsuccessful, nothing on screen
                    // changes.
                    searchIssues(query, response.body());
                } else {
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<List<SearchTitleItem>> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }

    private void searchIssues(String query, final List<SearchTitleItem> titleItems) {
        Injector.provideSearchService().getIssueSearchItems(PLATFORM, query).enqueue(new Callback<List<SearchIssueItem>>() {
            @Override
            public void onResponse(Call<List<SearchIssueItem>> call, Response<List<SearchIssueItem>> response) {
                if (response.isSuccessful()) {
                    // searched is true here, so an empty result after filtering shows the
                    // no-results message.
                    showResults(titleItems, response.body(), true);
                } else {
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<List<SearchIssueItem>> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Leaves out the items above the parental controls age limit. The no-results message shows
     * only after a search that left nothing.
     */
    private void showResults(List<SearchTitleItem> titleItems, List<SearchIssueItem> issueItems, boolean searched) {
        List<SearchTitleItem> shownTitles = new ArrayList<>();
        for (SearchTitleItem item : titleItems) {
            // isBlocked uses a strict greater-than: with parental controls on and a limit of 12,
            // ageLevel 12 is kept and 13 is dropped; with controls off nothing is dropped.
            if (!CatalogueFilter.isBlocked(item.getAgeLevel())) {
                shownTitles.add(item);
            }
        }
        List<SearchIssueItem> shownIssues = new ArrayList<>();
        for (SearchIssueItem item : issueItems) {
            if (!CatalogueFilter.isBlocked(item.getAgeLevel())) {
                shownIssues.add(item);
            }
        }
        // The adapter keeps these new lists, so the filtered lists, not the server's, back the
        // rows and their taps.
        searchResultsAdapter.replaceResults(shownTitles, shownIssues);

        // For example, a search whose 3 series and 1 issue are all blocked leaves both lists empty
        // and shows the message; a blank query with the same empty lists hides it.
        boolean noResults = searched && shownTitles.isEmpty() && shownIssues.isEmpty();
        searchNoResultsMessage.setVisibility(noResults ? View.VISIBLE : View.GONE);
    }
}
