/*
 * Wires a BaseActivity's toolbar logo to its view and clears it on unbind, keeping the activity in
 * target between the two.
 */
package com.ralsalix.android.app.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

/**
 * Binds the toolbar logo shared by every screen with the drawer. Subclass bindings call this
 * constructor first.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no toolbar_logo view or that view is not an
    // ImageView.
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarLogo = null;

    this.target = null;
  }
}
