package com.ralsalix.android.app.controls.spinners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the names of CustomSpinner choices, both in the closed spinner and in its drop-down. The
 * positions follow the list given, so a selected position indexes that same list.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<CustomSpinner> {

    public CustomSpinnerAdapter(Activity context, ArrayList<CustomSpinner> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
