package com.ralsalix.android.app.presentation.title;
// SKELETON
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.*;
import com.ralsalix.android.app.presentation.BaseActivity;
public class TitleDetailsActivity extends BaseActivity {
    TextView titleNameText, publisherNameText, descriptionText; ImageView titleCoverImageView; RecyclerView issuesRecyclerView; NestedScrollView scrollView; ImageButton titleBookshelfBtn; LinearLayout navbarLayout, navbarBackLayout; Button backButton;
    public int myView() { return 0; }
    protected Activity getCurrentActivity() { return this; }
}
