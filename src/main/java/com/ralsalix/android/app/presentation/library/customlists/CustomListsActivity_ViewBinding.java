/*
 * Binds the custom lists screen's container, create-list button and lists RecyclerView after the
 * shared toolbar views, and nulls them on unbind. Each lookup throws if its id is missing or has
 * the wrong view type.
 */
package com.ralsalix.android.app.presentation.library.customlists;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.library.LibraryActivity_ViewBinding;

public class CustomListsActivity_ViewBinding<T extends CustomListsActivity> extends LibraryActivity_ViewBinding<T> {
  @UiThread
  public CustomListsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.container = Utils.findRequiredViewAsType(source, R.id.activity_custom_lists_container, "field 'container'", LinearLayout.class);
    target.createListButton = Utils.findRequiredViewAsType(source, R.id.customlist_create_list, "field 'createListButton'", Button.class);
    target.customListsRecylerView = Utils.findRequiredViewAsType(source, R.id.custom_lists_items, "field 'customListsRecylerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind clears the field. A repeated unbind throws there.
    T target = this.target;
    super.unbind();

    target.container = null;
    target.createListButton = null;
    target.customListsRecylerView = null;
  }
}
