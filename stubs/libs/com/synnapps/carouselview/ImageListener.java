package com.synnapps.carouselview;

import android.widget.ImageView;

/**
 * Stand-in for the carousel library's interface (the library is not served to this build): fills
 * the ImageView of one carousel page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
