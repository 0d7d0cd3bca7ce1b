package com.ralsalix.android.app.presentation.library.bookshelf;
// SKELETON
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
public class BookshelfActivity extends LibraryActivity {
    NestedScrollView bookshelfNestedScrollView; LinearLayout container; TextView bookshelfSeriesHeader, bookshelfIssueHeader;
    public int myView() { return 0; }
}
