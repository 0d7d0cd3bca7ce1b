package com.ralsalix.android.app.presentation.search;
// SKELETON
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.BaseActivity;
public class SearchActivity extends BaseActivity {
    EditText searchQ; RecyclerView searchRecyclerView; TextView searchNoResultsMessage;
    public int myView() { return 0; }
    protected Activity getCurrentActivity() { return this; }
}
