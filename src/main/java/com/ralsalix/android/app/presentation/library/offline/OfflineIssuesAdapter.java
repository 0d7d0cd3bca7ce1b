/*
 * Binds saved OfflineIssue entries to grid cells of the offline_issue_item layout. The screen
 * supplies the list, the listener, the screen width and the number of items per row. The per-item
 * width is computed once at construction and sets each cover's height when a holder is created.
 * updateItems replaces the list and toggleControls flips one flag shared by all cells; both redraw
 * every cell. Each ViewHolder routes a tap, a long press, and its settings and delete buttons to
 * the OfflineIssueListener, passing the issue at its current adapter position.
 */
package com.ralsalix.android.app.presentation.library.offline;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.OfflineIssue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Grid of saved issues: the local cover and the name. The settings and delete controls of every
 * item show only while toggleControls(true) is in force.
 */
public class OfflineIssuesAdapter extends RecyclerView.Adapter<OfflineIssuesAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the screen alive; covers are skipped once the
     * context has been cleared.
     */
    private WeakReference<Context> context;
    /**
     * The caller's list is kept as given, not copied. getItemCount calls size on it, so it must
     * not be null.
     */
    private ArrayList<OfflineIssue> offlineIssues;
    private OfflineIssueListener itemListener;
    /**
     * Each item takes an equal share of the screen width; covers are 2:3.
     */
    private int itemWidth;
    /**
     * Starts false by Java's default, so the controls stay hidden until toggleControls(true) is
     * called.
     */
    private boolean showControls;

    public OfflineIssuesAdapter(Context context, ArrayList<OfflineIssue> offlineIssues, OfflineIssueListener itemListener,
                                int screenWidth, int itemsPerRow) {
        this.context = new WeakReference<>(context);
        this.offlineIssues = offlineIssues;
        this.itemListener = itemListener;
        // Uses integer division, so leftover pixels are dropped: for example, 1080 / 3 = 360.
        // itemsPerRow must not be 0.
        this.itemWidth = screenWidth / itemsPerRow;
    }

    public void updateItems(ArrayList<OfflineIssue> offlineIssues) {
        this.offlineIssues = offlineIssues;
        notifyDataSetChanged();
    }

    public void toggleControls(boolean showControls) {
        this.showControls = showControls;
        // The flag covers every cell at once, so the whole grid is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_issue_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // For example, with itemWidth 360 the cover is 360 * 3 / 2 = 540 pixels high. It is set
        // once per holder because itemWidth never changes.
        viewHolder.ivCover.getLayoutParams().height = itemWidth * 3 / 2;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OfflineIssue item = offlineIssues.get(position);

        holder.tvName.setText(item.getIssueName());
        // Set on every bind, so a recycled cell follows the current flag rather than the one it
        // was last drawn with.
        holder.controls.setVisibility(showControls ? View.VISIBLE : View.GONE);

        Context contextLocal = context.get();
        if (contextLocal != null) {
            // The cover string is parsed as a Uri before loading. DiskCacheStrategy.NONE keeps
            // Glide from writing its own disk copy of the image.
            Glide.with(contextLocal).load(Uri.parse(item.getCoverImageUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivCover);
        }
    }

    @Override
    public int getItemCount() {
        return offlineIssues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivCover;
        private TextView tvName;
        private LinearLayout controls;

        public ViewHolder(View v) {
            super(v);
            ivCover = (ImageView) v.findViewById(R.id.offline_issue_cover);
            tvName = (TextView) v.findViewById(R.id.offline_issue_name);
            controls = (LinearLayout) v.findViewById(R.id.offline_issue_controls);

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

            ((Button) v.findViewById(R.id.offline_issue_settings)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onSettingsClick(view, offlineIssues.get(getAdapterPosition()));
                }
            });
            ((Button) v.findViewById(R.id.offline_issue_delete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onDeleteClick(offlineIssues.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View v) {
            itemListener.onClick(offlineIssues.get(getAdapterPosition()));
        }

        @Override
        public boolean onLongClick(View v) {
            itemListener.onLongClick(offlineIssues.get(getAdapterPosition()));
            // Returning true marks the long press as handled, so Android does not also deliver a
            // normal click for the same touch.
            return true;
        }
    }

    public interface OfflineIssueListener {
        void onClick(OfflineIssue item);

        void onLongClick(OfflineIssue item);

        void onSettingsClick(View view, OfflineIssue item);

        void onDeleteClick(OfflineIssue item);
    }
}
