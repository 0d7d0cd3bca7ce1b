package com.ralsalix.android.app.presentation.library.bookshelf.series;
// SKELETON
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
public class BookshelfSeriesItemsActivity extends LibraryActivity {
    LinearLayout container; TextView bookshelfBackButton, bookshelfIssueHeader; RecyclerView bookshelfSeriesItemsIssuesRecyclerView;
    public int myView() { return 0; }
}
