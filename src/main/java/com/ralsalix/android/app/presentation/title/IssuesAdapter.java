/*
 * Shows a title's issues as RecyclerView cells, one per Issue in list order, loading each cover
 * through Glide and passing the tapped Issue to an IssueItemListener. replaceIssues swaps the
 * whole list and refreshes every cell.
 */
package com.ralsalix.android.app.presentation.title;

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
import com.ralsalix.android.app.data.model.Issue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue cells (cover and name) for a grid, reporting taps with the Issue.
 */
public class IssuesAdapter extends RecyclerView.Adapter<IssuesAdapter.ViewHolder> {
    private static final String TAG = "XXX:" + IssuesAdapter.class.getSimpleName();

    /**
     * Starts empty, so the grid shows nothing until replaceIssues is called.
     */
    private List<Issue> issues = new ArrayList<>(0);
    /**
     * Held weakly; onBindViewHolder checks get() for null before loading a cover.
     */
    private WeakReference<Context> context;
    private IssueItemListener itemListener;

    public IssuesAdapter(Context context, IssueItemListener itemListener) {
        this.context = new WeakReference<>(context);
        this.itemListener = itemListener;
    }

    /**
     * Keeps the given list itself, not a copy; TitleDetailsActivity passes the issues of the
     * loaded title.
     */
    public void replaceIssues(List<Issue> issues) {
        this.issues = issues;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.title_details_issue_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Issue issue = issues.get(position);
        holder.nameText.setText(issue.getIssueName());

        Context contextLocal = context.get();
        // A collected context or a missing cover leaves the placeholder in place.
        if (contextLocal != null && issue.getIssueCover() != null) {
            // The placeholder shows while the cover loads, and the SOURCE disk cache strategy
            // keeps the downloaded original on disk for later binds.
            Glide.with(contextLocal).load(issue.getIssueCover())
                    .placeholder(R.drawable.catalogue_cover_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.coverImage);
        }
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView nameText;

        ViewHolder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.title_details_issue_item_cover);
            nameText = v.findViewById(R.id.title_details_issue_item_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position picks the Issue, so a tap follows the list as
            // it is now, not as it was when the cell was bound.
            itemListener.onIssueClick(issues.get(getAdapterPosition()));
        }
    }

    public interface IssueItemListener {
        void onIssueClick(Issue issue);
    }
}
