/*
 * Binds the reader screen's control layouts, toolbar title, page status text and last-page buttons
 * to fields of the activity, with no base binding. The constructor stores the target and fills
 * every field from the source view. unbind() nulls those same fields and then drops the target, so
 * a binding can be unbound only once. Each view that is looked up must exist in the layout with
 * the stated type, or binding fails at once.
 */
package com.ralsalix.android.app.presentation.reader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.android.app.R;

public class ReaderActivity_ViewBinding<T extends ReaderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). Null afterwards, which is what unbind() checks to
   * reject a second call.
   */
  protected T target;

  @UiThread
  public ReaderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field, so a failed lookup can report which field could not be bound.
    target.readerControlsLayout = Utils.findRequiredViewAsType(source, R.id.reader_controls_layout, "field 'readerControlsLayout'", RelativeLayout.class);
    target.readerControlsHeader = Utils.findRequiredViewAsType(source, R.id.reader_controls_header, "field 'readerControlsHeader'", RelativeLayout.class);
    target.readerControlsFooter = Utils.findRequiredViewAsType(source, R.id.reader_controls_footer, "field 'readerControlsFooter'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.fullscreen_back_button, "field 'backButton'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.footerStatusBar = Utils.findRequiredViewAsType(source, R.id.reader_page_status, "field 'footerStatusBar'", TextView.class);
    target.lastPageControls = Utils.findRequiredViewAsType(source, R.id.reader_last_page_controls, "field 'lastPageControls'", LinearLayout.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.reader_last_page_controls_share_button, "field 'shareButton'", Button.class);
    target.rateButton = Utils.findRequiredViewAsType(source, R.id.reader_last_page_controls_rate_button, "field 'rateButton'", Button.class);
    target.nextInSeriesButton = Utils.findRequiredViewAsType(source, R.id.reader_last_page_controls_next_in_series_button, "field 'nextInSeriesButton'", Button.class);
    target.nextInListButton = Utils.findRequiredViewAsType(source, R.id.reader_last_page_controls_next_in_list_button, "field 'nextInListButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readerControlsLayout = null;
    target.readerControlsHeader = null;
    target.readerControlsFooter = null;
    target.backButton = null;
    target.toolbarTitle = null;
    target.footerStatusBar = null;
    target.lastPageControls = null;
    target.shareButton = null;
    target.rateButton = null;
    target.nextInSeriesButton = null;
    target.nextInListButton = null;

    // Cleared last, after the fields, so that the check above marks the binding as spent.
    this.target = null;
  }
}
