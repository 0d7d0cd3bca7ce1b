/*
 * Backs a popup list with one plain text row per Item, in the order of the caller's list.
 */
package com.ralsalix.android.app.controls.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the settings popup of an offline issue. The click handler reads Item.id to pick the
 * action, so ids, not positions, identify the entries.
 */
public class OfflineSettingsMenuAdapter extends BaseAdapter {

    private ArrayList<Item> items;

    public OfflineSettingsMenuAdapter(ArrayList<Item> items) {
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
        // Returns the caller-given id, not the position, so a click listener receiving the id
        // argument gets the action code even when the list order changes.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's one-line layout has a TextView as its root, which is why the whole
            // row can be cast below; a recycled row is relabelled, not inflated again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).label);
        return convertView;
    }

    public static class Item {
        public int id;
        public String label;

        public Item(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }
}
