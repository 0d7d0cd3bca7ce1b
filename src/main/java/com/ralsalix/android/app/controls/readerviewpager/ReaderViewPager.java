package com.ralsalix.android.app.controls.readerviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * The reader's ViewPager. Zoomable PhotoView pages inside a ViewPager can make the pager's touch
 * handling throw IllegalArgumentException ("pointerIndex out of range") on multi-touch; such an
 * event is dropped here instead of crashing the reader.
 */
public class ReaderViewPager extends ViewPager {

    private static final String TAG = "XXX:" + ReaderViewPager.class.getSimpleName();

    public ReaderViewPager(Context context) {
        super(context);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Intercept touch dropped: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Touch dropped: " + e.getMessage());
            return false;
        }
    }
}
