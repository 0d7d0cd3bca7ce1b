/*
 * Binds the bookshelf screen's nested scroll view, container and the series and issue header text
 * views after the superclass has bound the toolbar views, and clears all of them on unbind. Since
 * the superclass constructor runs first, a missing toolbar view fails before any bookshelf view is
 * looked up.
 */
package com.ralsalix.android.app.presentation.library.bookshelf;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class BookshelfActivity_ViewBinding<T extends BookshelfActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public BookshelfActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.bookshelfNestedScrollView = Utils.findRequiredViewAsType(source, R.id.activity_bookshelf_nested_scroll_view, "field 'bookshelfNestedScrollView'", NestedScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_bookshelf_container, "field 'container'", LinearLayout.class);
    target.bookshelfSeriesHeader = Utils.findRequiredViewAsType(source, R.id.bookshelf_series_title_textview, "field 'bookshelfSeriesHeader'", TextView.class);
    target.bookshelfIssueHeader = Utils.findRequiredViewAsType(source, R.id.bookshelf_issue_title_textview, "field 'bookshelfIssueHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, which nulls the field. On a second unbind the
    // superclass throws before these fields are touched.
    T target = this.target;
    super.unbind();

    target.bookshelfNestedScrollView = null;
    target.container = null;
    target.bookshelfSeriesHeader = null;
    target.bookshelfIssueHeader = null;
  }
}
