package com.ralsalix.android.app.presentation.titles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.model.TitleGroup;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titlesbykey.TitlesByKeyActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All titles grouped A to Z, one header per group key. The section key labels jump to a group,
 * a header opens that key's titles, and a title opens its details. The "FILTER_TYPE" extra "kids"
 * keeps only kids titles.
 */
public class TitlesActivity extends BaseActivity {
    private static final String TAG = "XXX:" + TitlesActivity.class.getSimpleName();

    @BindView(R.id.titles_scroll_container) NestedScrollView titlesScrollContainer;
    @BindView(R.id.titles_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.titles_section_key) LinearLayout titlesSectionKey;
    @BindView(R.id.title_section_group_a) TextView titleGroupA;
    @BindView(R.id.title_section_group_c) TextView titleGroupC;
    @BindView(R.id.title_section_group_e) TextView titleGroupE;
    @BindView(R.id.title_section_group_g) TextView titleGroupG;
    @BindView(R.id.title_section_group_i) TextView titleGroupI;
    @BindView(R.id.title_section_group_k) TextView titleGroupK;
    @BindView(R.id.title_section_group_m) TextView titleGroupM;
    @BindView(R.id.title_section_group_o) TextView titleGroupO;
    @BindView(R.id.title_section_group_q) TextView titleGroupQ;
    @BindView(R.id.title_section_group_s) TextView titleGroupS;
    @BindView(R.id.title_section_group_u) TextView titleGroupU;
    @BindView(R.id.title_section_group_w) TextView titleGroupW;
    @BindView(R.id.title_section_group_y) TextView titleGroupY;

    private TitlesAdapter titlesAdapter;
    private boolean kidsOnly;
    /**
     * Keys of the groups shown, in display order.
     */
    private List<String> groupKeys = new ArrayList<>(0);

    private TitlesAdapter.TitleItemListener titleItemListener = new TitlesAdapter.TitleItemListener() {
        @Override
        public void onTitleClick(Title title) {
            Intent intent = new Intent(TitlesActivity.this, TitleDetailsActivity.class);
            intent.putExtra("TITLE_ID", title.getId());
            startActivity(intent);
        }
    };

    private TitlesAdapter.GroupKeyListener groupKeyListener = new TitlesAdapter.GroupKeyListener() {
        @Override
        public void onGroupKeyClick(String key) {
            Intent intent = new Intent(TitlesActivity.this, TitlesByKeyActivity.class);
            intent.putExtra("TITLE_KEY", key);
            // The key's list keeps the kids filter this list was opened with.
            intent.putExtra("FILTER_TYPE", getIntent().getStringExtra("FILTER_TYPE"));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        kidsOnly = "kids".equals(getIntent().getStringExtra("FILTER_TYPE"));

        titlesAdapter = new TitlesAdapter(this, titleItemListener);
        titlesAdapter.setKeyListener(groupKeyListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list lays out all its rows inside the scroll container, which does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(titlesAdapter);

        // Each label stands for its letter and the next one: A for A-B, C for C-D and so on.
        TextView[] sectionLabels = {titleGroupA, titleGroupC, titleGroupE, titleGroupG, titleGroupI, titleGroupK,
                titleGroupM, titleGroupO, titleGroupQ, titleGroupS, titleGroupU, titleGroupW, titleGroupY};
        for (int i = 0; i < sectionLabels.length; i++) {
            final String letter = String.valueOf((char) ('A' + 2 * i));
            sectionLabels[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToGroup(letter);
                }
            });
        }

        loadTitleGroups();
    }

    @Override
    public int myView() {
        return R.layout.activity_titles;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    private void loadTitleGroups() {
        Injector.provideTitlesService().getTitlesGroups().enqueue(new Callback<ArrayList<TitleGroup>>() {
            @Override
            public void onResponse(Call<ArrayList<TitleGroup>> call, Response<ArrayList<TitleGroup>> response) {
                if (response.isSuccessful()) {
                    showTitleGroups(response.body());
                } else {
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TitleGroup>> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Keeps the titles the kids filter and parental controls allow. A group left empty is dropped.
     */
    private void showTitleGroups(List<TitleGroup> titleGroups) {
        List<TitleGroup> shownGroups = new ArrayList<>();
        groupKeys = new ArrayList<>();
        for (TitleGroup titleGroup : titleGroups) {
            List<Title> titles = new ArrayList<>();
            for (Title title : titleGroup.getTitles()) {
                if ((!kidsOnly || CatalogueFilter.isKidsLevel(title.getAgeLevel()))
                        && !CatalogueFilter.isBlocked(title.getAgeLevel())) {
                    titles.add(title);
                }
            }
            if (!titles.isEmpty()) {
                shownGroups.add(new TitleGroup(titleGroup.getKey(), titles));
                groupKeys.add(titleGroup.getKey());
            }
        }
        Log.d(TAG, "Title groups shown: " + groupKeys);
        titlesAdapter.replaceGroups(shownGroups);
    }

    /**
     * Scrolls to the header of the first group whose key is at or after the letter. Nothing moves
     * when every group comes before it.
     */
    private void scrollToGroup(String letter) {
        for (String key : groupKeys) {
            if (key.compareToIgnoreCase(letter) >= 0) {
                View header = recyclerView.getLayoutManager().findViewByPosition(titlesAdapter.getHeaderPosition(key));
                if (header != null) {
                    titlesScrollContainer.scrollTo(0, recyclerView.getTop() + header.getTop());
                }
                return;
            }
        }
    }
}
