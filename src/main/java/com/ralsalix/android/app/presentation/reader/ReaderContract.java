package com.ralsalix.android.app.presentation.reader;

import com.ralsalix.android.app.data.model.Page;

import java.util.ArrayList;

interface ReaderContract {

    interface View {
        /**
         * Pages arrive in the order the presenter built them. The list may be empty when an
         * offline issue has no stored rows.
         */
        void showPages(ArrayList<Page> pages);

        /**
         * The message may come from an exception, and may then be null.
         */
        void showErrorMessage(String message);
    }

}
