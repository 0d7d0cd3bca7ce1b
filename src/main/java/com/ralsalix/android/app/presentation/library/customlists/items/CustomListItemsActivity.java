package com.ralsalix.android.app.presentation.library.customlists.items;
// SKELETON
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
public class CustomListItemsActivity extends LibraryActivity {
    LinearLayout container; TextView customListsBackButton; RecyclerView customListSeriesItemsRecyclerView, customListIssueItemsRecyclerView;
    public int myView() { return 0; }
}
