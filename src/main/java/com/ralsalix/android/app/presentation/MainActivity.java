package com.ralsalix.android.app.presentation;
// SKELETON
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.BaseActivity;
public class MainActivity extends BaseActivity implements com.ralsalix.android.app.controls.swipegroup.SwipeGroupFragment.OnFragmentInteractionListener {
    public void onFragmentInteraction(android.net.Uri uri) {}

    public int myView() { return 0; }
    protected Activity getCurrentActivity() { return this; }
}
