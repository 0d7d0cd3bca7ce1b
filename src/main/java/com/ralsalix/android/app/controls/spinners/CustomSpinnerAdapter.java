package com.ralsalix.android.app.controls.spinners;
// SKELETON
import android.app.Activity;
import android.widget.ArrayAdapter;
import java.util.ArrayList;
public class CustomSpinnerAdapter extends ArrayAdapter<CustomSpinner> {
    public CustomSpinnerAdapter(Activity context, ArrayList<CustomSpinner> items) { super(context, android.R.layout.simple_spinner_item, items); }
}
