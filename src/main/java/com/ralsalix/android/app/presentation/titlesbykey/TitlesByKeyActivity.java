/*
 * Lists the titles returned for one key and opens a title's details on tap. onCreate reads the
 * key, shows it in the header, wires a vertical list to a TitlesAdapter and then starts
 * loadTitles. The adapter has to exist before the request is sent, because the asynchronous
 * callback writes into it. A tap on a row goes through titleItemListener to the details screen.
 */
package com.ralsalix.android.app.presentation.titlesbykey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titles.CatalogueFilter;
import com.ralsalix.android.app.presentation.titles.TitlesAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The titles of one group key, named by the "TITLE_KEY" extra. A "FILTER_TYPE" extra of "kids"
 * keeps only kids titles, as on the titles list this screen is opened from.
 */
public class TitlesByKeyActivity extends BaseActivity {
    private static final String TAG = "XXX:" + TitlesByKeyActivity.class.getSimpleName();

    @BindView(R.id.titles_by_key_header_bar) TextView headerBar;
    @BindView(R.id.titles_by_key_recycler_view) RecyclerView recyclerView;

    private TitlesAdapter titlesAdapter;

    /**
     * Each tap sends only the title's id, as the TITLE_ID extra.
     */
    private TitlesAdapter.TitleItemListener titleItemListener = new TitlesAdapter.TitleItemListener() {
        @Override
        public void onTitleClick(Title title) {
            Intent intent = new Intent(TitlesByKeyActivity.this, TitleDetailsActivity.class);
            intent.putExtra("TITLE_ID", title.getId());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra gives null when the extra is absent, and that null is then both shown in
        // the header and sent as the key.
        String key = getIntent().getStringExtra("TITLE_KEY");
        headerBar.setText(key);

        titlesAdapter = new TitlesAdapter(this, titleItemListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(titlesAdapter);

        loadTitles(key);
    }

    @Override
    public int myView() {
        return R.layout.activity_titles_by_key;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    private void loadTitles(String key) {
        // Read once per load. Example: FILTER_TYPE "kids" gives true, while any other value or no
        // extra gives false. equals is called on the literal, so a null extra gives false instead
        // of throwing.
        final boolean kidsOnly = "kids".equals(getIntent().getStringExtra("FILTER_TYPE"));

        Injector.provideTitlesService().getTitlesByKey(key).enqueue(new Callback<ArrayList<Title>>() {
            @Override
            public void onResponse(Call<ArrayList<Title>> call, Response<ArrayList<Title>> response) {
                if (response.isSuccessful()) {
                    ArrayList<Title> titles = new ArrayList<>();
                    for (Title title : response.body()) {
                        // A title is kept when it is not blocked and, in kids mode, also has a
                        // kids level. Outside kids mode only the blocked check applies. The
                        // age-level rules themselves are in CatalogueFilter.
                        if ((!kidsOnly || CatalogueFilter.isKidsLevel(title.getAgeLevel()))
                                && !CatalogueFilter.isBlocked(title.getAgeLevel())) {
                            titles.add(title);
                        }
                    }
                    // The adapter gets the whole filtered list in one call, even when no title
                    // passed the filter and the list is empty.
                    titlesAdapter.replaceTitles(titles);
                } else {
                    // On an unsuccessful response, and in onFailure, the adapter is not touched,
                    // so the list keeps what it showed before. The only record is a log line, plus
                    // a Bugsnag report for failed calls.
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Title>> call, Throwable t) {
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }
}
