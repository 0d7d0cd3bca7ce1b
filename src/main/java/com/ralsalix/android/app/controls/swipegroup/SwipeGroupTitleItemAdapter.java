/*
 * Binds a list of SwipeGroupItem to cover-image cells in a RecyclerView. onBindViewHolder loads
 * each cover with Glide, and a tap on a cell reports the item's title id through
 * SwipeGroupItemListener. The context is held through a WeakReference and read again on each bind.
 */
package com.ralsalix.android.app.controls.swipegroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.SwipeGroupItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class SwipeGroupTitleItemAdapter extends RecyclerView.Adapter<SwipeGroupTitleItemAdapter.ViewHolder> {
    private static final String TAG = SwipeGroupTitleItemAdapter.class.getSimpleName();

    private List<SwipeGroupItem> titleItems;
    /**
     * Held weakly so the adapter does not keep the context from being collected.
     */
    private WeakReference<Context> context;
    private SwipeGroupItemListener itemListener;

    /**
     * The list is stored as given, not copied, so the caller and the adapter share it.
     */
    public SwipeGroupTitleItemAdapter(List<SwipeGroupItem> titleItems, Context context, SwipeGroupItemListener itemListener) {
        this.context = new WeakReference<>(context);
        this.titleItems = titleItems;
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the weakly held one.
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_swipe_group_item, parent, false);
        return new ViewHolder(v, itemListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Expects a non-null cover string, because isEmpty is called on it next.
        String itemCoverImage = titleItems.get(position).getItemCoverImage();

        Context contextLocal = context.get();
        // Items with an empty cover URL get no image request; the recycled view drops the cover it showed.
        if (!itemCoverImage.isEmpty()){
            Glide.with(contextLocal).load(itemCoverImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivCoverImage);
        } else {
            Glide.clear(holder.ivCoverImage);
        }
    }

    @Override
    public int getItemCount() {
        // One cell per list entry.
        return titleItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCoverImage;

        private SwipeGroupItemListener itemListener;

        public ViewHolder(View v, SwipeGroupItemListener itemListener) {
            super(v);
            // ButterKnife binding runs first. ivCoverImage is then set by a direct findViewById
            // lookup.
            ButterKnife.bind(this, v);
            ivCoverImage = (ImageView) v.findViewById(R.id.fragment_swipe_group_item_cover);
            this.itemListener = itemListener;
            // The whole cell view is clickable, not only the image.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the item by the holder's current adapter position, so a cell that moved
            // after binding still maps to the right list entry.
            SwipeGroupItem item = getItem(getAdapterPosition());
            itemListener.onSwipeGroupItemClick(item.getTitleId());
        }
    }

    /**
     * Receives only the title id, not the whole item.
     */
    public interface SwipeGroupItemListener {
        void onSwipeGroupItemClick(String titleId);
    }

    private SwipeGroupItem getItem(int adapterPosition) {
        return titleItems.get(adapterPosition);
    }
}
