package com.ralsalix.android.app.controls.menu;
// SKELETON
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
public class MonthlyListMenuAdapter extends BaseAdapter {
    public static class Item { public int id; public String issueId; public String name;
        public Item(int id, String issueId, String name) { this.id = id; this.issueId = issueId; this.name = name; } }
    public MonthlyListMenuAdapter(ArrayList<Item> items) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View v, ViewGroup g) { return null; }
}
