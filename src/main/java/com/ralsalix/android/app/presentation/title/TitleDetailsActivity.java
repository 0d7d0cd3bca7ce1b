/*
 * Shows one title and its issues, and lets the user put the title on the bookshelf or take it off.
 * onCreate reads the title id, sets up the issue grid and the button, then starts two independent
 * requests: the title with its issues fills the header and the grid, and the user's bookshelf is
 * stored in BookshelfManager and sets the button. The button state lives in inBookshelf and is
 * compared with BookshelfManager on every tap, so a tap made before the manager catches up is
 * dropped. Request errors are logged, and failures are also reported to Bugsnag.
 */
package com.ralsalix.android.app.presentation.title;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.BookshelfManager;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One title, named by the "TITLE_ID" extra: cover, name, publisher, description and its issues.
 * The bookshelf button adds the title to the bookshelf or removes it, and an issue opens the
 * reader through the access check.
 */
public class TitleDetailsActivity extends BaseActivity {
    private static final String TAG = "XXX:" + TitleDetailsActivity.class.getSimpleName();

    @BindView(R.id.title_summary_titlename) TextView titleNameText;
    @BindView(R.id.title_summary_publishername) TextView publisherNameText;
    @BindView(R.id.title_summary_titledescription) TextView descriptionText;
    @BindView(R.id.title_summary_title_cover) ImageView titleCoverImageView;
    @BindView(R.id.issues_recycler_view) RecyclerView issuesRecyclerView;
    @BindView(R.id.title_details_scroll_container) NestedScrollView scrollView;
    @BindView(R.id.title_bookshelf_btn) ImageButton titleBookshelfBtn;
    @BindView(R.id.navbar_layout) LinearLayout navbarLayout;
    @BindView(R.id.navbar_back_layout) LinearLayout navbarBackLayout;
    @BindView(R.id.nav_button_back) Button backButton;

    /**
     * Set once in onCreate and used by the title request and every bookshelf lookup.
     */
    private String titleId;
    private IssuesAdapter issuesAdapter;
    /**
     * What the button shows. It changes on the tap, ahead of BookshelfManager's copy.
     */
    private boolean inBookshelf;

    private IssuesAdapter.IssueItemListener issueItemListener = new IssuesAdapter.IssueItemListener() {
        @Override
        public void onIssueClick(Issue issue) {
            // The Issue from the title response goes straight to the access check, without the
            // extra fetch the search screen makes.
            ReaderAccessManager.getInstance().checkAccess(new IssueType(issue), TitleDetailsActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the same "TITLE_ID" key that the search and titles screens put on their intents.
        titleId = getIntent().getStringExtra("TITLE_ID");
        navbarBackLayout.setVisibility(View.VISIBLE);

        issuesAdapter = new IssuesAdapter(this, issueItemListener);
        // The column count comes from Utils for this activity.
        issuesRecyclerView.setLayoutManager(new GridLayoutManager(this, Utils.getInstance().getItemsPerRow(this)));
        // The grid lays out all its cells inside the scroll container, which does the scrolling.
        issuesRecyclerView.setNestedScrollingEnabled(false);
        issuesRecyclerView.setAdapter(issuesAdapter);

        titleBookshelfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookshelf();
            }
        });
        // inBookshelf starts false, so the button shows the add state until the bookshelf response
        // arrives.
        showBookshelfState();

        // The two requests run side by side and touch different views, so either may finish first.
        loadTitle();
        loadBookshelf();
    }

    @Override
    public int myView() {
        return R.layout.activity_title_details;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    private void loadTitle() {
        Injector.provideTitlesService().getTitleWithIssues(titleId).enqueue(new Callback<Title>() {
            @Override
            public void onResponse(Call<Title> call, Response<Title> response) {
                if (response.isSuccessful()) {
                    showTitle(response.body());
                } else {
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<Title> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }

    private void showTitle(Title title) {
        titleNameText.setText(title.getTitleName());
        publisherNameText.setText(title.getPublisherName());
        descriptionText.setText(title.getTitleDescription());
        // Loaded through Glide tied to this activity, with the placeholder showing until the cover
        // arrives.
        Glide.with(this).load(title.getTitleCover())
                .placeholder(R.drawable.catalogue_cover_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(titleCoverImageView);
        // The grid takes the title's issue list as it came in the response.
        issuesAdapter.replaceIssues(title.getIssues());
    }

    /**
     * Stores the user's bookshelf in BookshelfManager, so the button starts in the state the server
     * holds.
     */
    private void loadBookshelf() {
        // The bookshelf is requested for the current user from UserManager.
        Injector.provideBookshelfService().getBookshelf(UserManager.getInstance().getCurrentUser().getId())
                .enqueue(new Callback<Bookshelf>() {
                    @Override
                    public void onResponse(Call<Bookshelf> call, Response<Bookshelf> response) {
                        if (response.isSuccessful()) {
                            // The manager is updated before inBookshelf is read from it, so the
                            // two agree afterwards and the next tap passes the check in
                            // toggleBookshelf.
                            BookshelfManager.getInstance().setUserBookshelf(response.body());
                            inBookshelf = BookshelfManager.getInstance().inBookshelf(titleId);
                            showBookshelfState();
                        } else {
                            Log.e(TAG, response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Bookshelf> call, Throwable t) {
                        Bugsnag.notify(t);
                        Log.e(TAG, t.toString());
                    }
                });
    }

    /**
     * BookshelfManager's copy changes only when its refresh after the last add or remove returns.
     * Until then it disagrees with the button, and a tap is ignored: a remove needs the entry id
     * that refresh brings.
     */
    private void toggleBookshelf() {
        BookshelfManager bookshelfManager = BookshelfManager.getInstance();
        // For example, with both false, a tap sends the add and sets inBookshelf to true; a second
        // tap before the refresh sees false != true and returns, and once the manager also says
        // true, a tap is accepted as a remove.
        if (bookshelfManager.inBookshelf(titleId) != inBookshelf) {
            Log.d(TAG, "Bookshelf still updating: " + titleId);
            return;
        }

        if (inBookshelf) {
            // The remove uses the bookshelf entry's id, looked up from the manager by title id.
            bookshelfManager.removeFromBookshelf(bookshelfManager.getBookshelfItem(titleId).getId());
        } else {
            // The add names the title id with the item type "title".
            bookshelfManager.addToBookshelf(titleId, "title");
        }
        // The flag flips straight after the request is sent, so the button changes at once rather
        // than after the server answers.
        inBookshelf = !inBookshelf;
        showBookshelfState();
    }

    private void showBookshelfState() {
        // The icon and the content description are set together, so a screen reader announces the
        // same action the icon shows.
        if (inBookshelf) {
            titleBookshelfBtn.setImageResource(R.drawable.title_details_bookshelf_remove);
            titleBookshelfBtn.setContentDescription(getString(R.string.title_details_bookshelf_remove));
        } else {
            titleBookshelfBtn.setImageResource(R.drawable.title_details_bookshelf_add);
            titleBookshelfBtn.setContentDescription(getString(R.string.title_details_bookshelf_add));
        }
    }
}
