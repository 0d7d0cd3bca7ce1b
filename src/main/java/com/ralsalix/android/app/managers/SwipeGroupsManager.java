package com.ralsalix.android.app.managers;
// SKELETON
import com.ralsalix.android.app.data.model.SwipeGroupItem;
import java.util.ArrayList;
import java.util.List;
public class SwipeGroupsManager {
    private static SwipeGroupsManager instance;
    public static synchronized SwipeGroupsManager getInstance() { if (instance == null) instance = new SwipeGroupsManager(); return instance; }
    public List<SwipeGroupItem> getSwipeGroupMostPopular() { return new ArrayList<>(); }
    public List<SwipeGroupItem> getSwipeGroupLatestArrivals() { return new ArrayList<>(); }
    public List<SwipeGroupItem> getSwipeGroupStaffPicks() { return new ArrayList<>(); }
    public List<SwipeGroupItem> getSwipeGroupFreeIssues() { return new ArrayList<>(); }
}
