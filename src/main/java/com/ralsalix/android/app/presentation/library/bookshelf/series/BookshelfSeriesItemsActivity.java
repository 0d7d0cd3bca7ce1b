/*
 * Shows the issues of one bookshelf series. The series item arrives as an intent extra, its title
 * fills the header, and its id drives one Retrofit request. Each returned issue is flagged as a
 * series item and handed to a BookshelfItemsAdapter. The adapter reports taps back through
 * itemListener, which sends an issue to ReaderAccessManager or opens a popup whose choices call
 * the inherited LibraryActivity helpers for custom lists and offline saving. The back link
 * relaunches BookshelfActivity on tab 0 and finishes this screen.
 */
package com.ralsalix.android.app.presentation.library.bookshelf.series;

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
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfItemsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The issues of a series on the bookshelf. An issue goes to the reader through the access check;
 * its options add it to a custom list or save it offline. The back link returns to the bookshelf.
 */
public class BookshelfSeriesItemsActivity extends LibraryActivity {

    private static final String TAG = "XXX:" + BookshelfSeriesItemsActivity.class.getSimpleName();

    /**
     * Menu ids for the options popup; they only need to differ from each other, since
     * onMenuItemClick switches on them.
     */
    private static final int MENU_ADD_TO_CUSTOM_LIST = 1;
    private static final int MENU_CREATE_CUSTOM_LIST_AND_ADD = 2;
    private static final int MENU_SAVE_OFFLINE = 3;

    @BindView(R.id.bookshelf_series_items_container) LinearLayout container;
    @BindView(R.id.bookshelf_series_issue_items_back_link) TextView bookshelfBackButton;
    @BindView(R.id.bookshelf_series_issue_items_textview) TextView bookshelfIssueHeader;
    @BindView(R.id.bookshelf_series_issue_items) RecyclerView bookshelfSeriesItemsIssuesRecyclerView;

    private BookshelfItemsAdapter issuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContext(this);
        setToolbarTitle(getString(R.string.library_bookshelf_title));

        // The series entry of the bookshelf, passed by BookshelfActivity.
        Bookshelf.Item seriesItem = (Bookshelf.Item) getIntent().getSerializableExtra(BookshelfActivity.BOOKSHELF_ITEM);
        // Precondition: the launching intent carries a Bookshelf.Item under BOOKSHELF_ITEM,
        // because seriesItem is dereferenced here without a check.
        bookshelfIssueHeader.setText(seriesItem.getTitleName());

        bookshelfBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookshelfSeriesItemsActivity.this, BookshelfActivity.class);
                // TAB_ID 0 goes with the bookshelf, as 1 goes with the custom lists in the other
                // screens; the is-back-button extra is set to true for BookshelfActivity to read.
                intent.putExtra(TAB_ID, 0);
                intent.putExtra(getString(R.string.intent_key_is_back_button), true);
                // CLEAR_TOP with SINGLE_TOP reuses an existing BookshelfActivity in the task and
                // closes the screens above it instead of stacking a new one; finish() then removes
                // this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The adapter must exist before getSeriesItems runs, since the response callback writes
        // into issuesAdapter.
        issuesAdapter = new BookshelfItemsAdapter(this, itemListener);
        bookshelfSeriesItemsIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookshelfSeriesItemsIssuesRecyclerView.setAdapter(issuesAdapter);

        // Starts the asynchronous load; the list stays empty until the response arrives.
        getSeriesItems(seriesItem.getId());
    }

    @Override
    public int myView() {
        return R.layout.activity_bookshelf_series_items;
    }

    /**
     * The issues come back marked as series items, so the reader continues through the series.
     */
    private void getSeriesItems(String bookshelfItemId) {
        Injector.provideBookshelfService().getBookshelfSeriesItems(bookshelfItemId)
                .enqueue(new Callback<Bookshelf>() {
                    @Override
                    public void onResponse(Call<Bookshelf> call, Response<Bookshelf> response) {
                        if (response.isSuccessful()) {
                            // A null issue list skips the flagging loop and still reaches
                            // updateItems, which shows it as empty.
                            ArrayList<Bookshelf.Item> issues = response.body().getIssues();
                            if (issues != null) {
                                for (Bookshelf.Item item : issues) {
                                    item.setListSeriesItem(true);
                                }
                            }
                            issuesAdapter.updateItems(issues);
                        } else {
                            // A non-2xx reply logs the status code and leaves the current rows
                            // unchanged.
                            Log.e(TAG, "ERROR: Getting Bookshelf Series Items: " + response.code());
                            Toast.makeText(BookshelfSeriesItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Bookshelf> call, Throwable t) {
                        // A network or parse failure is reported to Bugsnag and shows the same
                        // toast as a bad status.
                        Bugsnag.notify(t);
                        Toast.makeText(BookshelfSeriesItemsActivity.this, getString(R.string.library_load_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final BookshelfItemsAdapter.BookshelfItemListener itemListener = new BookshelfItemsAdapter.BookshelfItemListener() {
        @Override
        public void onItemClick(Bookshelf.Item item) {
            // IssueType wraps the bookshelf item for ReaderAccessManager, which gets this activity
            // as the screen to act from.
            ReaderAccessManager.getInstance().checkAccess(new IssueType(item), BookshelfSeriesItemsActivity.this);
        }

        @Override
        public void onOptionsClick(View view, final Bookshelf.Item item) {
            PopupMenu popupMenu = new PopupMenu(BookshelfSeriesItemsActivity.this, view);
            // The fourth argument to add is the order, which keeps the three choices in the order
            // 0, 1, 2.
            popupMenu.getMenu().add(0, MENU_ADD_TO_CUSTOM_LIST, 0, R.string.library_menu_add_to_custom_list);
            popupMenu.getMenu().add(0, MENU_CREATE_CUSTOM_LIST_AND_ADD, 1, R.string.library_menu_create_custom_list_and_add);
            popupMenu.getMenu().add(0, MENU_SAVE_OFFLINE, 2, R.string.library_menu_save_offline);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case MENU_ADD_TO_CUSTOM_LIST:
                            addToCustomList(item);
                            break;

                        case MENU_CREATE_CUSTOM_LIST_AND_ADD:
                            // Unlike the create button of CustomListsActivity, which passes null,
                            // null and false, this passes the issue id with type "issue" and true,
                            // so the new list can receive this issue.
                            createNewCustomListAndAdd(item.getIssueId(), "issue", true);
                            break;

                        case MENU_SAVE_OFFLINE:
                            IssueType issue = new IssueType(item);
                            // canSaveIssue chooses between saving and the insufficient-space
                            // notice; both of these helpers come from LibraryActivity.
                            if (canSaveIssue(issue)) {
                                saveOfflineIssue(issue);
                            } else {
                                insufficientSaveOfflineNoticeDialog();
                            }
                            break;
                    }
                    // Returning true marks every click as handled, including ids outside the
                    // switch.
                    return true;
                }
            });
            popupMenu.show();
        }
    };
}
