package com.ralsalix.android.app.controls.menu;
// SKELETON
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
public class OfflineSettingsMenuAdapter extends BaseAdapter {
    public static class Item { public int id; public Item(int id) { this.id = id; } }
    public OfflineSettingsMenuAdapter(ArrayList<Item> items) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View v, ViewGroup g) { return null; }
}
