package com.ralsalix.android.app.presentation.titles;
// SKELETON
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.BaseActivity;
public class TitlesActivity extends BaseActivity {
    NestedScrollView titlesScrollContainer; RecyclerView recyclerView; LinearLayout titlesSectionKey;
    TextView titleGroupA, titleGroupC, titleGroupE, titleGroupG, titleGroupI, titleGroupK, titleGroupM, titleGroupO, titleGroupQ, titleGroupS, titleGroupU, titleGroupW, titleGroupY;
    public int myView() { return 0; }
    protected Activity getCurrentActivity() { return this; }
}
