package com.ralsalix.android.app.presentation.library.offline;
// SKELETON
import android.content.Context;
import android.os.AsyncTask;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import java.util.List;
public class SaveOfflineIssueTask extends AsyncTask<Void, Page, Boolean> {
    public interface OfflineIssueCallback { void onOfflineSaveSuccess(); void onOfflineSaveFailure(); void onOfflineSaveUpdate(Page page); }
    public SaveOfflineIssueTask(Context context, IssueType issue, List<Page> pages, OfflineIssueCallback callback) {}
    protected Boolean doInBackground(Void... v) { return false; }
}
