package com.ralsalix.android.app.controls.readerviewpager;
// SKELETON
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
public class ReaderViewPager extends ViewPager {
    public ReaderViewPager(Context context) { super(context); }
    public ReaderViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
