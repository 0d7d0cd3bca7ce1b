package com.ralsalix.android.app.presentation.free;
// SKELETON
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.BaseActivity;
public class FreeIssuesActivity extends BaseActivity {

    public int myView() { return 0; }
    protected Activity getCurrentActivity() { return this; }
}
