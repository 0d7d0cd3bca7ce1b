/*
 * Binds the series items screen's container, back link, issue header and issues RecyclerView on
 * top of the inherited toolbar bindings, and clears them on unbind. The back link is bound as a
 * TextView, not a Button, so the layout view with that id must be a TextView or the lookup throws.
 */
package com.ralsalix.android.app.presentation.library.bookshelf.series;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class BookshelfSeriesItemsActivity_ViewBinding<T extends BookshelfSeriesItemsActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public BookshelfSeriesItemsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.bookshelf_series_items_container, "field 'container'", LinearLayout.class);
    target.bookshelfBackButton = Utils.findRequiredViewAsType(source, R.id.bookshelf_series_issue_items_back_link, "field 'bookshelfBackButton'", TextView.class);
    target.bookshelfIssueHeader = Utils.findRequiredViewAsType(source, R.id.bookshelf_series_issue_items_textview, "field 'bookshelfIssueHeader'", TextView.class);
    target.bookshelfSeriesItemsIssuesRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookshelf_series_issue_items, "field 'bookshelfSeriesItemsIssuesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because super.unbind nulls this.target. A repeated unbind throws in the
    // superclass first, so these four assignments run only once.
    T target = this.target;
    super.unbind();

    target.container = null;
    target.bookshelfBackButton = null;
    target.bookshelfIssueHeader = null;
    target.bookshelfSeriesItemsIssuesRecyclerView = null;
  }
}
