/*
 * Declares the callbacks a publisher screen implements, one to show a loaded publisher and one to
 * report a failure.
 */
package com.ralsalix.android.app.presentation.publisher;

import com.ralsalix.android.app.data.model.Publisher;

public class PublisherContract {
    interface View {
        void showPublisher(Publisher publisher);

        void showErrorMessage();

    }
}
