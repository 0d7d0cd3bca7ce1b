/*
 * Shows a single publisher. onCreate makes the back navigation visible, attaches a TitlesAdapter
 * to a vertical list and asks a PublisherPresenter to load the publisher. The presenter later
 * calls showPublisher or showErrorMessage once the request ends. showPublisher fills in the logo,
 * the description and the filtered title list. A title tap starts TitleDetailsActivity with the
 * title's id under the "TITLE_ID" extra.
 */
package com.ralsalix.android.app.presentation.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Publisher;
import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.title.TitleDetailsActivity;
import com.ralsalix.android.app.presentation.titles.CatalogueFilter;
import com.ralsalix.android.app.presentation.titles.TitlesAdapter;

import java.util.ArrayList;

/**
 * One publisher, named by the "PUBLISHER_ID" extra: logo, description and its titles. A title
 * opens its details.
 */
public class PublisherTitlesActivity extends BaseActivity implements PublisherContract.View {
    private static final String TAG = "XXX:" + PublisherTitlesActivity.class.getSimpleName();

    @BindView(R.id.publisher_titles_header_logo) ImageView publisherLogoImageView;
    @BindView(R.id.publisher_titles_header_description) TextView publisherDescriptionTextView;
    @BindView(R.id.publisher_titles_recycler_view) RecyclerView publisherTitlesRecyclerView;
    @BindView(R.id.navbar_layout) LinearLayout navbarLayout;
    @BindView(R.id.navbar_back_layout) LinearLayout navbarBackLayout;
    @BindView(R.id.nav_button_back) Button backButton;

    private TitlesAdapter titlesAdapter;
    private PublisherPresenter publisherPresenter;

    private TitlesAdapter.TitleItemListener titleItemListener = new TitlesAdapter.TitleItemListener() {
        @Override
        public void onTitleClick(Title title) {
            Intent intent = new Intent(PublisherTitlesActivity.this, TitleDetailsActivity.class);
            intent.putExtra("TITLE_ID", title.getId());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the back part of the navbar is made visible here; the rest of the navbar keeps the
        // visibility set in the layout.
        navbarBackLayout.setVisibility(View.VISIBLE);

        // The adapter is attached before the request starts, so showPublisher always has one to
        // fill.
        titlesAdapter = new TitlesAdapter(this, titleItemListener);
        publisherTitlesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        publisherTitlesRecyclerView.setAdapter(titlesAdapter);

        publisherPresenter = new PublisherPresenter(this, Injector.providePublisherService());
        // A missing extra makes getStringExtra return null, and that null is passed to the service
        // as the publisher id.
        publisherPresenter.getPublisher(getIntent().getStringExtra("PUBLISHER_ID"));
    }

    @Override
    public int myView() {
        return R.layout.activity_publisher_titles;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    /**
     * Titles above the parental controls age limit are left out.
     */
    @Override
    public void showPublisher(Publisher publisher) {
        ArrayList<Title> titles = new ArrayList<>();
        // The filter keeps order: for example, with three titles where the second is blocked, the
        // adapter gets the first and third in that order.
        for (Title title : publisher.getTitles()) {
            if (!CatalogueFilter.isBlocked(title.getAgeLevel())) {
                titles.add(title);
            }
        }

        // DiskCacheStrategy.SOURCE keeps the downloaded original logo in Glide's disk cache.
        Glide.with(PublisherTitlesActivity.this).load(publisher.getPublisherBWLogo())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(publisherLogoImageView);
        publisherDescriptionTextView.setText(publisher.getPublisherDescription());
        // The adapter gets the filtered copy; the publisher's own title list is not changed here.
        titlesAdapter.replaceTitles(titles);
    }

    @Override
    public void showErrorMessage() {
        // Used for both error codes and failed requests. The header and the list keep whatever
        // they showed before.
        Toast.makeText(PublisherTitlesActivity.this, R.string.catalogue_load_error, Toast.LENGTH_LONG).show();
    }
}
