package com.ralsalix.android.app.presentation.library.customlists.items.series;
// SKELETON
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
public class CustomListSeriesItemsActivity extends LibraryActivity {
    TextView customListsBackButton; RecyclerView customListIssueItemsRecyclerView;
    public int myView() { return 0; }
}
