/*
 * Shows series and issue search results in one RecyclerView list, series first and issues after,
 * with each row's position mapped into one of two lists by the series count. replaceResults swaps
 * both lists at once and refreshes every row. Covers load through Glide, and a tapped row is
 * reported to the SearchItemListener as the series or issue at that position.
 */
package com.ralsalix.android.app.presentation.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.SearchIssueItem;
import com.ralsalix.android.app.data.model.SearchTitleItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Search result rows (cover and name): the matching series first, then the matching issues.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ViewHolder> {
    private static final String TAG = "XXX:" + SearchResultsAdapter.class.getSimpleName();

    /**
     * Both lists start empty, so the count is 0 until the first replaceResults.
     */
    private List<SearchTitleItem> titleItems = new ArrayList<>(0);
    private List<SearchIssueItem> issueItems = new ArrayList<>(0);
    /**
     * Held weakly; onBindViewHolder checks get() for null before loading a cover.
     */
    private WeakReference<Context> context;
    private SearchItemListener itemListener;

    public SearchResultsAdapter(Context context, SearchItemListener itemListener) {
        this.context = new WeakReference<>(context);
        this.itemListener = itemListener;
    }

    /**
     * The lists are kept as given, not copied, so the caller should not change them after handing
     * them over.
     */
    public void replaceResults(List<SearchTitleItem> titleItems, List<SearchIssueItem> issueItems) {
        this.titleItems = titleItems;
        this.issueItems = issueItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Series and issues share one row layout, so there is a single view type and any holder
        // can show either kind.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.titles_row_title, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name;
        String coverImage;
        // For example, 3 series and 2 issues give positions 0 to 2 for series and 3 to 4 for
        // issues, with position 4 reading issue index 4 - 3 = 1.
        if (position < titleItems.size()) {
            name = titleItems.get(position).getTitleName();
            coverImage = titleItems.get(position).getItemCoverImage();
        } else {
            name = issueItems.get(position - titleItems.size()).getIssueName();
            coverImage = issueItems.get(position - titleItems.size()).getItemCoverImage();
        }
        holder.nameText.setText(name);

        Context contextLocal = context.get();
        // A collected context or a missing cover leaves the placeholder in place.
        if (contextLocal != null && coverImage != null) {
            // The placeholder shows while the cover loads, and the SOURCE disk cache strategy
            // keeps the downloaded original on disk for later binds.
            Glide.with(contextLocal).load(coverImage)
                    .placeholder(R.drawable.catalogue_cover_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.coverImage);
        }
    }

    @Override
    public int getItemCount() {
        return titleItems.size() + issueItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView nameText;

        ViewHolder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.titles_row_title_cover);
            nameText = v.findViewById(R.id.titles_row_title_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Uses the same split as onBindViewHolder, so a tap reports the item its row shows.
            if (position < titleItems.size()) {
                itemListener.onTitleClick(titleItems.get(position));
            } else {
                itemListener.onIssueClick(issueItems.get(position - titleItems.size()));
            }
        }
    }

    public interface SearchItemListener {
        void onTitleClick(SearchTitleItem item);

        void onIssueClick(SearchIssueItem item);
    }
}
