/*
 * Shows the issues inside one series entry of a custom list. onCreate reads the list and the
 * series item from the intent extras and titles the toolbar with the series name. It then wires
 * the back link and a RecyclerView backed by a CustomListItemsAdapter without options, and starts
 * the asynchronous request for the series' issues. The Retrofit callback marks each returned issue
 * as a series item and passes the list to the adapter, or shows a toast on failure. A tap on an
 * issue goes through ReaderAccessManager.
 */
package com.ralsalix.android.app.presentation.library.customlists.items.series;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.model.CustomListItem;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.customlists.items.CustomListItemsActivity;
import com.ralsalix.android.app.presentation.library.customlists.items.CustomListItemsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The issues of a series in a custom list. An issue goes to the reader through the access check;
 * the back link returns to the list's items.
 */
public class CustomListSeriesItemsActivity extends LibraryActivity {

    private static final String TAG = "XXX:" + CustomListSeriesItemsActivity.class.getSimpleName();

    @BindView(R.id.customlists_series_items_back_link) TextView customListsBackButton;
    @BindView(R.id.customlist_series_item_issues_recyclerview) RecyclerView customListIssueItemsRecyclerView;

    private CustomList customList;
    private CustomListItemsAdapter issuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContext(this);

        // Both extras are read as Serializable. seriesItem is used straight away, so the intent
        // must carry CUSTOM_LIST_ITEM or onCreate fails at getItemName.
        customList = (CustomList) getIntent().getSerializableExtra(CustomListsActivity.CUSTOM_LIST);
        CustomListItem seriesItem = (CustomListItem) getIntent().getSerializableExtra(CustomListItemsActivity.CUSTOM_LIST_ITEM);
        setToolbarTitle(seriesItem.getItemName());

        customListsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries the same CustomList back, so the items screen can show the
                // list this series came from.
                Intent intent = new Intent(CustomListSeriesItemsActivity.this, CustomListItemsActivity.class);
                intent.putExtra(CustomListsActivity.CUSTOM_LIST, customList);
                intent.putExtra(TAB_ID, 1);
                intent.putExtra(getString(R.string.intent_key_is_back_button), true);
                // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP brings an existing
                // CustomListItemsActivity back to the top and removes the screens above it,
                // instead of stacking a new copy. TAB_ID set to 1 and the back-button key set to
                // true travel along for that screen to read.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // finish covers the case where no CustomListItemsActivity is in the task. In that
                // case the flags clear nothing, and this screen would otherwise stay below the new
                // one.
                finish();
            }
        });

        // Passing false keeps the options button hidden in every row.
        issuesAdapter = new CustomListItemsAdapter(this, itemListener, false);
        customListIssueItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customListIssueItemsRecyclerView.setAdapter(issuesAdapter);

        // The request needs two ids: the list's id, from the CUSTOM_LIST extra, and this series
        // item's own id.
        getSeriesItems(seriesItem.getId());
    }

    @Override
    public int myView() {
        return R.layout.activity_custom_list_series_items;
    }

    /**
     * The issues come back marked as series items, so the reader continues through the series.
     */
    private void getSeriesItems(String listItemId) {
        Injector.provideCustomListService().getCustomListSeriesItems(customList.getId(), listItemId)
                .enqueue(new Callback<CustomList>() {
                    @Override
                    public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                        // Only a 2xx reply reaches the adapter. Any other code is logged and shows
                        // a toast, and the rows stay as they were.
                        if (response.isSuccessful()) {
                            List<CustomListItem> issues = response.body().getIssues();
                            // A reply with no issues list skips the marking, and updateItems then
                            // shows an empty list.
                            if (issues != null) {
                                for (CustomListItem item : issues) {
                                    item.setListSeriesItem(true);
                                }
                            }
                            issuesAdapter.updateItems(issues);
                        } else {
                            Log.e(TAG, "ERROR: Getting Custom List Series Items: " + response.code());
                            Toast.makeText(CustomListSeriesItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomList> call, Throwable t) {
                        // onFailure handles requests that got no HTTP reply, such as a network
                        // error, so there is no response code to log.
                        Bugsnag.notify(t);
                        Toast.makeText(CustomListSeriesItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final CustomListItemsAdapter.CustomListItemListener itemListener = new CustomListItemsAdapter.CustomListItemListener() {
        @Override
        public void onItemClick(CustomListItem item) {
            // The item is wrapped in an IssueType for ReaderAccessManager, with this activity as
            // the context the check works with.
            ReaderAccessManager.getInstance().checkAccess(new IssueType(item), CustomListSeriesItemsActivity.this);
        }

        @Override
        public void onOptionsClick(View view, CustomListItem item) {
            // The adapter shows no options button on this screen.
        }
    };
}
