/*
 * Shows titles in a RecyclerView, either as a flat list or grouped, with a header row before each
 * group. Both kinds of row live in one list, rows, where a String is a group key and a Title is a
 * title; the view type, the binding and the click handling each choose by the object's class at
 * the position. TitlesActivity fills it with replaceGroups and looks up header positions with
 * getHeaderPosition for its section labels. Header taps go to the GroupKeyListener, and title taps
 * go to the TitleItemListener.
 */
package com.ralsalix.android.app.presentation.titles;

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
import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.model.TitleGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Title rows (cover and name), optionally under one header row per group key. The rows are held
 * as one list of String keys and Title objects, in display order.
 */
public class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "XXX:" + TitlesAdapter.class.getSimpleName();

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to pick the header or title
     * layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_TITLE = 1;

    /**
     * Starts empty, so the count is 0 until replaceTitles or replaceGroups is called.
     */
    private List<Object> rows = new ArrayList<>(0);
    private WeakReference<Context> context;
    private TitleItemListener itemListener;
    private GroupKeyListener keyListener;

    public TitlesAdapter(Context context, TitleItemListener itemListener) {
        this.context = new WeakReference<>(context);
        this.itemListener = itemListener;
    }

    /**
     * Header taps are ignored until a key listener is set.
     */
    public void setKeyListener(GroupKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Shows the titles as a flat list, without headers.
     */
    public void replaceTitles(List<Title> titles) {
        // A new list is built from the titles, so later changes to the caller's list do not reach
        // the rows.
        rows = new ArrayList<Object>(titles);
        notifyDataSetChanged();
    }

    /**
     * Shows each group as its key header followed by its titles.
     */
    public void replaceGroups(List<TitleGroup> titleGroups) {
        // For example, groups A with t1, t2 and B with t3 give rows [A, t1, t2, B, t3], so B's
        // header is at position 3.
        rows = new ArrayList<>();
        for (TitleGroup titleGroup : titleGroups) {
            rows.add(titleGroup.getKey());
            rows.addAll(titleGroup.getTitles());
        }
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the header for the key, or -1 when no group has that key.
     */
    public int getHeaderPosition(String key) {
        // indexOf compares with equals and returns the first match, so with a repeated key the
        // first header wins.
        return rows.indexOf(key);
    }

    @Override
    public int getItemViewType(int position) {
        // A String row is a header and anything else is treated as a Title, which onBindViewHolder
        // then casts.
        return rows.get(position) instanceof String ? VIEW_TYPE_HEADER : VIEW_TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.titles_row_header, parent, false));
        }
        return new TitleViewHolder(inflater.inflate(R.layout.titles_row_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type of this position, so it tells which cast below is
        // right.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).keyText.setText((String) rows.get(position));
            return;
        }

        Title title = (Title) rows.get(position);
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        titleHolder.nameText.setText(title.getTitleName());

        Context contextLocal = context.get();
        // A collected context or a missing cover leaves the placeholder in place.
        if (contextLocal != null && title.getTitleCover() != null) {
            Glide.with(contextLocal).load(title.getTitleCover())
                    .placeholder(R.drawable.catalogue_cover_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(titleHolder.coverImage);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView keyText;

        HeaderViewHolder(View v) {
            super(v);
            keyText = v.findViewById(R.id.titles_row_header_key);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (keyListener != null) {
                // The key is read from rows at the holder's current position, the same String the
                // header shows.
                keyListener.onGroupKeyClick((String) rows.get(getAdapterPosition()));
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView nameText;

        TitleViewHolder(View v) {
            super(v);
            coverImage = v.findViewById(R.id.titles_row_title_cover);
            nameText = v.findViewById(R.id.titles_row_title_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position picks the Title, so the tap reports the row as it is
            // now in the list.
            itemListener.onTitleClick((Title) rows.get(getAdapterPosition()));
        }
    }

    public interface TitleItemListener {
        void onTitleClick(Title title);
    }

    public interface GroupKeyListener {
        void onGroupKeyClick(String key);
    }
}
