/*
 * Binds the header bar text and the titles list onto the activity after the base binding has run,
 * and unbind() sets both back to null.
 */
package com.ralsalix.android.app.presentation.titlesbykey;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;

public class TitlesByKeyActivity_ViewBinding<T extends TitlesByKeyActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TitlesByKeyActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.headerBar = Utils.findRequiredViewAsType(source, R.id.titles_by_key_header_bar, "field 'headerBar'", TextView.class);
    // Like the header lookup, this one throws if the id is absent or the view there is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.titles_by_key_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.headerBar = null;
    target.recyclerView = null;
  }
}
