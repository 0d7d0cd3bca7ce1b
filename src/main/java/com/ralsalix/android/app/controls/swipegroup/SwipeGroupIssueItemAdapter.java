package com.ralsalix.android.app.controls.swipegroup;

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
import com.ralsalix.android.app.data.model.SwipeGroupItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows one cover with its issue name per SwipeGroupItem in a horizontal list and reports clicks
 * with the whole item, so the listener can hand its issue to the reader access check.
 */
public class SwipeGroupIssueItemAdapter extends RecyclerView.Adapter<SwipeGroupIssueItemAdapter.ViewHolder> {
    private static final String TAG = "XXX:" + SwipeGroupIssueItemAdapter.class.getSimpleName();

    private List<SwipeGroupItem> issueItems;
    /**
     * Held weakly, as in SwipeGroupTitleItemAdapter, so the adapter does not keep the activity
     * alive.
     */
    private WeakReference<Context> context;
    private SwipeGroupIssueItemListener itemListener;

    public SwipeGroupIssueItemAdapter(Context context, List<SwipeGroupItem> issueItems, SwipeGroupIssueItemListener itemListener) {
        this.context = new WeakReference<>(context);
        this.issueItems = issueItems;
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipe_group_issue_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SwipeGroupItem item = issueItems.get(position);

        if (item.getIssue() != null) {
            holder.tvIssueName.setText(item.getIssue().getIssueName());
        } else {
            holder.tvIssueName.setText(item.getTitleName());
        }

        String itemCoverImage = item.getItemCoverImage();
        // Items with no cover URL get no image request; the recycled view drops the cover it showed.
        if (itemCoverImage != null && !itemCoverImage.isEmpty()) {
            Glide.with(context.get()).load(itemCoverImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivCoverImage);
        } else {
            Glide.clear(holder.ivCoverImage);
        }
    }

    @Override
    public int getItemCount() {
        return issueItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCoverImage;
        private TextView tvIssueName;

        public ViewHolder(View v) {
            super(v);
            ivCoverImage = (ImageView) v.findViewById(R.id.swipe_group_issue_item_cover);
            tvIssueName = (TextView) v.findViewById(R.id.swipe_group_issue_item_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemListener.onItemClick(issueItems.get(getAdapterPosition()));
        }
    }

    public interface SwipeGroupIssueItemListener {
        void onItemClick(SwipeGroupItem item);
    }
}
