/*
 * Binds the full-screen toolbar title and back button onto the activity with no base binding, and
 * unbind() clears both fields and then its own target.
 */
package com.ralsalix.android.app.presentation.utilities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

public class WebViewerActivity_ViewBinding<T extends WebViewerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.fullscreen_back_button, "field 'exitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind() the target is null, so a repeat call throws IllegalStateException
    // rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.exitButton = null;

    this.target = null;
  }
}
