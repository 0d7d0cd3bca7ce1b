/*
 * Full-screen reader for one issue: a pager shows one page image per item, and swipes, screen taps
 * and the seek bar all move between pages. A 1-based currentPage keeps the pager, the seek bar and
 * the page footer in step. Pages come from ReaderPresenter, online or offline, and arrive through
 * showPages; the issue, pages, page and offline flag are saved and restored when the activity is
 * recreated. Each selected page records read history and, when a network is present, a delayed
 * tracking call. At the end of an issue a panel offers sharing, rating, or loading the next issue
 * in the series or list, which is then handed to ReaderAccessManager.
 */
package com.ralsalix.android.app.presentation.reader;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.controls.readerviewpager.ReaderViewPager;
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.CustomListItem;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.RatingManager;
import com.ralsalix.android.app.managers.ReaderAccessManager;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.services.ConnectionStateMonitor;
import com.ralsalix.android.app.services.GoogleTrackingService;
import com.ralsalix.android.app.services.ReadHistoryTaskService;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the view side of ReaderContract: showPages and showErrorMessage are the contract's
 * callbacks, and everything else is driven by this activity's own listeners and network callbacks.
 */
public class ReaderActivity extends AppCompatActivity implements ReaderContract.View {

    private static final String TAG = "XXX:" + ReaderActivity.class.getSimpleName();
    /**
     * Key used both as the intent extra and as the saved-state key, so a launch and a restore read
     * the page the same way; the value is a 1-based page number.
     */
    public static final String CURRENT_PAGE = "currentPage";
    /**
     * Shared key for the offline flag in the intent and in the saved state; true makes a first
     * launch load pages through getOfflinePages.
     */
    public static final String OFFLINE_ISSUE = "offlineIssue";

    /**
     * Kept so anonymous listeners and network callbacks can reach the activity, where this would
     * mean the inner object; toasts and loading dialogs use it.
     */
    final Context context = this;

    @BindView(R.id.fullscreen_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.fullscreen_back_button)
    Button backButton;

    @BindView(R.id.reader_page_status)
    TextView footerStatusBar;

    @BindView(R.id.reader_controls_header)
    RelativeLayout readerControlsHeader;
    @BindView(R.id.reader_controls_footer)
    RelativeLayout readerControlsFooter;
    @BindView(R.id.reader_controls_layout)
    RelativeLayout readerControlsLayout;

    @BindView(R.id.reader_last_page_controls)
    LinearLayout lastPageControls;
    /**
     * True while the end-of-issue panel is shown or sliding in; the tap and page-select handlers
     * check it so they hide the panel before moving pages.
     */
    private boolean lastPageControlsVisible = false;
    /**
     * Set by the first idle scroll state on the last page; only a second idle there opens the
     * panel, and every page selection clears it. Example: arriving on page 20 of 20 sets it, then
     * a swipe that cannot go further settles idle again and shows the panel.
     */
    private boolean hitLastPage = false;

    /**
     * Looked up by id in onCreate rather than bound; it shows one adapter item per page, with item
     * index equal to page - 1.
     */
    ReaderViewPager viewPager;
    ViewPagerAdapter adapter;

    @BindView(R.id.reader_last_page_controls_share_button)
    Button shareButton;
    @BindView(R.id.reader_last_page_controls_rate_button)
    Button rateButton;
    @BindView(R.id.reader_last_page_controls_next_in_series_button)
    Button nextInSeriesButton;
    @BindView(R.id.reader_last_page_controls_next_in_list_button)
    Button nextInListButton;

    /**
     * Created in initFacebook and fed by onActivityResult so the Facebook share dialog can report
     * its outcome.
     */
    CallbackManager callbackManager;
    ShareDialog facebookShareDialog;

    /**
     * The share chooser popup, built in showShareDialog; every share path dismisses it, so those
     * paths expect it to have been shown first.
     */
    AlertDialog shareDialog;

    /**
     * Replaced as a whole when a next issue loads; the page count, ids, names and next-item flags
     * are all read from it.
     */
    public IssueType issue;

    /**
     * Null until showPages runs; the share actions read pages.get(0), so they depend on pages
     * having arrived.
     */
    private ArrayList<Page> pages;

    /**
     * Measured once in onCreate and used to split taps into left, middle and right zones.
     */
    private int screenWidth;

    /**
     * Guards the one-time jump to the restored or requested page in onPageScrolled.
     */
    private boolean setupReader = false;

    private boolean isOffline;

    /**
     * Requested state of the header and footer controls; the tap handler flips it and showControls
     * animates to match.
     */
    private boolean showControls;
    /**
     * 1-based page shown to the user; the pager item and the seek bar progress are both
     * currentPage - 1. A launch without the extra starts at 1.
     */
    private int currentPage;

    /**
     * Loaded once in initAnimations and reused; each show or hide call replaces the animation's
     * listener.
     */
    private Animation slideInFromTop, slideInFromBottom, slideOutToBottom;
    private Animation slideOutToTop, slideInFromRight, slideOutToRight;

    /**
     * Progress is 0-based with a maximum of pageCount - 1, so progress 0 is page 1.
     */
    private SeekBar seekBar;

    /**
     * Asked for pages in onCreate; showPages and showErrorMessage are the view methods of the
     * contract it is built with.
     */
    ReaderPresenter readerPresenter;

    // Background Task For Updating User Read History
    private ReadHistoryTaskService historyTask;

    /**
     * Binds views, wires the pager and presenter, then resolves the issue, offline flag and page
     * from saved state or from the launching intent before any setup that reads the issue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // Bindings must be in place before any bound view is used below.
        ButterKnife.bind(this);

        screenWidth = Utils.getInstance().getScreenWidth(this);

        readerPresenter = new ReaderPresenter(this, Injector.providePageService(), this.getApplicationContext());

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The adapter reports taps on page images here so the reader can split them into back,
        // forward and toggle zones.
        adapter.setOnViewTapListener(onViewTapListener);

        viewPager = (ReaderViewPager) findViewById(R.id.reader_view_pager);
        viewPager.setAdapter(adapter);
        // Added before pages arrive, since its first onPageScrolled call performs the jump to
        // currentPage.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Controls start hidden; the first middle tap sets showControls true and slides them in.
        showControls = false;

        readerControlsHeader.setVisibility(View.GONE);
        readerControlsFooter.setVisibility(View.GONE);

        // Animations must exist before any tap or last-page event calls showControls or
        // showLastPageControls.
        initAnimations();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Found before the state branch below, because showPages on the restore path sets its
        // maximum and the footer through it.
        seekBar = (SeekBar) findViewById(R.id.reader_seekBar);

        // On recreation the saved pages are reused so nothing is fetched again; a missing list is
        // fetched with getPages, the online call, whatever the offline flag says.
        if (savedInstanceState != null) {
            Log.d(TAG, "Saved State IS NOT NULL");
            currentPage = savedInstanceState.getInt(CURRENT_PAGE);
            isOffline = savedInstanceState.getBoolean(OFFLINE_ISSUE);
            issue = (IssueType) savedInstanceState.getSerializable("issue");
            // Exceptions from the cast or the fetch call are logged and sent to Bugsnag instead of
            // leaving onCreate here.
            try {
                pages = (ArrayList<Page>) savedInstanceState.getSerializable("pages");
                if (pages == null) {
                    readerPresenter.getPages(issue.getIssueId());
                } else {
                    showPages(pages);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                Bugsnag.notify(e);
            }
        } else {
            // First launch: the intent must carry an extras bundle holding a serialized "issue",
            // since getExtras() returns null when there are no extras.
            Log.d(TAG, "Saved State IS NULL");
            Intent intent = getIntent();
            issue = (IssueType) intent.getExtras().getSerializable("issue");
            isOffline = getIntent().getBooleanExtra(OFFLINE_ISSUE, false);
            currentPage = getIntent().getIntExtra(CURRENT_PAGE, 1);
            // Both loaders are keyed on the issue id; only the source of the pages differs.
            if (isOffline) {
                readerPresenter.getOfflinePages(issue.getIssueId());
            } else {
                readerPresenter.getPages(issue.getIssueId());
            }
        }

        // Runs only after one of the branches above has set issue.
        toolbarTitle.setText(issue.getIssueName());

        // Placed after currentPage is resolved so the initial progress matches it.
        initSeekBar();

        // Button states are decided once here, from the network state at this moment and the
        // issue's next-item flags.
        initLastPageButtons();

        // Creates the callback manager that onActivityResult relies on.
        initFacebook();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "Save Instance State Called...");
        super.onSaveInstanceState(outState);
        outState.putSerializable("issue", issue);
        outState.putSerializable("pages", pages);
        outState.putInt(CURRENT_PAGE, currentPage);
        outState.putBoolean(OFFLINE_ISSUE, isOffline);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the Google+ share started with request code 0, is passed on to
        // the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPages(ArrayList<Page> pages) {
        this.pages = pages;
        // The maximum is pageCount - 1 because progress is 0-based: 20 pages gives a range of 0 to
        // 19.
        seekBar.setMax(issue.getPageCount() - 1);
        // Shows currentPage, which on a first launch is the requested page, before the pager has
        // moved there.
        setFooterStatusBar(currentPage);
        adapter.updatePages(pages, issue.getIssueId(), isOffline);
    }

    /**
     * Keeps currentPage, history, tracking and the end-of-issue panel in step with the pager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Acts only on the first scroll callback; a page above 1 is then selected as item
            // currentPage - 1, so a restored page 7 becomes item 6. Page 1 needs no jump because
            // item 0 is already shown.
            if (!setupReader) {
                if (currentPage > 1) {
                    viewPager.setCurrentItem(currentPage - 1);
                }
                setupReader = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected Event fired, position: " + position);
            // While the end panel is up, a selection moves the pager one item further and hides
            // the panel instead of updating currentPage.
            if (lastPageControlsVisible) {
                viewPager.setCurrentItem(position + 1);
                lastPageControlsVisible = false;
                showLastPageControls();
                hitLastPage = false;
            } else {
                // Converts the 0-based position back to a 1-based page: position 4 is page 5.
                currentPage = position + 1;
                hitLastPage = false;
                // Records history and moves the seek bar, whose change listener then rewrites the
                // footer.
                changePage(currentPage);
                // Tracking is attempted only when a network is present at the moment of selection.
                if (ConnectionStateMonitor.getInstance().hasNetwork()) {
                    // The page number is captured now, before the delay; the current user must be
                    // non-null here.
                    final GoogleTrackingService trackingService = new GoogleTrackingService(issue.getPublisherId(), issue.getTitleId(), issue.getIssueId(), currentPage, UserManager.getInstance().getCurrentUser().getId());
                    // Only track the page if the user is still on it after the delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The user may flip on during the delay: selecting page 5 and then
                            // page 6 within three seconds drops the page-5 call, and page 6 is
                            // sent only if it is still shown when its own delay ends.
                            if (trackingService.getPageNumber() == currentPage) {
                                Log.d(TAG, "Running Delayed Action...");
                                trackingService.execute();
                            } else {
                                Log.d(TAG, "User has changed page");
                            }
                        }
                    }, 3000L);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && currentPage >= issue.getPageCount()) {
                // The first idle on the last page only arms the flag; the next idle there, such as
                // after a swipe that cannot move further, opens the panel once.
                if (!hitLastPage) {
                    hitLastPage = true;
                } else {
                    if (!lastPageControlsVisible) {
                        lastPageControlsVisible = true;
                        showLastPageControls();
                    }
                }
            }
        }
    };


    /**
     * The parameter hides the field: history reads the field while the seek bar uses the argument,
     * and the two are equal when called from onPageSelected.
     */
    private void changePage(int currentPage) {
        updateReadHistory();
        seekBar.setProgress(currentPage - 1);
    }

    private void updateReadHistory() {
        // A new task is made for every page change, since an AsyncTask instance can execute only
        // once.
        historyTask = new ReadHistoryTaskService();
        // Arguments are the issue id and the page number as text.
        historyTask.execute(issue.getIssueId(), Integer.toString(currentPage));
    }

    private void initSeekBar() {
        // 0-based progress for the 1-based page.
        seekBar.setProgress(currentPage - 1 );
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Latest progress seen; read when the drag ends to choose the page.
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
                // Updates the footer live while dragging, and also when changePage sets the
                // progress in code: progress 9 shows page 10.
                setFooterStatusBar(progressChangedValue + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress already equals the 0-based item index, so no conversion is needed; the
                // resulting selection event updates currentPage.
                viewPager.setCurrentItem(progressChangedValue);
            }
        });
    }

    /**
     * Shows a 1-based page against the issue's page count, such as 5 of 20; the argument can be a
     * page being dragged to rather than currentPage.
     */
    private void setFooterStatusBar(int currentPage) {
        footerStatusBar.setText( currentPage + " of " + issue.getPageCount() );
    }

    private void initLastPageButtons() {

        // Share and rate need a network; without one they are disabled, greyed and left without
        // click listeners.
        if (ConnectionStateMonitor.getInstance().hasNetwork()) {
            shareButton.setEnabled(true);
            shareButton.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            shareButton.setOnClickListener(shareListener);

            rateButton.setEnabled(true);
            rateButton.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            rateButton.setOnClickListener(rateListener);
        } else {
            shareButton.setEnabled(false);
            shareButton.setBackgroundColor(Color.DKGRAY);

            rateButton.setEnabled(false);
            rateButton.setBackgroundColor(Color.DKGRAY);
        }

        // Next-in-series and next-in-list follow the issue's flags, regardless of the network.
        if (issue.hasNextInSeries()) {
            nextInSeriesButton.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            nextInSeriesButton.setOnClickListener(nextInSeriesListener);
            nextInSeriesButton.setEnabled(true);
        } else {
            nextInSeriesButton.setBackgroundColor(Color.DKGRAY);
            nextInSeriesButton.setEnabled(false);
        }

        if (issue.hasNextInList()) {
            nextInListButton.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            nextInListButton.setOnClickListener(nextInListListener);
            nextInListButton.setEnabled(true);
        } else {
            nextInListButton.setBackgroundColor(Color.DKGRAY);
            nextInListButton.setEnabled(false);
        }
    }

    private void showNextInSeries() {
        // Fetches the issue after this one by its next issue id; on success the reader's issue is
        // replaced and passed with this activity to ReaderAccessManager. An error response or a
        // failure keeps the current issue and shows a toast.
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();

        Injector.provideIssuesService().getIssue(issue.getNextIssueId()).enqueue(new Callback<Issue>() {
            @Override
            public void onResponse(Call<Issue> call, Response<Issue> response) {
                if (response.isSuccessful()) {
                    // The reader's issue is converted from the response before the access check
                    // runs.
                    issue = new IssueType(response.body());
                    ReaderAccessManager.getInstance().checkAccess(issue, ReaderActivity.this);
                    progressDialog.dismiss();
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    Toast.makeText(context, "Error Loading Next Issue, Issue was not loaded.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Issue> call, Throwable t) {
                // Network or parsing failures are reported to Bugsnag and shown with the
                // throwable's message.
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                Toast.makeText(context, "The Next Issue could not be loaded. " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void showNextInList() {
        // Chooses a loader by list type and by whether the current item came from a series; a list
        // type outside these three cases does nothing.
        switch (issue.getListType()) {
            case "bookshelf":
                if (issue.isListSeriesItem()) {
                    showNextBookshelfSeriesItem();
                } else {
                    showNextBookshelfItem();
                }
                break;
            case "customlist":
                if (issue.isListSeriesItem()) {
                    showNextCustomListSeriesItem();
                } else {
                    showNextCustomListItem();
                }
                break;
            case "offline":
                showNextOfflineItem();
                break;
        }
    }

    private void showNextBookshelfItem() {
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Bookshelf Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();
        // Loads the next list entry by its list item id rather than by an issue id.
        Injector.provideBookshelfService().getBookshelfItem(issue.getNextListItemId()).enqueue(new Callback<Bookshelf.Item>() {
            @Override
            public void onResponse(Call<Bookshelf.Item> call, Response<Bookshelf.Item> response) {
                if (response.isSuccessful()) {
                    // The bookshelf entry is converted into the reader's issue type before the
                    // access check.
                    issue = new IssueType(response.body());
                    ReaderAccessManager.getInstance().checkAccess(issue, ReaderActivity.this);
                    progressDialog.dismiss();
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    Toast.makeText(context, "Error Loading Next Bookshelf Item, The Bookshelf Item was not loaded.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Bookshelf.Item> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                Toast.makeText(context, "The Next Bookshelf Item could not be loaded. " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void showNextBookshelfSeriesItem() {

        Log.d(TAG, "****************************************");
        Log.d(TAG, " -- SHOW NEXT BOOKSHELF SERIES ITEM -- ");
        Log.d(TAG, "****************************************");

        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Bookshelf Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();
        // For a series inside a bookshelf, the next entry is fetched as a plain issue by its next
        // issue id.
        Injector.provideIssuesService().getIssue(issue.getNextIssueId()).enqueue(new Callback<Issue>() {
            @Override
            public void onResponse(Call<Issue> call, Response<Issue> response) {
                if (response.isSuccessful()) {
                    issue = new IssueType(response.body());
                    // A plain issue carries no list context, so it is tagged as a bookshelf series
                    // list item, which sends later next-in-list taps down this same path.
                    issue.setListType("bookshelf");
                    issue.setListItem(true);
                    issue.setListSeriesItem(true);
                    // Next in list stays on only while a further issue id exists; next in series
                    // is turned off in both branches.
                    if (issue.getNextIssueId() != null) {
                        issue.setHasNextInList(true);
                        issue.setHasNextInSeries(false);
                    } else {
                        issue.setHasNextInList(false);
                        issue.setHasNextInSeries(false);
                    }
                    Log.d(TAG, issue.toString());
                    ReaderAccessManager.getInstance().checkAccess(issue, ReaderActivity.this);
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    Toast.makeText(context, "Error Loading Next Bookshelf Item, The Bookshelf Item was not loaded.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Issue> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                Toast.makeText(context, "The Next Bookshelf Series Item could not be loaded. " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void showNextCustomListItem() {
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Custom List Item Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();

        // Custom list entries are fetched by their list item id.
        Injector.provideCustomListService().getCustomListItem(issue.getNextListItemId()).enqueue(new Callback<CustomListItem>() {
            @Override
            public void onResponse(Call<CustomListItem> call, Response<CustomListItem> response) {
                if (response.isSuccessful()) {
                    issue = new IssueType(response.body());
                    ReaderAccessManager.getInstance().checkAccess(issue, ReaderActivity.this);
                    progressDialog.dismiss();
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    Toast.makeText(context, "Error, The Next Custom List Item was not loaded.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CustomListItem> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                Toast.makeText(context, "The Next Custom List Item could not be loaded. " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void showNextCustomListSeriesItem() {
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();
        Injector.provideIssuesService().getIssue(issue.getNextIssueId()).enqueue(new Callback<Issue>() {
            @Override
            public void onResponse(Call<Issue> call, Response<Issue> response) {
                if (response.isSuccessful()) {
                    issue = new IssueType(response.body());
                    // Same tagging as the bookshelf series path, with the customlist type so the
                    // next tap returns here.
                    issue.setListType("customlist");
                    issue.setListItem(true);
                    issue.setListSeriesItem(true);
                    if (issue.getNextIssueId() != null) {
                        issue.setHasNextInList(true);
                        issue.setHasNextInSeries(false);
                    } else {
                        issue.setHasNextInList(false);
                        issue.setHasNextInSeries(false);
                    }
                    Log.d(TAG, issue.toString());
                    ReaderAccessManager.getInstance().checkAccess(issue, ReaderActivity.this);
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    Toast.makeText(context, "The next Custom List Series Item was not loaded.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Issue> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                Toast.makeText(context, "The Next Custom Series Item could not be loaded. " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void showNextOfflineItem() {
        final ProgressDialog progressDialog = Utils.getInstance().getLoadingDialog(context, "Preparing Next Issue", "Your next issue is being prepared.  Please wait...");
        progressDialog.show();
    }

    private void initFacebook() {
        // The SDK is initialized with the application context before any Facebook object is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        // Facebook Share Dialog
        facebookShareDialog = new ShareDialog(this);
        // Outcomes arrive through callbackManager, which onActivityResult feeds; all three are
        // only logged.
        facebookShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "Sharing Successful.");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "User Cancelled Share.");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "Error Facebook Share: " + error.getMessage());
            }
        });
    }

    /** Listeners **/

    private ViewPagerAdapter.OnViewTapListener onViewTapListener = new ViewPagerAdapter.OnViewTapListener() {
        // Splits taps by x: the left 20% of the width goes back, the right 20% goes forward and
        // the rest toggles the header and footer. With a 1080 px screen, x up to 216 goes back and
        // x from 864 goes forward.
        @Override
        public void onViewTap(View view, float x, float y) {

            // Tap on Left Side (back)
            if (x <= screenWidth * .20 ) {
                // Nothing happens on page 1.
                if ((currentPage - 1) >= 1) {
                    // Go Back
                    if (lastPageControlsVisible) {
                        // With the end panel up, a back tap only hides it and the page stays.
                        lastPageControlsVisible = false;
                        showLastPageControls();
                    } else {
                        // currentPage changes before the pager moves; the selection event then
                        // sets it to the same value.
                        currentPage = currentPage - 1;
                        viewPager.setCurrentItem(currentPage - 1);
                    }
                }

            } // Tap on Right Side
            else if (x >= screenWidth * .80) {
                // On page 19 of 20 this moves to page 20 (item 19); on page 20 it opens the end
                // panel instead.
                if ( (currentPage + 1) <= issue.getPageCount()) {
                    // Advance Page
                    currentPage = currentPage + 1;
                    viewPager.setCurrentItem(currentPage - 1);
                } else {
                    // Last Page, show last page controls
                    lastPageControlsVisible = true;
                    showLastPageControls();
                }
            } else {
                // Toggle Controls
                showControls = (showControls) ? false : true;
                // Animates the controls to match the flipped flag.
                showControls();
            }

        }
    };

    /** Share and Recommend **/

    private void showShareDialog() {
        //------------------ Share Control Buttons Pop Up ------------------//
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent because the dialog supplies the container.
        View mView = li.inflate(R.layout.share_options_dialog, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setTitle("Share Via...");

        // Facebook
        ImageView facebookButton = (ImageView) mView.findViewById(R.id.shareFacebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
            doShareFacebook();
            }
        });

        // Twitter

        ImageView twitterButton = (ImageView) mView.findViewById(R.id.shareTwitter);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Twitter, Google+ and Instagram all share an image of the first page, prepared off
            // the main thread; the last argument selects the target once the file is ready.
            new PrepareShareImageTask(issue.getIssueId(), pages.get(0), getApplicationContext(), 0).execute();
            }
        });

        // Google Plus

        ImageView googlePlusButton = (ImageView) mView.findViewById(R.id.shareGooglePlus);
        googlePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            new PrepareShareImageTask(issue.getIssueId(), pages.get(0), getApplicationContext(), 2).execute();
            }
        });

        // Instagram

        ImageView instagramButton = (ImageView) mView.findViewById(R.id.shareInstagram);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            new PrepareShareImageTask(issue.getIssueId(), pages.get(0), getApplicationContext(), 1).execute();
            }
        });

        // Cancel and the back key both close the dialog without sharing anything.
        alertDialogBuilderUserInput
                .setCancelable(true)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        // Kept in the field so each share path can dismiss it.
        shareDialog = alertDialogBuilderUserInput.create();
        shareDialog.show();
    }

    private void doShareFacebook() {
        shareDialog.dismiss();
        String shareMessage = "I just read " + issue.getIssueName() + " on the PanelPop Android app!";
        // When the Facebook dialog cannot show link content, nothing is shared and no message
        // appears. The link image is the first page's signed URL; offline pages have none.
        String imageUrl = pages.get(0).getImageSignedUrl();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Spread The Word!")
                    .setImageUrl(imageUrl == null ? null : Uri.parse(imageUrl))
                    .setContentDescription(shareMessage)
                    .setContentUrl(Uri.parse("https://www.panelpop.example"))
                    .build();
            // The outcome comes back through callbackManager.
            facebookShareDialog.show(linkContent);
        }
    }

    /**
     * imagePath is the folder returned by PrepareShareImageTask; the name 1.jpg must match the
     * file that task wrote.
     */
    private void doShareTwitter(String imagePath) {
        shareDialog.dismiss();
        String shareMessage = "I just read " + issue.getIssueName() + " on the PanelPop Android app!";
        String hashtag = "#panelpop";
        File newFile = new File(imagePath, "1.jpg");
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.ralsalix.android.app.fileprovider", newFile);
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text(shareMessage + " " + hashtag)
                .image(contentUri);
        // Opens the tweet composer with the text, hashtag and image.
        builder.show();
    }

    private void doShareGooglePlus(String imagePath) {
        shareDialog.dismiss();
        Toast.makeText(context, "Google Plus Clicked.", Toast.LENGTH_SHORT).show();

        String shareMessage = "I just read " + issue.getIssueName() + " on the PanelPop Android app!";
        String hashtag = "#panelpop";

        File newFile = new File(imagePath, "1.jpg");
        Uri contentUri = FileProvider.getUriForFile(this, "com.ralsalix.android.app.fileprovider", newFile);

        try {

            // Builds a Google+ share intent carrying the text and the image as a stream.
            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(shareMessage + " " + hashtag)
                    .setStream(contentUri)
                    .getIntent();

            // If no app can take the intent, the catch below shows a toast instead of crashing.
            startActivityForResult(shareIntent, 0);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "You haven't installed google+ on your device", Toast.LENGTH_SHORT).show();
        }
    }

    private void doShareInstagram(String imagePath) {
        shareDialog.dismiss();
        Toast.makeText(context, "Instagram Clicked.", Toast.LENGTH_SHORT).show();

        String type = "image/*";
        File newFile = new File(imagePath, "1.jpg");
        Uri contentUri = FileProvider.getUriForFile(this, "com.ralsalix.android.app.fileprovider", newFile);

        Intent share = new Intent(Intent.ACTION_SEND);
        // Limits the send to that one package, so the chooser lists only its matching activities.
        share.setPackage("com.instagram.android");
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Opens the share chooser; it is attached only when the button was enabled with a network.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showShareDialog();
        }
    };

    private View.OnClickListener rateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the issue id is passed; the rating dialog is shown over this activity.
            RatingManager.getInstance().showRatingDialog(ReaderActivity.this, issue.getIssueId());
        }
    };

    private View.OnClickListener nextInSeriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is checked again at click time because the issue may have been replaced
            // since the buttons were set up.
            if (issue.hasNextInSeries()) {
                showNextInSeries();
            } else {
                Toast.makeText(context, "No Next Issue In Series", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener nextInListListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (issue.hasNextInList()) {
                showNextInList();
            } else {
                Toast.makeText(context, "No Next Issue In List", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Downloads one page image on a background thread, saves it as a JPEG in app-private storage,
     * and on the main thread hands the folder path to the share method chosen by shareType.
     */
    private class PrepareShareImageTask extends AsyncTask<Void, Page, String> {

        private String issueId;
        private Page page;
        private Context appContext;
        private int shareType;
        /**
         * App-private files directory, resolved in the constructor on the calling thread.
         */
        private File rootDataDir;

        public PrepareShareImageTask(String issueId, Page page, Context appContext, int shareType) {
            this.issueId = issueId;
            this.page = page;
            this.appContext = appContext;
            this.shareType = shareType; // 0 for Twitter, 1 for Instagram, 2 for Google Plus
            rootDataDir = appContext.getFilesDir();
        }

        @Override
        protected String doInBackground(Void... params) {

            shareDialog.dismiss();

            Log.d(TAG, "Getting Image for Twitter Share");
            try {
                // Glide's get() blocks until the bitmap is decoded at the page's stored width and
                // height, which is allowed here because doInBackground runs off the main thread.
                Bitmap myBitmap = Glide.with(appContext)
                        .load(page.getImageSignedUrl())
                        .asBitmap()
                        .into(page.getImageWidth(), page.getImageHeight())
                        .get();

                // Write the image to <files>/tmp/images/<issueId>/1.jpg
                String completePath = rootDataDir + File.separator + "tmp";
                File dir = new File(completePath);
                if (!dir.exists()) {
                    // mkdir creates a single level, so each folder in the path is created in turn.
                    dir.mkdir();
                }

                completePath = completePath + File.separator + "images";
                dir = new File(completePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                completePath = completePath + File.separator + issueId;
                dir = new File(completePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The name is fixed, so sharing the same issue again overwrites the earlier file.
                String completePathWFile = completePath + File.separator + Integer.toString(1) + ".jpg";
                Log.d(TAG, completePath);


                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail at the largest JPEG size; the whole encoded
                // image is held in memory before it is written.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File f = new File(completePathWFile);
                Log.d(TAG, "Got this far");
                // createNewFile leaves an existing file in place; the stream below truncates and
                // rewrites it either way.
                f.createNewFile();
                Log.d(TAG, "Now here");
                //write the bytes in file
                FileOutputStream fo = new FileOutputStream(f);
                // The stream is closed even if the write fails.
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }

                Log.d(TAG, "Tmp imageFile Created");

                // Returns the folder, not the file; the share methods append 1.jpg themselves.
                return completePath;

            } catch (IOException ioe) {
                // Any failure ends in a null return, which onPostExecute turns into a toast.
                Log.e(TAG, ioe.getMessage());
                Bugsnag.notify(ioe);
            } catch (Exception e) {
                Bugsnag.notify(e);
            }

            return null;

        }

        @Override
        protected void onPostExecute(String uriString) {
            super.onPostExecute(uriString);

            Log.d(TAG, "Preparing Tweet...");

            // A null path means the download or the write failed.
            if (uriString == null) {
                Toast.makeText(context, "The page image could not be prepared for sharing.", Toast.LENGTH_SHORT).show();
                return;
            }

            // An unknown share type does nothing.
            switch (shareType) {
                case 0:
                    doShareTwitter(uriString);
                    break;
                case 1:
                    doShareInstagram(uriString);
                    break;
                case 2:
                    doShareGooglePlus(uriString);
                    break;
                default:
                    break;
            }
        }
    }

    /** Animations **/

    private void initAnimations() {

        // Loaded from anim resources once and reused for every show and hide.
        slideInFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        slideInFromBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutToTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        slideOutToBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        slideInFromRight = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        slideOutToRight = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);

    }

    /**
     * Sliding in, the views become VISIBLE first so the animation has something to draw; sliding
     * out, they stay visible during the animation and are set GONE only when it ends.
     */
    private void showControls() {
        if (showControls) {
            readerControlsHeader.setVisibility(View.VISIBLE);
            readerControlsFooter.setVisibility(View.VISIBLE);
            readerControlsHeader.startAnimation(slideInFromTop);
            readerControlsFooter.startAnimation(slideInFromBottom);
            slideInFromTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    readerControlsHeader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            slideInFromBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    readerControlsFooter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            readerControlsHeader.startAnimation(slideOutToTop);
            readerControlsFooter.startAnimation(slideOutToBottom);
            slideOutToTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    readerControlsHeader.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            slideOutToBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    readerControlsFooter.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Reads lastPageControlsVisible, so callers set that flag first and then call this to animate
     * the panel to match it.
     */
    private void showLastPageControls() {
        if (lastPageControlsVisible) {
            lastPageControls.setVisibility(View.VISIBLE);
            lastPageControls.startAnimation(slideInFromRight);
            slideInFromRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    lastPageControls.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            lastPageControls.startAnimation(slideOutToRight);
            slideOutToRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lastPageControls.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /** Show error message **/

    @Override
    public void showErrorMessage(String message) {
        // Contract callback; shows the message as a short toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void helperTestJson() {
        Gson gson = new Gson();
        gson.toJson(issue);
    }
}
