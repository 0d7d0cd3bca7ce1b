package com.ralsalix.android.app.presentation.library.offline;
// SKELETON
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.ralsalix.android.app.data.model.OfflineIssue;
import java.util.ArrayList;
public class OfflineIssuesAdapter extends RecyclerView.Adapter<OfflineIssuesAdapter.ViewHolder> {
    public interface OfflineIssueListener { void onClick(OfflineIssue item); void onLongClick(OfflineIssue item); void onSettingsClick(View view, OfflineIssue item); void onDeleteClick(OfflineIssue item); }
    public OfflineIssuesAdapter(Context context, ArrayList<OfflineIssue> items, OfflineIssueListener listener, int screenWidth, int itemsPerRow) {}
    public void updateItems(ArrayList<OfflineIssue> items) {}
    public void toggleControls(boolean show) {}
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new ViewHolder(new View(parent.getContext())); }
    public void onBindViewHolder(ViewHolder holder, int position) {}
    public int getItemCount() { return 0; }
    public class ViewHolder extends RecyclerView.ViewHolder { public ViewHolder(View v) { super(v); } }
}
