/*
 * Binds the publishers screen's title bar and carousel to fields of the activity and nulls them
 * again on unbind. It follows the same base-first order as the other activity bindings, and each
 * lookup fails at bind time if the id is missing or of another type.
 */
package com.ralsalix.android.app.presentation.publishers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;
import com.synnapps.carouselview.CarouselView;

public class PublishersActivity_ViewBinding<T extends PublishersActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PublishersActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.publisher_titles_titlebar, "field 'titleBar'", TextView.class);
    target.carouselViewPager = Utils.findRequiredViewAsType(source, R.id.publisher_carousel_pager, "field 'carouselViewPager'", CarouselView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for the clearing below after the base has unbound.
    T target = this.target;

    super.unbind();

    target.titleBar = null;
    target.carouselViewPager = null;
  }
}
