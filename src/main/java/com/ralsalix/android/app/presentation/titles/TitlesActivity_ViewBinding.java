package com.ralsalix.android.app.presentation.titles;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.presentation.BaseActivity_ViewBinding;

/**
 * Binds the titles scroll container, the list, the section key row and thirteen letter labels, plus
 * the base class's views. That is sixteen lookups here, and all of them must succeed.
 */
public class TitlesActivity_ViewBinding<T extends TitlesActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public TitlesActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.titlesScrollContainer = Utils.findRequiredViewAsType(source, R.id.titles_scroll_container, "field 'titlesScrollContainer'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.titles_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titlesSectionKey = Utils.findRequiredViewAsType(source, R.id.titles_section_key, "field 'titlesSectionKey'", LinearLayout.class);
    // Only every second letter from A to Y has a label: A, C, E and so on through Y, thirteen in
    // all. A new label needs both a field on the activity and a matching line in unbind().
    target.titleGroupA = Utils.findRequiredViewAsType(source, R.id.title_section_group_a, "field 'titleGroupA'", TextView.class);
    target.titleGroupC = Utils.findRequiredViewAsType(source, R.id.title_section_group_c, "field 'titleGroupC'", TextView.class);
    target.titleGroupE = Utils.findRequiredViewAsType(source, R.id.title_section_group_e, "field 'titleGroupE'", TextView.class);
    target.titleGroupG = Utils.findRequiredViewAsType(source, R.id.title_section_group_g, "field 'titleGroupG'", TextView.class);
    target.titleGroupI = Utils.findRequiredViewAsType(source, R.id.title_section_group_i, "field 'titleGroupI'", TextView.class);
    target.titleGroupK = Utils.findRequiredViewAsType(source, R.id.title_section_group_k, "field 'titleGroupK'", TextView.class);
    target.titleGroupM = Utils.findRequiredViewAsType(source, R.id.title_section_group_m, "field 'titleGroupM'", TextView.class);
    target.titleGroupO = Utils.findRequiredViewAsType(source, R.id.title_section_group_o, "field 'titleGroupO'", TextView.class);
    target.titleGroupQ = Utils.findRequiredViewAsType(source, R.id.title_section_group_q, "field 'titleGroupQ'", TextView.class);
    target.titleGroupS = Utils.findRequiredViewAsType(source, R.id.title_section_group_s, "field 'titleGroupS'", TextView.class);
    target.titleGroupU = Utils.findRequiredViewAsType(source, R.id.title_section_group_u, "field 'titleGroupU'", TextView.class);
    target.titleGroupW = Utils.findRequiredViewAsType(source, R.id.title_section_group_w, "field 'titleGroupW'", TextView.class);
    target.titleGroupY = Utils.findRequiredViewAsType(source, R.id.title_section_group_y, "field 'titleGroupY'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind() so the fields below are cleared through this reference whatever
    // the base class does.
    T target = this.target;

    super.unbind();

    // The order and count must match the constructor. A field bound above but left out here keeps
    // its view alive after unbinding.
    target.titlesScrollContainer = null;
    target.recyclerView = null;
    target.titlesSectionKey = null;
    target.titleGroupA = null;
    target.titleGroupC = null;
    target.titleGroupE = null;
    target.titleGroupG = null;
    target.titleGroupI = null;
    target.titleGroupK = null;
    target.titleGroupM = null;
    target.titleGroupO = null;
    target.titleGroupQ = null;
    target.titleGroupS = null;
    target.titleGroupU = null;
    target.titleGroupW = null;
    target.titleGroupY = null;
  }
}
