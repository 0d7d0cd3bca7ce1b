package com.ralsalix.android.app.presentation.utilities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsalix.android.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one of the web pages (FAQ, privacy policy, terms) full screen. The launching intent gives
 * the toolbar text as "title" and the page as "WEB_ACTION", which is appended to the web base URL
 * setting.
 */
public class WebViewerActivity extends AppCompatActivity {

    private static final String TAG = "XXX:" + WebViewerActivity.class.getSimpleName();

    @BindView(R.id.fullscreen_toolbar_title) TextView toolbarTitle;
    @BindView(R.id.fullscreen_back_button) Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);
        ButterKnife.bind(this);

        toolbarTitle.setText(getIntent().getStringExtra("title"));

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Links inside the page open in this view instead of handing off to a browser.
        WebView webView = findViewById(R.id.web_viewer_webview);
        webView.setWebViewClient(new WebViewClient());

        String url = getString(R.string.web_base_url) + getIntent().getStringExtra("WEB_ACTION");
        Log.d(TAG, "Loading: " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
