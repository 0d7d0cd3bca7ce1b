/*
 * Binds the custom list items screen's container, back link and its two RecyclerViews after the
 * shared toolbar views, and clears them on unbind. The series and issue recyclers use separate
 * ids, so the layout must contain both for construction to succeed.
 */
package com.ralsalix.android.app.presentation.library.customlists.items;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class CustomListItemsActivity_ViewBinding<T extends CustomListItemsActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public CustomListItemsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.activity_custom_list_items_container, "field 'container'", LinearLayout.class);
    target.customListsBackButton = Utils.findRequiredViewAsType(source, R.id.customlists_items_back_link, "field 'customListsBackButton'", TextView.class);
    target.customListSeriesItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.customlist_items_series_items, "field 'customListSeriesItemsRecyclerView'", RecyclerView.class);
    target.customListIssueItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.customlist_items_issue_items, "field 'customListIssueItemsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // super.unbind nulls this.target and throws if it was already null, so the local copy is the
    // only way to reach the target for clearing these fields.
    super.unbind();

    target.container = null;
    target.customListsBackButton = null;
    target.customListSeriesItemsRecyclerView = null;
    target.customListIssueItemsRecyclerView = null;
  }
}
