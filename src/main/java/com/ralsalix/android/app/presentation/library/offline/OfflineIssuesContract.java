package com.ralsalix.android.app.presentation.library.offline;

import com.ralsalix.android.app.data.model.OfflineIssue;

import java.util.ArrayList;

/**
 * What the offline issues presenter reports back to its screen.
 */
public interface OfflineIssuesContract {

    interface View {
        void showOfflineIssues(ArrayList<OfflineIssue> offlineIssues);

        void showErrorMessage(String message);
    }
}
