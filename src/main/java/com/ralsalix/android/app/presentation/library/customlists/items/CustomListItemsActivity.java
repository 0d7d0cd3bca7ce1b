/*
 * Loads one custom list with its items and splits them between two CustomListItemsAdapter
 * instances: titles go to the series RecyclerView and issues to the issue one, and both report to
 * the same itemListener. The list arrives as a CustomListsActivity.CUSTOM_LIST extra, and its id
 * keys every request here. A tap on an item branches on getItemType: "issue" goes to
 * ReaderAccessManager, and anything else opens CustomListSeriesItemsActivity. Removing an item
 * asks the server first and then reloads both adapters with a fresh getCustomListItems.
 */
package com.ralsalix.android.app.presentation.library.customlists.items;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import com.ralsalix.android.app.presentation.library.customlists.items.series.CustomListSeriesItemsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The items of one custom list, series above and issues below. A series opens its issues, an
 * issue goes to the reader through the access check. Items can be removed from the list and issues
 * saved offline. The back link returns to the custom lists.
 */
public class CustomListItemsActivity extends LibraryActivity {

    private static final String TAG = "XXX:" + CustomListItemsActivity.class.getSimpleName();
    /**
     * Intent extra holding the series CustomListItem for CustomListSeriesItemsActivity.
     */
    public static final String CUSTOM_LIST_ITEM = "customListItem";

    /**
     * Popup ids; MENU_SAVE_OFFLINE is added only for issues.
     */
    private static final int MENU_REMOVE_FROM_LIST = 1;
    private static final int MENU_SAVE_OFFLINE = 2;

    @BindView(R.id.activity_custom_list_items_container) LinearLayout container;
    @BindView(R.id.customlists_items_back_link) TextView customListsBackButton;
    @BindView(R.id.customlist_items_series_items) RecyclerView customListSeriesItemsRecyclerView;
    @BindView(R.id.customlist_items_issue_items) RecyclerView customListIssueItemsRecyclerView;

    /**
     * Set once in onCreate from the intent; later requests use its id, and the series screen
     * receives the object itself.
     */
    private CustomList customList;
    private CustomListItemsAdapter seriesAdapter;
    private CustomListItemsAdapter issuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContext(this);

        // Precondition: the intent carries a CustomList under CUSTOM_LIST, because it is used here
        // without a null check.
        customList = (CustomList) getIntent().getSerializableExtra(CustomListsActivity.CUSTOM_LIST);
        setToolbarTitle(customList.getCustomListName());

        customListsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomListItemsActivity.this, CustomListsActivity.class);
                // Tab 1 with the back-button flag set returns to the custom lists tab.
                intent.putExtra(TAB_ID, 1);
                intent.putExtra(getString(R.string.intent_key_is_back_button), true);
                // CLEAR_TOP with SINGLE_TOP brings back an existing CustomListsActivity instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Both adapters are built the same way with one shared listener, so the listener tells
        // series from issues by item type, not by which adapter the row came from.
        seriesAdapter = new CustomListItemsAdapter(this, itemListener, true);
        issuesAdapter = new CustomListItemsAdapter(this, itemListener, true);
        customListSeriesItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customListSeriesItemsRecyclerView.setAdapter(seriesAdapter);
        customListIssueItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customListIssueItemsRecyclerView.setAdapter(issuesAdapter);

        // Runs after both adapters are attached, since its callback fills them.
        getCustomListItems();
    }

    @Override
    public int myView() {
        return R.layout.activity_custom_list_items;
    }

    private void getCustomListItems() {
        Injector.provideCustomListService().getCustomListWithItems(customList.getId())
                .enqueue(new Callback<CustomList>() {
                    @Override
                    public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                        if (response.isSuccessful()) {
                            // One response feeds both adapters: getTitles goes to the series rows
                            // and getIssues to the issue rows.
                            seriesAdapter.updateItems(response.body().getTitles());
                            issuesAdapter.updateItems(response.body().getIssues());
                        } else {
                            Log.e(TAG, "ERROR: Getting Custom List Items: " + response.code());
                            Toast.makeText(CustomListItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomList> call, Throwable t) {
                        Bugsnag.notify(t);
                        Toast.makeText(CustomListItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final CustomListItemsAdapter.CustomListItemListener itemListener = new CustomListItemsAdapter.CustomListItemListener() {
        @Override
        public void onItemClick(CustomListItem item) {
            // Putting the constant first means a null item type does not throw; such an item falls
            // into the series branch.
            if ("issue".equals(item.getItemType())) {
                ReaderAccessManager.getInstance().checkAccess(new IssueType(item), CustomListItemsActivity.this);
            } else {
                Intent intent = new Intent(CustomListItemsActivity.this, CustomListSeriesItemsActivity.class);
                // The series screen receives both the parent list and the series item, plus tab 1.
                intent.putExtra(CustomListsActivity.CUSTOM_LIST, customList);
                intent.putExtra(CUSTOM_LIST_ITEM, item);
                intent.putExtra(TAB_ID, 1);
                startActivity(intent);
            }
        }

        @Override
        public void onOptionsClick(View view, final CustomListItem item) {
            PopupMenu popupMenu = new PopupMenu(CustomListItemsActivity.this, view);
            popupMenu.getMenu().add(0, MENU_REMOVE_FROM_LIST, 0, R.string.library_menu_remove_from_custom_list);
            // Only items typed "issue" offer offline saving; series rows get the remove choice
            // alone.
            if ("issue".equals(item.getItemType())) {
                popupMenu.getMenu().add(0, MENU_SAVE_OFFLINE, 1, R.string.library_menu_save_offline);
            }

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case MENU_REMOVE_FROM_LIST:
                            removeItemFromCustomList(item);
                            break;

                        case MENU_SAVE_OFFLINE:
                            IssueType issue = new IssueType(item);
                            if (canSaveIssue(issue)) {
                                saveOfflineIssue(issue);
                            } else {
                                insufficientSaveOfflineNoticeDialog();
                            }
                            break;
                    }
                    // Returning true marks the click as handled for any menu id.
                    return true;
                }
            });
            popupMenu.show();
        }
    };

    /**
     * Removes the entry (by its list item id) and shows the list again once the server has done it.
     */
    private void removeItemFromCustomList(CustomListItem item) {
        // The list id and the entry's own id select the entry; nothing is removed locally, so the
        // rows stay until the reload.
        Injector.provideCustomListService().removeItemFromCustomList(customList.getId(), item.getId())
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // Reloads both adapters from the server instead of dropping the row
                            // locally.
                            getCustomListItems();
                        } else {
                            Log.e(TAG, "ERROR: Remove Item From Custom List: " + response.code());
                            Toast.makeText(CustomListItemsActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Bugsnag.notify(t);
                        Toast.makeText(CustomListItemsActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
