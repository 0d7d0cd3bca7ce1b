/*
 * Binds a list of CustomListItem objects to rows of the library_item_row layout for a
 * RecyclerView. The screen hands in a list through updateItems, which replaces the whole list and
 * redraws every row. onBindViewHolder fills the name and cover for a position. Each ViewHolder
 * turns a tap on the row or on its options button into a call on the CustomListItemListener,
 * passing the item at the holder's current adapter position. The showOptions flag is fixed at
 * construction and sets the options button's visibility for every row.
 */
package com.ralsalix.android.app.presentation.library.customlists.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.CustomListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of custom list items, series or issues: cover and name, plus an options button when the
 * screen gives the adapter an options action.
 */
public class CustomListItemsAdapter extends RecyclerView.Adapter<CustomListItemsAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the screen's context alive; once it has been
     * cleared, binding skips the cover load.
     */
    private WeakReference<Context> context;
    private List<CustomListItem> items;
    private CustomListItemListener itemListener;
    private boolean showOptions;

    public CustomListItemsAdapter(Context context, CustomListItemListener itemListener, boolean showOptions) {
        this.context = new WeakReference<>(context);
        // Starts empty, so getItemCount returns 0 before the first updateItems call.
        this.items = new ArrayList<>(0);
        this.itemListener = itemListener;
        this.showOptions = showOptions;
    }

    /**
     * A list missing from the reply (null) shows as empty.
     */
    public void updateItems(List<CustomListItem> items) {
        this.items = items != null ? items : new ArrayList<CustomListItem>(0);
        // Every row is redrawn, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_item_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CustomListItem item = items.get(position);

        holder.tvName.setText(item.getItemName());

        Context contextLocal = context.get();
        // A null or empty cover address starts no Glide request; only the name is set for that
        // row.
        if (contextLocal != null && item.getItemCoverImage() != null && !item.getItemCoverImage().isEmpty()) {
            // DiskCacheStrategy.SOURCE keeps the downloaded original image in Glide's disk cache.
            Glide.with(contextLocal).load(item.getItemCoverImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivCover);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCover;
        private TextView tvName;

        public ViewHolder(View v) {
            super(v);
            ivCover = (ImageView) v.findViewById(R.id.library_item_cover);
            tvName = (TextView) v.findViewById(R.id.library_item_name);
            v.setOnClickListener(this);

            Button optionsButton = (Button) v.findViewById(R.id.library_item_options);
            // Set once per holder, because showOptions cannot change after the adapter is built.
            optionsButton.setVisibility(showOptions ? View.VISIBLE : View.GONE);
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the item matches the row's current
                    // place in the list even after updateItems has replaced it.
                    itemListener.onOptionsClick(view, items.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View v) {
            itemListener.onItemClick(items.get(getAdapterPosition()));
        }
    }

    public interface CustomListItemListener {
        void onItemClick(CustomListItem item);

        void onOptionsClick(View view, CustomListItem item);
    }
}
