/*
 * Library tab 0, built on LibraryActivity. The two adapters share one listener, and a single
 * getBookshelf() call fills both of them and BookshelfManager. Whether an item is an issue or a
 * series depends only on its issue id being non-null. That rule decides what a tap does and which
 * options the popup menu offers. Removing an item fetches the whole bookshelf again instead of
 * editing the lists locally.
 */
package com.ralsalix.android.app.presentation.library.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.BookshelfManager;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.series.BookshelfSeriesItemsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Library tab 0: the user's bookshelf, series above and issues below. A series opens its issues,
 * an issue goes to the reader through the access check, and each item's options add it to a
 * custom list, save an issue offline or remove the item from the bookshelf.
 */
public class BookshelfActivity extends LibraryActivity {

    private static final String TAG = "XXX:" + BookshelfActivity.class.getSimpleName();
    /**
     * Intent extra holding the Bookshelf.Item of a series for BookshelfSeriesItemsActivity.
     */
    public static final String BOOKSHELF_ITEM = "bookshelfItem";

    /**
     * These ids serve both as the popup item ids and as the switch labels, so they must stay
     * distinct. The order argument passed to add fixes where each item appears in the menu.
     */
    private static final int MENU_ADD_TO_CUSTOM_LIST = 1;
    private static final int MENU_CREATE_CUSTOM_LIST_AND_ADD = 2;
    private static final int MENU_SAVE_OFFLINE = 3;
    private static final int MENU_REMOVE_FROM_BOOKSHELF = 4;

    @BindView(R.id.activity_bookshelf_nested_scroll_view) NestedScrollView bookshelfNestedScrollView;
    @BindView(R.id.activity_bookshelf_container) LinearLayout container;
    @BindView(R.id.bookshelf_series_title_textview) TextView bookshelfSeriesHeader;
    @BindView(R.id.bookshelf_issue_title_textview) TextView bookshelfIssueHeader;

    private BookshelfItemsAdapter seriesAdapter;
    private BookshelfItemsAdapter issuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContext(this);
        setToolbarTitle(getString(R.string.library_bookshelf_title));

        // itemListener is declared further down, but as an instance field it is initialised at
        // construction, before onCreate runs, so it is not null here.
        seriesAdapter = new BookshelfItemsAdapter(this, itemListener);
        issuesAdapter = new BookshelfItemsAdapter(this, itemListener);
        configureList((RecyclerView) findViewById(R.id.bookshelf_series_recycler_view), seriesAdapter);
        configureList((RecyclerView) findViewById(R.id.bookshelf_issues_recycler_view), issuesAdapter);

        getBookshelf();
    }

    @Override
    public int myView() {
        return R.layout.activity_bookshelf;
    }

    private void configureList(RecyclerView recyclerView, BookshelfItemsAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the bookshelf and shows it. The reply also replaces the BookshelfManager copy, so
     * other screens see the same bookshelf.
     */
    private void getBookshelf() {
        // Throws a NullPointerException if no current user is set.
        Injector.provideBookshelfService().getBookshelf(UserManager.getInstance().getCurrentUser().getId())
                .enqueue(new Callback<Bookshelf>() {
                    @Override
                    public void onResponse(Call<Bookshelf> call, Response<Bookshelf> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "Bookshelf Retrieved");
                            // The manager is updated before the lists, so both hold the same
                            // reply.
                            BookshelfManager.getInstance().setUserBookshelf(response.body());
                            // Titles fill the series list and issues fill the issues list.
                            seriesAdapter.updateItems(response.body().getTitles());
                            issuesAdapter.updateItems(response.body().getIssues());
                        } else {
                            Log.e(TAG, "ERROR: Getting Bookshelf: " + response.code());
                            Toast.makeText(BookshelfActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Bookshelf> call, Throwable t) {
                        Bugsnag.notify(t);
                        Toast.makeText(BookshelfActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final BookshelfItemsAdapter.BookshelfItemListener itemListener = new BookshelfItemsAdapter.BookshelfItemListener() {
        @Override
        public void onItemClick(Bookshelf.Item item) {
            // An item with an issue id is an issue; anything else is a series.
            if (item.getIssueId() != null) {
                ReaderAccessManager.getInstance().checkAccess(new IssueType(item), BookshelfActivity.this);
            } else {
                Intent intent = new Intent(BookshelfActivity.this, BookshelfSeriesItemsActivity.class);
                // putExtra only accepts the item because Bookshelf.Item is Serializable or
                // Parcelable.
                intent.putExtra(BOOKSHELF_ITEM, item);
                // Passes tab 0 so the series screen keeps the bookshelf tab selected.
                intent.putExtra(TAB_ID, 0);
                startActivity(intent);
            }
        }

        @Override
        public void onOptionsClick(View view, final Bookshelf.Item item) {
            PopupMenu popupMenu = new PopupMenu(BookshelfActivity.this, view);
            popupMenu.getMenu().add(0, MENU_ADD_TO_CUSTOM_LIST, 0, R.string.library_menu_add_to_custom_list);
            popupMenu.getMenu().add(0, MENU_CREATE_CUSTOM_LIST_AND_ADD, 1, R.string.library_menu_create_custom_list_and_add);
            // Only issues can be saved offline, so a series menu has three entries and an issue
            // menu has four.
            if (item.getIssueId() != null) {
                popupMenu.getMenu().add(0, MENU_SAVE_OFFLINE, 2, R.string.library_menu_save_offline);
            }
            popupMenu.getMenu().add(0, MENU_REMOVE_FROM_BOOKSHELF, 3, R.string.library_menu_remove_from_bookshelf);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case MENU_ADD_TO_CUSTOM_LIST:
                            addToCustomList(item);
                            break;

                        case MENU_CREATE_CUSTOM_LIST_AND_ADD:
                            // Same rule as addToCustomList: the issue id wins, otherwise the title.
                            if (item.getIssueId() != null) {
                                createNewCustomListAndAdd(item.getIssueId(), "issue", true);
                            } else {
                                createNewCustomListAndAdd(item.getTitleId(), "title", true);
                            }
                            break;

                        case MENU_SAVE_OFFLINE:
                            IssueType issue = new IssueType(item);
                            // Saves only when canSaveIssue allows it; otherwise the notice dialog
                            // is shown instead.
                            if (canSaveIssue(issue)) {
                                saveOfflineIssue(issue);
                            } else {
                                insufficientSaveOfflineNoticeDialog();
                            }
                            break;

                        case MENU_REMOVE_FROM_BOOKSHELF:
                            removeFromBookshelf(item);
                            break;
                    }
                    // Returns true for every click, including ids not handled above, so the click
                    // is always consumed.
                    return true;
                }
            });
            popupMenu.show();
        }
    };

    /**
     * Removes the bookshelf entry (by its own id) and shows the bookshelf again once the server
     * has done it.
     */
    private void removeFromBookshelf(Bookshelf.Item item) {
        // Uses the bookshelf entry's own id, not its issue or title id.
        Injector.provideBookshelfService().removeFromBookshelf(item.getId())
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "SUCCESS: Remove From Bookshelf");
                            // Reloads the whole bookshelf, which also refreshes BookshelfManager
                            // for other screens.
                            getBookshelf();
                        } else {
                            Log.e(TAG, "ERROR: Remove From Bookshelf: " + response.code());
                            // On an error or failure the lists are left unchanged and only a short
                            // toast is shown.
                            Toast.makeText(BookshelfActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Bugsnag.notify(t);
                        Toast.makeText(BookshelfActivity.this, getString(R.string.library_change_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
