/*
 * Shows one reader page as a zoomable image inside the page pager. newInstance packs the offline
 * flag, page index, issue id and the whole page list into the fragment's arguments. onCreate reads
 * them back, so a fragment the system recreates gets the same values. onCreateView loads the image
 * for pages[position], from a local file when offline or from a signed URL otherwise, into a
 * PhotoView, and hides the spinner once it arrives. Taps on the image go to whatever listener the
 * pager has set by the time of the tap.
 */
package com.ralsalix.android.app.presentation.reader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Page;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Each fragment receives the full list and uses only the entry at its own index.
 */
public class ReaderPageFragment extends Fragment {

  private List<Page> pages;
  private int position;
  private String issueId;
  private boolean isOffline;
  
  /**
   * Set from outside after the fragment is created, and read at tap time, so it may arrive after
   * the view is built.
   */
  private ViewPagerAdapter.OnViewTapListener onViewTapListener;

  /**
   * Values go into the arguments bundle rather than into fields, so they survive when the fragment
   * is destroyed and rebuilt from saved state.
   */
  public static ReaderPageFragment newInstance(boolean isOffline, int position, String issueId, ArrayList<Page> pages) {
    ReaderPageFragment f = new ReaderPageFragment();

    Bundle bundle = new Bundle();
    bundle.putBoolean("offline", isOffline);
    bundle.putInt("position", position);
    bundle.putString("issueId", issueId);
    // The list must be an ArrayList so that it can be stored as a Serializable.
    bundle.putSerializable("pages", pages);
    f.setArguments(bundle);

    return f;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isOffline = getArguments().getBoolean("offline", false);
    position = getArguments().getInt("position");
    issueId = getArguments().getString("issueId");
    // This is a raw cast, so the element type is not checked here.
    pages = (List) getArguments().getSerializable("pages");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View itemView = inflater.inflate(R.layout.reader_page, container, false);
    final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
    final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.reader_page_photoView);
    // The attacher supplies zoom and pan on the PhotoView and also detects taps on it.
    final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
    attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
      @Override
      public void onViewTap(View view, float x, float y) {
        // Taps are ignored until a listener has been set.
        if (onViewTapListener != null) onViewTapListener.onViewTap(view, x, y);
      }
    });

    try {
      // If position lies outside the list, or the list is absent, this throws. The exception is
      // caught below, and the page then keeps its spinner and shows no image.
      Page page = pages.get(position);
      Glide.with(this)
          .load(isOffline ? page.getLocalImageUri(issueId) : page.getImageSignedUrl())
          .into(new GlideDrawableImageViewTarget(photoView) {
                  @Override
                  public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // The attacher must recompute its scaling for the new drawable, or zoom bounds
                    // would match the empty view.
                    attacher.update();
                    progressBar.setVisibility(View.INVISIBLE);
                  }
                });
    } catch(Exception e) {
      // The error is reported and logged, and the view is still returned, so one bad page does not
      // break the pager.
      Bugsnag.notify(e);
      Log.e(getClass().getSimpleName(), "Error in onCreateView().", e);
    }

    Log.d(getClass().getSimpleName(), "ImageView Dimensions: " + photoView.getLayoutParams().width + ", " + photoView.getLayoutParams().height);
    return itemView;
  }

  public void setOnViewTapListener(ViewPagerAdapter.OnViewTapListener onViewTapListener) {
    this.onViewTapListener = onViewTapListener;
  }
}
