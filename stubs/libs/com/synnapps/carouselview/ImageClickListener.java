package com.synnapps.carouselview;

/**
 * Stand-in for the carousel library's interface (the library is not served to this build): told
 * which carousel page was tapped.
 */
public interface ImageClickListener {
    void onClick(int position);
}
