/*
 * ButterKnife binding that looks up the toolbar title, multi-state toggle and exit button by id in
 * the source view, stores them in the target's fields, and nulls them on unbind. Every screen
 * binding below extends it and calls this constructor first, so these shared views are bound
 * before any screen-specific view.
 */
package com.ralsalix.android.app.presentation.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

public class LibraryActivity_ViewBinding<T extends LibraryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LibraryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and names the field in the error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.mstb_multi_id, "field 'toggleButton'", MultiStateToggleButton.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.fullscreen_back_button, "field 'exitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is nulled at the end, a second unbind fails here instead of clearing
    // fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toggleButton = null;
    target.exitButton = null;

    this.target = null;
  }
}
