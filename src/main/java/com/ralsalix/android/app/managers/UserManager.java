/*
 * Keeps the logged-in user in memory and copies parts of it into the app's SharedPreferences.
 * setCurrentUser stores the user and saves its id. It then works out the membership level and, for
 * active limited users, stores the monthly list of issues read. getMembershipLevel reads the level
 * back from preferences, so it still works after a restart even when no User object is loaded.
 * logout clears the user and the saved keys.
 */
package com.ralsalix.android.app.managers;

import android.content.SharedPreferences;
import android.util.Log;

import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;
import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.UserService;

import java.util.List;

public class UserManager {

    private static final String TAG = UserManager.class.getSimpleName();
    private static UserManager instance;
    private UserService userService;
    private User currentUser;
    private List<SubscriptionAccessGroup.AccessGroupIssueItem> monthlyAccessReadList;

    private UserManager() {
        userService = Injector.provideUserService();
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * The user field is set before any dereference. So a null user clears currentUser, the
     * NullPointerException is caught, and preferences stay unchanged.
     */
    public void setCurrentUser(User user) {
        try {

            instance.currentUser = user;

            SharedPreferences.Editor editor = RalsaLixApp.getInstance().getSharedPreferences().edit();
            editor.putString("currentUserId", user.getId());
            editor.apply();

            setMembershipLevel(user);

            // Only BASIC-level users get a read list; other users keep whatever list was set
            // before.
            if (user.getActive() && user.getIsLimited())
                setMonthlyAccessReadList(user.getSubscriptionAccessGroup().getAccessGroupIssueItems());

        } catch (NullPointerException e) {
            Log.e("XXX:" + TAG, e.getMessage());
        }
    }

    public void logout() {
        currentUser = null;

        SharedPreferences.Editor editor = RalsaLixApp.getInstance().getSharedPreferences().edit();
        editor.remove("currentUserId");
        // Also removes the auth token, which is stored under this key elsewhere.
        editor.remove("authToken");
        editor.remove("membershipLevel");
        editor.apply();
    }

    public String getMembershipLevel() {
        return RalsaLixApp.getInstance().getSharedPreferences().getString("membershipLevel", "FREE");
    }

    /**
     * Inactive users become FREE whatever their limit flag. Active users become BASIC when limited
     * and UNLIMITED otherwise.
     */
    public void setMembershipLevel(User user) {
        SharedPreferences.Editor editor = RalsaLixApp.getInstance().getSharedPreferences().edit();

        //Determine Membership Level
        if (!user.getActive()) {
            editor.putString("membershipLevel", "FREE");
        } else if (user.getIsLimited()) {
            editor.putString("membershipLevel", "BASIC");
        } else {
            editor.putString("membershipLevel", "UNLIMITED");
        }
        editor.apply();
    }

    public void setMonthlyAccessReadList(List<SubscriptionAccessGroup.AccessGroupIssueItem> readList) {
        instance.monthlyAccessReadList = readList;
    }

    public List<SubscriptionAccessGroup.AccessGroupIssueItem> getMonthlyAccessReadList() {
        return instance.monthlyAccessReadList;
    }


}
