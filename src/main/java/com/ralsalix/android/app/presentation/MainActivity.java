/*
 * Builds the home screen on top of BaseActivity, which is given the layout through myView().
 * onCreate starts three independent requests: the swipe groups through SwipeGroupsManager and its
 * listener, and the bookshelf and ratings through Injector services. Only the swipe groups drive
 * the progress dialog and the visible content. The bookshelf and ratings replies just fill their
 * managers and log any failure. onCreate reads the current user from UserManager, so that user
 * must be set before this screen starts, as LoginActivity and SplashActivity do.
 */
package com.ralsalix.android.app.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.controls.swipegroup.SwipeGroupFragment;
import com.ralsalix.android.app.controls.swipegroup.SwipeGroupIssuesFragment;
import com.ralsalix.android.app.data.model.Bookshelf;
import com.ralsalix.android.app.data.model.Ratings;
import com.ralsalix.android.app.data.model.SwipeGroup;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.managers.BookshelfManager;
import com.ralsalix.android.app.managers.RatingManager;
import com.ralsalix.android.app.managers.SwipeGroupsManager;
import com.ralsalix.android.app.managers.UserManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the three title swipe groups and the free issues, loaded from the server. At
 * start it also loads the current user's bookshelf and ratings, which other screens read from
 * their managers.
 */
public class MainActivity extends BaseActivity implements SwipeGroupFragment.OnFragmentInteractionListener {
    private static final String TAG = "XXX:" + MainActivity.class.getSimpleName();

    /**
     * Shown in onCreate and dismissed by whichever listener callback answers.
     */
    private ProgressDialog progressDialog;

    /**
     * Puts each loaded group into its container: the title groups by their fixed ids, the free
     * issues group by its type. replace keeps a single fragment per container when the screen is
     * recreated.
     */
    private SwipeGroupsManager.SwipeGroupsListener swipeGroupsListener = new SwipeGroupsManager.SwipeGroupsListener() {
        @Override
        public void onSwipeGroupsLoaded(List<SwipeGroup> swipeGroups) {
            // Dismissed before the isDestroyed check, so it is closed on both paths.
            progressDialog.dismiss();
            // The answer can arrive after the screen was closed; there is nothing left to fill.
            if (isDestroyed()) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (SwipeGroup swipeGroup : swipeGroups) {
                // A containerId of 0 means no container matched. The fragment stays null unless
                // the group is the free issues group.
                int containerId = 0;
                Fragment fragment = null;

                // Ids are checked before the type. A group whose id equals MOST_POPULAR_ID goes to
                // the most popular container as a SwipeGroupFragment, even if its type is the
                // issues type.
                if (SwipeGroupsManager.MOST_POPULAR_ID.equals(swipeGroup.getId())) {
                    containerId = R.id.main_most_popular_container;
                } else if (SwipeGroupsManager.LATEST_ARRIVALS_ID.equals(swipeGroup.getId())) {
                    containerId = R.id.main_latest_arrivals_container;
                } else if (SwipeGroupsManager.STAFF_PICKS_ID.equals(swipeGroup.getId())) {
                    containerId = R.id.main_staff_picks_container;
                } else if (SwipeGroupsManager.ISSUES_TYPE.equalsIgnoreCase(swipeGroup.getSwipeGroupType())) {
                    containerId = R.id.main_free_issues_container;
                    fragment = SwipeGroupIssuesFragment.newInstance(swipeGroup.getId(), swipeGroup.getSwipeGroupName());
                }

                // Groups that match no container are skipped and add nothing to the transaction.
                if (containerId == 0) {
                    continue;
                }
                // Each title group gets a plain SwipeGroupFragment.
                if (fragment == null) {
                    fragment = SwipeGroupFragment.newInstance(swipeGroup.getId(), swipeGroup.getSwipeGroupName());
                }
                transaction.replace(containerId, fragment);
            }
            // The reply can arrive after onSaveInstanceState. A plain commit() would throw
            // IllegalStateException at that point, while this call commits anyway.
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onSwipeGroupsError(String message) {
            progressDialog.dismiss();
            Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = Utils.getInstance().getLoadingDialog(this, getString(R.string.core_home_loading), null);
        progressDialog.show();
        // The listener is a field, so the manager calls back into this instance once the groups
        // are loaded.
        SwipeGroupsManager.getInstance().loadSwipeGroups(swipeGroupsListener);

        // Throws a NullPointerException if no current user is set.
        String userId = UserManager.getInstance().getCurrentUser().getId();
        loadUserBookshelf(userId);
        loadUserRatings(userId);
    }

    @Override
    public int myView() {
        return R.layout.activity_main;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Interactions are only logged.
        Log.d(TAG, "Fragment interaction: " + uri);
    }

    /**
     * The title details screen reads the bookshelf state from BookshelfManager.
     */
    private void loadUserBookshelf(String userId) {
        Injector.provideBookshelfService().getBookshelf(userId).enqueue(new Callback<Bookshelf>() {
            @Override
            public void onResponse(Call<Bookshelf> call, Response<Bookshelf> response) {
                // Only a 2xx reply replaces the manager's bookshelf; an error is logged and leaves
                // any earlier value in place.
                if (response.isSuccessful()) {
                    BookshelfManager.getInstance().setUserBookshelf(response.body());
                } else {
                    Log.e(TAG, "ERROR: Loading Bookshelf: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Bookshelf> call, Throwable t) {
                // Failure leaves BookshelfManager as it was, and nothing is shown to the user.
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Loading Bookshelf: " + t.toString());
            }
        });
    }

    /**
     * The rating dialog reads from RatingManager whether an issue was already rated.
     */
    private void loadUserRatings(String userId) {
        Injector.provideRatingService().getUserRatings(userId).enqueue(new Callback<Ratings>() {
            @Override
            public void onResponse(Call<Ratings> call, Response<Ratings> response) {
                // The list is taken out of the Ratings wrapper; an empty body is treated as an
                // error and only logged.
                if (response.isSuccessful() && response.body() != null) {
                    RatingManager.getInstance().setUserRatings(response.body().getRatings());
                } else {
                    Log.e(TAG, "ERROR: Loading Ratings: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Ratings> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Loading Ratings: " + t.toString());
            }
        });
    }
}
