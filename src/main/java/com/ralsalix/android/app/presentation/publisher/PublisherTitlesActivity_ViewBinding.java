/*
 * Binds the views of the publisher titles screen to fields of the activity and clears them again.
 * The constructor lets the base binding run first and then looks up each view by id in the given
 * source view. unbind() releases the base bindings and then sets each field back to null. A
 * missing id or a view of another type makes the lookup fail at bind time, not when the field is
 * later used.
 */
package com.ralsalix.android.app.presentation.publisher;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;

public class PublisherTitlesActivity_ViewBinding<T extends PublisherTitlesActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PublisherTitlesActivity_ViewBinding(T target, View source) {
    super(target, source);

    // The string names the field, so a failed lookup can report which field could not be bound.
    target.publisherLogoImageView = Utils.findRequiredViewAsType(source, R.id.publisher_titles_header_logo, "field 'publisherLogoImageView'", ImageView.class);
    target.publisherDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.publisher_titles_header_description, "field 'publisherDescriptionTextView'", TextView.class);
    target.publisherTitlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.publisher_titles_recycler_view, "field 'publisherTitlesRecyclerView'", RecyclerView.class);
    target.navbarLayout = Utils.findRequiredViewAsType(source, R.id.navbar_layout, "field 'navbarLayout'", LinearLayout.class);
    target.navbarBackLayout = Utils.findRequiredViewAsType(source, R.id.navbar_back_layout, "field 'navbarBackLayout'", LinearLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.nav_button_back, "field 'backButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind(), so the fields below can still be
    // cleared whatever the base does with its own reference.
    T target = this.target;

    super.unbind();

    target.publisherLogoImageView = null;
    target.publisherDescriptionTextView = null;
    target.publisherTitlesRecyclerView = null;
    target.navbarLayout = null;
    target.navbarBackLayout = null;
    target.backButton = null;
  }
}
