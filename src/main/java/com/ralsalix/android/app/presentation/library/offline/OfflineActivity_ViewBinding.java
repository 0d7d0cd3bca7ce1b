/*
 * Binds the offline screen's nested scroll view, container, title text view and issue grid after
 * the shared toolbar views, and nulls them on unbind. OfflineActivity's ButterKnife.bind call
 * relies on it to fill its @BindView fields and the inherited toolbar and button fields.
 */
package com.ralsalix.android.app.presentation.library.offline;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.controls.CustomRecyclerView;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public OfflineActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.offlineNestedScrollView = Utils.findRequiredViewAsType(source, R.id.activity_offline_nested_scroll_view, "field 'offlineNestedScrollView'", NestedScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_offline_container, "field 'container'", LinearLayout.class);
    target.offlineTitleTextView = Utils.findRequiredViewAsType(source, R.id.offline_title_textview, "field 'offlineTitleTextView'", TextView.class);
    // The recycler must be a CustomRecyclerView in the layout, not a plain RecyclerView, or the
    // typed lookup throws.
    target.offlineIssuesRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_offline_recycler_view, "field 'offlineIssuesRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Captured before super.unbind nulls this.target. A second unbind throws in the superclass
    // before these fields are cleared.
    super.unbind();

    target.offlineNestedScrollView = null;
    target.container = null;
    target.offlineTitleTextView = null;
    target.offlineIssuesRecyclerView = null;
  }
}
