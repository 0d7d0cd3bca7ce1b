/*
 * Lists publishers in a CarouselView. onCreate sets the title bar and gives the carousel an image
 * listener and a click listener, both reading from the publishers field, then starts loading the
 * publishers. When a successful reply arrives, the field is replaced and the page count is set,
 * after which the carousel asks the image listener for each page's logo. A failed load is only
 * logged or reported, with no message on screen.
 */
package com.ralsalix.android.app.presentation.publishers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.Publisher;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.presentation.BaseActivity;
import com.ralsalix.android.app.presentation.publisher.PublisherTitlesActivity;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A carousel with one page per publisher, showing its logo. A page tap opens that publisher's
 * titles.
 */
public class PublishersActivity extends BaseActivity {
    private static final String TAG = "XXX:" + PublishersActivity.class.getSimpleName();

    @BindView(R.id.publisher_titles_titlebar) TextView titleBar;
    @BindView(R.id.publisher_carousel_pager) CarouselView carouselViewPager;

    /**
     * Starts empty rather than null. Carousel position n maps to element n of this list, in the
     * order the server returned.
     */
    private List<Publisher> publishers = new ArrayList<>(0);

    /**
     * publisherBWLogo already holds the full image URL.
     */
    private ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Glide is tied to this activity, so its lifecycle governs the load.
            Glide.with(PublishersActivity.this)
                    .load(publishers.get(position).getPublisherBWLogo())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    };

    private ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void onClick(int position) {
            Intent intent = new Intent(PublishersActivity.this, PublisherTitlesActivity.class);
            // The id goes under "PUBLISHER_ID", the extra PublisherTitlesActivity reads in
            // onCreate.
            intent.putExtra("PUBLISHER_ID", publishers.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setText(R.string.publishers_title);
        carouselViewPager.setImageListener(imageListener);
        carouselViewPager.setImageClickListener(imageClickListener);

        loadPublishers();
    }

    @Override
    public int myView() {
        return R.layout.activity_publishers;
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    private void loadPublishers() {
        Injector.providePublisherService().getPublishers().enqueue(new Callback<ArrayList<Publisher>>() {
            @Override
            public void onResponse(Call<ArrayList<Publisher>> call, Response<ArrayList<Publisher>> response) {
                if (response.isSuccessful()) {
                    publishers = response.body();
                    // The page count builds the pages, so the list must be set first.
                    carouselViewPager.setPageCount(publishers.size());
                } else {
                    // An error code leaves the earlier list and page count in place.
                    Log.e(TAG, response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Publisher>> call, Throwable t) {
                // Only requests that got no HTTP reply are sent to Bugsnag; error codes are just
                // logged.
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
            }
        });
    }
}
