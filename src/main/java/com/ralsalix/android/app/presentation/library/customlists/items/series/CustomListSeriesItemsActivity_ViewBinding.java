/*
 * Binds the custom list series items screen's back link and issue RecyclerView after the shared
 * toolbar views, and clears both on unbind. Unlike the other screens, it binds no container.
 */
package com.ralsalix.android.app.presentation.library.customlists.items.series;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class CustomListSeriesItemsActivity_ViewBinding<T extends CustomListSeriesItemsActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public CustomListSeriesItemsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.customListsBackButton = Utils.findRequiredViewAsType(source, R.id.customlists_series_items_back_link, "field 'customListsBackButton'", TextView.class);
    target.customListIssueItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.customlist_series_item_issues_recyclerview, "field 'customListIssueItemsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Captured first because super.unbind clears this.target.
    super.unbind();

    target.customListsBackButton = null;
    target.customListIssueItemsRecyclerView = null;
  }
}
