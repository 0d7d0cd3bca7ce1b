package com.ralsalix.android.app.presentation.library.offline;
// SKELETON
import com.ralsalix.android.app.data.model.OfflineIssue;
import java.util.ArrayList;
public interface OfflineIssuesContract {
    interface View { void showOfflineIssues(ArrayList<OfflineIssue> offlineIssues); void showErrorMessage(String message); }
}
