/*
 * Shows one row per CustomList, inflated from library_custom_list_row, and keeps the list until
 * updateItems swaps in a new one and redraws everything. Each ViewHolder sets three click targets
 * when it is created: the row itself and its rename and delete buttons. Each target looks the item
 * up by the holder's current adapter position and passes it to the CustomListListener given at
 * construction.
 */
package com.ralsalix.android.app.presentation.library.customlists;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.data.model.CustomList;

import java.util.ArrayList;

/**
 * Rows of the user's custom lists: the name, which opens the list, and rename and delete buttons.
 */
public class CustomListsAdapter extends RecyclerView.Adapter<CustomListsAdapter.ViewHolder> {

    private ArrayList<CustomList> customLists;
    private CustomListListener listListener;

    public CustomListsAdapter(CustomListListener listListener) {
        // Starts empty so getItemCount is 0 until the first load.
        this.customLists = new ArrayList<>(0);
        this.listListener = listListener;
    }

    public void updateItems(ArrayList<CustomList> customLists) {
        // The caller's list is stored by reference, and getItemCount calls size() on it.
        this.customLists = customLists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_custom_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(customLists.get(position).getCustomListName());
    }

    @Override
    public int getItemCount() {
        return customLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.library_custom_list_name);
            v.setOnClickListener(this);

            ((Button) v.findViewById(R.id.library_custom_list_rename)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up at click time so a recycled holder reports the list now at its
                    // position.
                    listListener.onRenameClick(customLists.get(getAdapterPosition()));
                }
            });
            ((Button) v.findViewById(R.id.library_custom_list_delete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.onDeleteClick(customLists.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public void onClick(View v) {
            listListener.onOpenClick(customLists.get(getAdapterPosition()));
        }
    }

    public interface CustomListListener {
        void onOpenClick(CustomList customList);

        void onRenameClick(CustomList customList);

        void onDeleteClick(CustomList customList);
    }
}
