package com.ralsalix.android.app.presentation.library.customlists;
// SKELETON
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.library.LibraryActivity;
public class CustomListsActivity extends LibraryActivity {
    LinearLayout container; Button createListButton; RecyclerView customListsRecylerView;
    public int myView() { return 0; }
}
