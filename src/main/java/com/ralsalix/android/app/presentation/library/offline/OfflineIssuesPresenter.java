package com.ralsalix.android.app.presentation.library.offline;
// SKELETON
import android.content.Context;
public class OfflineIssuesPresenter {
    public OfflineIssuesPresenter(OfflineIssuesContract.View view, Context context) {}
    public void getOfflineIssues() {}
}
