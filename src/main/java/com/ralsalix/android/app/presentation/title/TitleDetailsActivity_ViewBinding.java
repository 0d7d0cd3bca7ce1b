/*
 * Binds ten views onto the activity after the base class binds its own: the title name, publisher,
 * description and cover, the issues list, the scroll container, the bookshelf button and the
 * navigation bar with its back button. unbind() clears each of these ten fields, so a view added
 * to the constructor needs a matching line there.
 */
package com.ralsalix.android.app.presentation.title;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;

public class TitleDetailsActivity_ViewBinding<T extends TitleDetailsActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TitleDetailsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Every lookup here is required, so a layout that lacks one of these ids, or puts the id on a
    // view of another class, makes the constructor throw before any field is used.
    target.titleNameText = Utils.findRequiredViewAsType(source, R.id.title_summary_titlename, "field 'titleNameText'", TextView.class);
    target.publisherNameText = Utils.findRequiredViewAsType(source, R.id.title_summary_publishername, "field 'publisherNameText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.title_summary_titledescription, "field 'descriptionText'", TextView.class);
    target.titleCoverImageView = Utils.findRequiredViewAsType(source, R.id.title_summary_title_cover, "field 'titleCoverImageView'", ImageView.class);
    target.issuesRecyclerView = Utils.findRequiredViewAsType(source, R.id.issues_recycler_view, "field 'issuesRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.title_details_scroll_container, "field 'scrollView'", NestedScrollView.class);
    target.titleBookshelfBtn = Utils.findRequiredViewAsType(source, R.id.title_bookshelf_btn, "field 'titleBookshelfBtn'", ImageButton.class);
    target.navbarLayout = Utils.findRequiredViewAsType(source, R.id.navbar_layout, "field 'navbarLayout'", LinearLayout.class);
    target.navbarBackLayout = Utils.findRequiredViewAsType(source, R.id.navbar_back_layout, "field 'navbarBackLayout'", LinearLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.nav_button_back, "field 'backButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the ten fields below can still be
    // nulled even if the base class clears its reference to the target.
    T target = this.target;

    super.unbind();

    target.titleNameText = null;
    target.publisherNameText = null;
    target.descriptionText = null;
    target.titleCoverImageView = null;
    target.issuesRecyclerView = null;
    target.scrollView = null;
    target.titleBookshelfBtn = null;
    target.navbarLayout = null;
    target.navbarBackLayout = null;
    target.backButton = null;
  }
}
