/*
 * Binds the query box, results list and no-results message onto the activity after the base
 * binding has run, and unbind() clears the same three fields.
 */
package com.ralsalix.android.app.presentation.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding<T extends SearchActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if the id is missing or the view is of another class, and the quoted
    // field name appears in that error.
    target.searchQ = Utils.findRequiredViewAsType(source, R.id.search_q, "field 'searchQ'", EditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.searchNoResultsMessage = Utils.findRequiredViewAsType(source, R.id.search_no_results_message, "field 'searchNoResultsMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), so these fields can still be cleared
    // even if the base class drops its own reference.
    T target = this.target;

    super.unbind();

    target.searchQ = null;
    target.searchRecyclerView = null;
    target.searchNoResultsMessage = null;
  }
}
