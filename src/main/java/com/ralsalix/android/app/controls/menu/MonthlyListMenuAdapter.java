package com.ralsalix.android.app.controls.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalix.android.app.R;

import java.util.ArrayList;

/**
 * Rows of the monthly access list popup: one issue name per issue read this month.
 */
public class MonthlyListMenuAdapter extends BaseAdapter {

    private ArrayList<Item> items;

    public MonthlyListMenuAdapter(ArrayList<Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list scrolls, so only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.monthly_list_menu_item, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.monthly_list_menu_item_name);
        name.setText(items.get(position).name);

        return convertView;
    }

    /**
     * One row: the view id given by the caller, the issue to open and the name shown.
     */
    public static class Item {
        public int id;
        public String issueId;
        public String name;

        public Item(int id, String issueId, String name) {
            this.id = id;
            this.issueId = issueId;
            this.name = name;
        }
    }
}
