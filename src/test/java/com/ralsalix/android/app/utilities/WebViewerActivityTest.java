/*
 * Robolectric test that launches WebViewerActivity with the intent that the drawer's FAQ entry
 * builds. It then checks that the toolbar shows the title extra, that the WebView was asked to
 * load the page for the WEB_ACTION extra, and that the back button finishes the activity. setUp
 * runs TestSupport.freshStart and then logs in as the free user before each test.
 */
package com.ralsalix.android.app.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.presentation.utilities.WebViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class WebViewerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.loginAs(TestSupport.FREE_USER);
    }

    @Test
    public void drawerPageShowsItsTitleLoadsItsUrlAndBackLeaves() {
        // The intent the drawer's FAQ entry builds.
        Intent intent = new Intent(RalsaLixApp.getInstance(), WebViewerActivity.class);
        // Starting an activity from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "FAQ");
        intent.putExtra("WEB_ACTION", "faq");
        WebViewerActivity activity = TestSupport.launch(intent);

        assertEquals("FAQ", ((TextView) activity.findViewById(R.id.fullscreen_toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_viewer_webview);
        // The expected URL ends in the WEB_ACTION value, faq. Robolectric's WebView shadow records
        // the last URL passed to loadUrl and fetches nothing.
        assertEquals("http://127.0.0.1:8089/web/faq", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.fullscreen_back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
