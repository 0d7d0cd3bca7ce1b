package com.synnapps.carouselview;
// SKELETON
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
public class CarouselView extends FrameLayout { public CarouselView(Context c, AttributeSet a) { super(c, a); } }
