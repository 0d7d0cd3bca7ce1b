/*
 * Supplies one ReaderPageFragment per page to the reader's pager. The count comes from the current
 * list, which is empty until updatePages is called. updatePages swaps in a new list, issue id and
 * offline flag. Every fragment then built uses these values, and the tap listener is attached to
 * each fragment as the pager puts it in place.
 */
package com.ralsalix.android.app.presentation.reader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralsalix.android.app.data.model.Page;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

  private ArrayList<Page> pages = new ArrayList<>();
  private String issueId;
  private boolean isOffline;
  private OnViewTapListener mOnViewTapListener;

  public ViewPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The base class may return a fragment restored from saved state instead of calling getItem.
    // Setting the listener here, not in getItem, reaches both new and restored fragments.
    ReaderPageFragment readerPageFragment = (ReaderPageFragment) super.instantiateItem(container, position);
    readerPageFragment.setOnViewTapListener(mOnViewTapListener);
    return readerPageFragment;
  }

  @Override
  public Fragment getItem(int position) {
    // Only the index differs between fragments, because each one picks its own page out of the
    // shared list.
    return ReaderPageFragment.newInstance(isOffline, position, issueId, pages);
  }

  public void updatePages(ArrayList<Page> pages, String issueId, boolean isOffline) {
    this.pages = pages;
    this.isOffline = isOffline;
    this.issueId = issueId;
    // Tells the pager that the count and the contents have changed.
    notifyDataSetChanged();
  }

  public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
    mOnViewTapListener = onViewTapListener;
  }

  public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
  }
}
