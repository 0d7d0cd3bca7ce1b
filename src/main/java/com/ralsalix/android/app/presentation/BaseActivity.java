/*
 * Provides the shared shell for the app's screens: a toolbar with logo, search button and
 * membership badge, a navigation drawer, a library popup menu, a monthly-access issue list and a
 * row of navigation buttons, all wired up in onCreate. Subclasses supply the layout through
 * myView() and themselves through getCurrentActivity(). That activity is stored as
 * currentActivity, and its class name is compared so that navigating to the screen already showing
 * is skipped. startActivity and finish on this activity are overridden to add slide animations,
 * onResume redraws the access balance, and the shared Constants.NAV_ACTIVITY value tells the
 * titles and kids modes apart.
 */
package com.ralsalix.android.app.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.ralsalix.android.app.Constants;
import com.ralsalix.android.app.NavActivity;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.controls.menu.MonthlyListMenuAdapter;
import com.ralsalix.android.app.data.model.Issue;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.UserManager;
import com.ralsalix.android.app.presentation.free.FreeIssuesActivity;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
import com.ralsalix.android.app.presentation.library.bookshelf.BookshelfActivity;
import com.ralsalix.android.app.presentation.library.customlists.CustomListsActivity;
import com.ralsalix.android.app.presentation.library.offline.OfflineActivity;
import com.ralsalix.android.app.presentation.publishers.PublishersActivity;
import com.ralsalix.android.app.presentation.reader.ReaderActivity;
import com.ralsalix.android.app.presentation.search.SearchActivity;
import com.ralsalix.android.app.presentation.titles.TitlesActivity;
import com.ralsalix.android.app.presentation.utilities.ParentalControlsActivity;
import com.ralsalix.android.app.presentation.utilities.TutorialActivity;
import com.ralsalix.android.app.presentation.utilities.WebViewerActivity;

import de.cketti.mailto.EmailIntentBuilder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A common abstract Activity implementation that contains the Toolbar and Drawer.
 *
 * Subclasses, like the {@link BookshelfActivity}, supply their own layout and current activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "XXX:" + BaseActivity.class.getSimpleName();

    /**
     * Assigned in onCreate by findViewById rather than by ButterKnife, then installed as the
     * support action bar.
     */
    Toolbar toolbar;
    /**
     * Assigned only when a membership level exists; the balance click listener reads this field to
     * anchor the monthly access popup.
     */
    TextView memberInfoTextView;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;

    /**
     * Singleton user state read for the membership level, the current user, the access balance and
     * logout.
     */
    private UserManager userManager;

    /**
     * Holds the subclass-supplied activity set in onCreate. The redirect and navigation methods
     * compare its local class name to avoid reopening the current screen, so it must be set before
     * any listener can fire.
     */
    private Activity currentActivity;

    /**
     * Handles clicks in the library popup opened by showBookshelfMenu. Each of the three entries
     * opens its screen with a TAB_ID of 0, 1 or 2. Any other item returns false, so the click is
     * left unconsumed.
     */
    private PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean success = true;

            switch (item.getItemId()) {
                case R.id.action_show_bookshelf:
                    Intent intent = new Intent(getApplicationContext(), BookshelfActivity.class);
                    intent.putExtra(LibraryActivity.TAB_ID, 0);
                    startActivity(intent);
                    break;
                case R.id.action_show_customlists:
                    intent = new Intent(getApplicationContext(), CustomListsActivity.class);
                    intent.putExtra(LibraryActivity.TAB_ID, 1);
                    startActivity(intent);
                    break;
                case R.id.action_show_offline_items:
                    intent = new Intent(getApplicationContext(), OfflineActivity.class);
                    intent.putExtra(LibraryActivity.TAB_ID, 2);
                    startActivity(intent);
                    break;

                default:
                    success = false;
                    break;
            }

            return success;
        }
    };

    // Child View must implement this method
    public abstract int myView();
    /**
     * Subclasses return the activity to record as currentActivity; its class name drives the
     * duplicate-navigation checks.
     */
    protected abstract Activity getCurrentActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because ButterKnife.bind and every findViewById below look
        // up views inside it.
        setContentView(this.myView());
        // Recorded before any click listener is attached, since those listeners dereference
        // currentActivity.
        this.setCurrentActivity(this.getCurrentActivity());

        userManager = UserManager.getInstance();

        ButterKnife.bind(this);

        // Attach the SupportActionBar to the Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        int screenWidth = Utils.getInstance().getScreenWidth(this);

        //Add Burger Navigation Drawer to the app
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Handle navigation drawer item click
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The version entry may be absent from the drawer menu, so its title is set only when it
        // is found.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_version);
        if(item != null) {
            item.setTitle(String.format(getString(R.string.navigation_drawer_version), "1.1.0"));
        }

        //Handle Search
        ImageButton search = findViewById(R.id.toolbar_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        redirectToSearch();
                    }
                });
            }
        });

        //Scale down Logo for Low Res devices
        ImageView logo = findViewById(R.id.toolbar_logo);
        Log.d(TAG, "Screen Width: "+screenWidth);
        // Screens narrower than 800 pixels get a different logo drawable and are left-aligned with
        // a start margin of (screenWidth-240)/2, plus extra top and bottom padding. For example, a
        // 720-pixel screen gets a margin of (720-240)/2 = 240.
        if(screenWidth < 800) {
            Glide.with(this.getApplicationContext())
                    .load(R.drawable.cblogo_white)
                    .into(logo);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            params.setMarginStart((screenWidth-240)/2);
            logo.setLayoutParams(params);

            logo.setPadding(0,6,0,10);
        }

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        redirectToHome();
                    }
                });
            }
        });

        // Set Member Level Text in the Navbar
        if(userManager.getMembershipLevel() != null) {
            memberInfoTextView = findViewById(R.id.toolbar_member_info);
            if(userManager.getMembershipLevel().equalsIgnoreCase("FREE")) {
                memberInfoTextView.setText(userManager.getMembershipLevel());
            }
            else if(userManager.getCurrentUser().getIsLimited()) {
                memberInfoTextView.setText(userManager.getCurrentUser().getSubscriptionAccessGroup().getBalance().toString());
                memberInfoTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMonthlyAccessListMenu(memberInfoTextView);
                    }
                });
            }
            memberInfoTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    private void redirectToSearch() {
        // Search is not reopened when it is already the current screen. CLEAR_TOP returns to an
        // existing instance in the task by removing the activities above it.
        if(!this.currentActivity.getLocalClassName().contains("SearchActivity")) {
            Intent i = new Intent(BaseActivity.this, SearchActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    private void redirectToHome() {
        // Same check as search, keyed on the home screen's class name.
        if(!this.currentActivity.getLocalClassName().contains("MainActivity")) {
            Intent i = new Intent(BaseActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it leave the
        // screen, with the exit animation.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
            overridePendingTransitionExit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed before the chosen item is handled, whatever the item is.
        drawer.closeDrawer(GravityCompat.START);

        Intent i = null;
        AlertDialog.Builder ad = null;

        switch (item.getItemId()) {
            case R.id.nav_home:
                // Home is skipped when already showing, the same check used by the logo click.
                if(!this.currentActivity.getLocalClassName().contains("MainActivity")) {
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;
            case R.id.nav_tutorial:
                i = new Intent(this, TutorialActivity.class);
                startActivity(i);
                break;
            case R.id.nav_parental_controls:
                i = new Intent(getApplicationContext(), ParentalControlsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.nav_faq:
                // FAQ, privacy and terms share WebViewerActivity. The title extra and the
                // WEB_ACTION key choose the page, and each launch sets NEW_TASK.
                i = new Intent(getApplicationContext(), WebViewerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "FAQ");
                i.putExtra("WEB_ACTION", "faq");
                startActivity(i);
                break;
            case R.id.nav_help:
                // Help and feedback open a prefilled email through EmailIntentBuilder, whose
                // start() hands it to a mail app.
                EmailIntentBuilder.from(this)
                        .to("help@support.example")
                        .subject("Panel Press App Help Request")
                        .body("I am having trouble with the Panel Press Android App...")
                        .start();
                break;
            case R.id.nav_feedback:
                EmailIntentBuilder.from(this)
                        .to("feedback@support.example")
                        .subject("Panel Press: Feedback")
                        .body("I have some feedback I'd like to share with Panel Press...")
                        .start();
                break;
            case R.id.nav_privacy:
                i = new Intent(getApplicationContext(), WebViewerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "Privacy Policy");
                i.putExtra("WEB_ACTION", "privacy");
                startActivity(i);
                break;
            case R.id.nav_terms:
                i = new Intent(getApplicationContext(), WebViewerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", "Terms & Conditions");
                i.putExtra("WEB_ACTION", "terms");
                startActivity(i);
                break;
            case R.id.nav_logout:
                // Logout asks for confirmation first. The dialog can be cancelled, and No only
                // dismisses it.
                ad = new AlertDialog.Builder(this);
                ad.setCancelable(true);
                ad.setMessage("This will logout you out.  Do you wish to continue?");
                ad.setTitle("Logout");
                ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs before the login screen is launched. NEW_TASK with
                        // CLEAR_TASK closes every screen of the logged-out user, so only login stays.
                        userManager.logout();
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                });
                ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ad.create().show();
                break;
            case R.id.action_show_library:
                i = new Intent(getApplicationContext(), BookshelfActivity.class);
                startActivity(i);
                break;
        }

        // Returning true marks the item as handled for every id, including ids with no matching
        // case.
        return true;
    }

    /**
     * Takes the clicked View, the signature used by XML onClick handlers, and anchors a popup of
     * menu_toolbar whose clicks go to mOnMenuItemClickListener.
     */
    public void showBookshelfMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.menu_toolbar);
        popupMenu.setOnMenuItemClickListener(mOnMenuItemClickListener);

        popupMenu.show();
    }

    public void showMonthlyAccessListMenu(View view) {
        // Builds one entry per access-group issue. generateViewId gives each entry a unique id
        // alongside its issue id and name. An empty group yields an empty popup.
        ArrayList<MonthlyListMenuAdapter.Item> items = new ArrayList<>(0);

        // Create list of MonthlyListMenuAdapter Items from AccessGroupIssueItem
        for(SubscriptionAccessGroup.AccessGroupIssueItem accessGroupIssueItem
                : userManager.getCurrentUser().getSubscriptionAccessGroup().getAccessGroupIssueItems()) {
            items.add(new MonthlyListMenuAdapter.Item(View.generateViewId(), accessGroupIssueItem.getIssueId(), accessGroupIssueItem.getIssueName()));
        }

        final ListPopupWindow menu = new ListPopupWindow(this);
        menu.setAnchorView(view);
        menu.setAdapter(new MonthlyListMenuAdapter(items));
        // The modal popup takes focus until it is dismissed. Its width comes from a dimension
        // resource.
        menu.setModal(true);
        menu.setWidth(getResources().getDimensionPixelSize(R.dimen.home_carousel_height));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the network request starts, so it does not stay open
                // while the issue loads.
                menu.dismiss();

                MonthlyListMenuAdapter.Item item = (MonthlyListMenuAdapter.Item) parent.getItemAtPosition(position);

                // Fetches the full issue asynchronously. The reader opens only on a successful
                // response, and an unsuccessful response just logs its error body.
                Injector.provideIssuesService().getIssue(item.issueId).enqueue(new Callback<Issue>() {
                    @Override
                    public void onResponse(Call<Issue> call, Response<Issue> response) {
                        if(response.isSuccessful()) {
                            Bundle bundleReader = new Bundle();
                            // The issue is wrapped in the serializable IssueType and passed to
                            // ReaderActivity under the "issue" key.
                            bundleReader.putSerializable("issue", new IssueType(response.body()));
                            Intent intent = new Intent(getApplicationContext(), ReaderActivity.class);
                            intent.putExtras(bundleReader);
                            startActivity(intent);
                        }
                        else {
                            Log.e(TAG, response.errorBody().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Issue> call, Throwable t) {
                        // Network failures are reported to Bugsnag and logged, and nothing is
                        // shown to the user.
                        Bugsnag.notify(t);
                        Log.e(TAG, t.toString());
                    }
                });
            }
        });

        menu.show();
    }

    /**
     * Handles the navigation button row. Back finishes this screen, and every other button opens
     * its target with CLEAR_TOP unless that screen is already showing.
     */
    public void navBarMenuItemClick(View v)
    {
        Intent i = null;
        switch (v.getId()) {
            case R.id.nav_button_back:
                finish();
                break;
            case R.id.nav_button_title:
                // Titles and Kids both open TitlesActivity, so the class name alone can't tell
                // them apart, and the shared Constants.NAV_ACTIVITY mode is checked as well. For
                // example, on TitlesActivity in TITLES mode, tapping Kids finds the mode differs,
                // sets KIDS and relaunches with FILTER_TYPE "kids".
                if(!this.currentActivity.getLocalClassName().endsWith(".TitlesActivity")
                    || Constants.NAV_ACTIVITY != NavActivity.TITLES) {
                    i = new Intent(getApplicationContext(), TitlesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Constants.NAV_ACTIVITY = NavActivity.TITLES;
                    startActivity(i);
                }
                break;
            case R.id.nav_button_publisher:
                if(!this.currentActivity.getLocalClassName().contains("PublishersActivity")) {
                    i = new Intent(getApplicationContext(), PublishersActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Leaving for publishers or free issues resets the shared mode to NORMAL, so a
                    // later Titles or Kids tap relaunches TitlesActivity.
                    Constants.NAV_ACTIVITY = NavActivity.NORMAL;
                    startActivity(i);
                }
                break;
            case R.id.nav_button_kids:
                if(!this.currentActivity.getLocalClassName().endsWith(".TitlesActivity")
                        || Constants.NAV_ACTIVITY != NavActivity.KIDS) {
                    i = new Intent(getApplicationContext(), TitlesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("FILTER_TYPE", "kids");
                    Constants.NAV_ACTIVITY = NavActivity.KIDS;
                    startActivity(i);
                }
                break;
            case R.id.nav_button_free:
                if(!this.currentActivity.getLocalClassName().contains("FreeIssuesActivity")) {
                    i = new Intent(getApplicationContext(), FreeIssuesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Constants.NAV_ACTIVITY = NavActivity.NORMAL;
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so a balance changed on another screen shows when returning
        // here.
        refresh();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after finishing, so every finish() call on this activity
        // slides out.
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The enter animation is applied after each launch made through this activity.
        overridePendingTransitionEnter();
    }

    /**
     * Overrides the pending Activity transition by performing the "Enter" animation.
     */
    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Overrides the pending Activity transition by performing the "Exit" animation.
     */
    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * For BASIC members only, looks up the badge inside the content view, skips it if the layout
     * lacks it, and rewrites the current balance.
     */
    protected void refresh() {
        if(userManager.getMembershipLevel().equalsIgnoreCase("BASIC")) {
            View v = findViewById(android.R.id.content);
            TextView balance = v.findViewById(R.id.toolbar_member_info);
            if(balance != null) {
                balance.setText(userManager.getCurrentUser().getSubscriptionAccessGroup().getBalance().toString());
                balance.invalidate();
            }
        }
    }
}
