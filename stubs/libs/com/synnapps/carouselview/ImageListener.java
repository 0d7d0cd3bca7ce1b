package com.synnapps.carouselview;
// SKELETON
import android.widget.ImageView;
public interface ImageListener { void setImageForPosition(int position, ImageView imageView); }
