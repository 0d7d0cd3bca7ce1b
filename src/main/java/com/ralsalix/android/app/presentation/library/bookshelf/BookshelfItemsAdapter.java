/*
 * Binds a list of Bookshelf.Item to rows inflated from library_item_row and loads each cover with
 * Glide through a weakly held Context. Callers replace the whole list through updateItems, which
 * redraws every row. Taps on a row and on its options button look the item up by the holder's
 * current adapter position in that same list. The item then goes to the BookshelfItemListener
 * given at construction.
 */
package com.ralsalix.android.app.presentation.library.bookshelf;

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
import com.ralsalix.android.app.data.model.Bookshelf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of bookshelf items, series or issues: cover, name and an options button. An issue shows its
 * issue name, a series its title name.
 */
public class BookshelfItemsAdapter extends RecyclerView.Adapter<BookshelfItemsAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the screen's Context alive; once it is cleared,
     * onBindViewHolder skips the cover load.
     */
    private WeakReference<Context> context;
    private ArrayList<Bookshelf.Item> items;
    private BookshelfItemListener itemListener;

    public BookshelfItemsAdapter(Context context, BookshelfItemListener itemListener) {
        this.context = new WeakReference<>(context);
        // Starts empty so getItemCount returns 0 before the first updateItems.
        this.items = new ArrayList<>(0);
        this.itemListener = itemListener;
    }

    /**
     * A list missing from the reply (null) shows as empty.
     */
    public void updateItems(ArrayList<Bookshelf.Item> items) {
        this.items = items != null ? items : new ArrayList<Bookshelf.Item>(0);
        // The list is replaced by reference and every row is redrawn; no per-item change is
        // computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_item_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bookshelf.Item item = items.get(position);

        // A non-null issue id marks the item as an issue: with issueId set the row shows the issue
        // name, and with issueId null it shows the title name.
        holder.tvName.setText(item.getIssueId() != null ? item.getIssueName() : item.getTitleName());

        Context contextLocal = context.get();
        // The cover is loaded only when a Context is still held and the image path is non-null and
        // non-empty; otherwise the ImageView keeps whatever image it already held.
        if (contextLocal != null && item.getItemCoverImage() != null && !item.getItemCoverImage().isEmpty()) {
            // DiskCacheStrategy.SOURCE keeps the downloaded source image in Glide's disk cache.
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

            ((Button) v.findViewById(R.id.library_item_options)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the item matches the row's
                    // current place in the list, not its place when the holder was built.
                    itemListener.onOptionsClick(view, items.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View v) {
            itemListener.onItemClick(items.get(getAdapterPosition()));
        }
    }

    public interface BookshelfItemListener {
        void onItemClick(Bookshelf.Item item);

        void onOptionsClick(View view, Bookshelf.Item item);
    }
}
