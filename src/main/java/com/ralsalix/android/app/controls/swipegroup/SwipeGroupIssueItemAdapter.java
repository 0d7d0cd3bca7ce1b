package com.ralsalix.android.app.controls.swipegroup;
// SKELETON
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.ralsalix.android.app.data.model.SwipeGroupItem;
import java.util.List;
public class SwipeGroupIssueItemAdapter extends RecyclerView.Adapter<SwipeGroupIssueItemAdapter.ViewHolder> {
    public SwipeGroupIssueItemAdapter(Context context, List<SwipeGroupItem> items, SwipeGroupIssueItemListener listener) {}
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new ViewHolder(new View(parent.getContext())); }
    public void onBindViewHolder(ViewHolder holder, int position) {}
    public int getItemCount() { return 0; }
    public class ViewHolder extends RecyclerView.ViewHolder { public ViewHolder(View v) { super(v); } }
    public interface SwipeGroupIssueItemListener { void onItemClick(SwipeGroupItem item); }
}
