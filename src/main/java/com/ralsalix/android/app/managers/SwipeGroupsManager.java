/*
 * Caches the home screen's swipe groups in memory for the whole process. loadSwipeGroups starts an
 * asynchronous fetch; its callback first sorts each returned group into one of four lists, then
 * notifies the listener, so getters called from onSwipeGroupsLoaded already see the new data.
 * Getters hand out the live lists, which are replaced, not cleared, on each successful load.
 */
package com.ralsalix.android.app.managers;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.model.SwipeGroup;
import com.ralsalix.android.app.data.model.SwipeGroupItem;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.SwipeGroupService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide holder of the home screen's swipe groups. The three title groups are picked by
 * their fixed ids, the free issues group by its "issues" type. Until a load succeeds every list is
 * empty, never null.
 */
public class SwipeGroupsManager {

    private static final String TAG = "XXX:" + SwipeGroupsManager.class.getSimpleName();

    public static final String MOST_POPULAR_ID = "NwnVi8IpLY";
    public static final String LATEST_ARRIVALS_ID = "wlPLpDZYU3";
    public static final String STAFF_PICKS_ID = "mGvrBBL8m1";
    public static final String ISSUES_TYPE = "issues";

    private static SwipeGroupsManager instance;

    private SwipeGroupService swipeGroupService;

    private List<SwipeGroupItem> swipeGroupMostPopular = new ArrayList<>(0);
    private List<SwipeGroupItem> swipeGroupLatestArrivals = new ArrayList<>(0);
    private List<SwipeGroupItem> swipeGroupStaffPicks = new ArrayList<>(0);
    private List<SwipeGroupItem> swipeGroupFreeIssues = new ArrayList<>(0);

    private SwipeGroupsManager() {
        // Building the service also builds the shared network client, which reads the app
        // instance, so the first getInstance call must come after the application's onCreate.
        swipeGroupService = Injector.provideSwipeGroupService();
    }

    public static synchronized SwipeGroupsManager getInstance() {
        if (instance == null) {
            instance = new SwipeGroupsManager();
        }
        return instance;
    }

    public List<SwipeGroupItem> getSwipeGroupMostPopular() {
        return swipeGroupMostPopular;
    }

    public List<SwipeGroupItem> getSwipeGroupLatestArrivals() {
        return swipeGroupLatestArrivals;
    }

    public List<SwipeGroupItem> getSwipeGroupStaffPicks() {
        return swipeGroupStaffPicks;
    }

    public List<SwipeGroupItem> getSwipeGroupFreeIssues() {
        return swipeGroupFreeIssues;
    }

    /**
     * Fetches the swipe groups from the server and fills the lists above. On success the listener
     * gets the groups, so the screen can show each one under its own name.
     */
    public void loadSwipeGroups(final SwipeGroupsListener listener) {
        swipeGroupService.getSwipeGroups().enqueue(new Callback<List<SwipeGroup>>() {
            @Override
            public void onResponse(Call<List<SwipeGroup>> call, Response<List<SwipeGroup>> response) {
                // A 2xx status with no body takes the error path, like an error status, and is
                // reported with its code; the lists are left as they were.
                if (response.isSuccessful() && response.body() != null) {
                    setSwipeGroups(response.body());
                    listener.onSwipeGroupsLoaded(response.body());
                } else {
                    Log.e(TAG, "ERROR: Loading Swipe Groups: " + response.code());
                    listener.onSwipeGroupsError("The home screen could not be loaded (" + response.code() + ").");
                }
            }

            @Override
            public void onFailure(Call<List<SwipeGroup>> call, Throwable t) {
                // Network or parsing failures land here with no status code, so the message is
                // generic; each one goes to error reporting, while status errors above are only
                // logged.
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Loading Swipe Groups: " + t.toString());
                listener.onSwipeGroupsError("The server could not be reached.");
            }
        });
    }

    private void setSwipeGroups(List<SwipeGroup> swipeGroups) {
        for (SwipeGroup swipeGroup : swipeGroups) {
            // A group without an items array gets an empty list, so the getters never return null.
            List<SwipeGroupItem> items = swipeGroup.getSwipeGroupItems() != null
                    ? swipeGroup.getSwipeGroupItems() : new ArrayList<SwipeGroupItem>(0);

            // Ids are checked before the type, so a group with one of the three ids is never taken
            // as free issues even if its type is "issues"; the type check ignores case, so
            // "Issues" matches. When two groups match the same slot, the later one wins, and a
            // slot no group matches keeps its earlier list.
            if (MOST_POPULAR_ID.equals(swipeGroup.getId())) {
                swipeGroupMostPopular = items;
            } else if (LATEST_ARRIVALS_ID.equals(swipeGroup.getId())) {
                swipeGroupLatestArrivals = items;
            } else if (STAFF_PICKS_ID.equals(swipeGroup.getId())) {
                swipeGroupStaffPicks = items;
            } else if (ISSUES_TYPE.equalsIgnoreCase(swipeGroup.getSwipeGroupType())) {
                swipeGroupFreeIssues = items;
            }
        }
    }

    /**
     * Answers of loadSwipeGroups, delivered on the main thread.
     */
    public interface SwipeGroupsListener {
        void onSwipeGroupsLoaded(List<SwipeGroup> swipeGroups);

        void onSwipeGroupsError(String message);
    }
}
