/*
 * A fixed how-to screen: onCreate shows the tutorial layout, sets the toolbar title and makes the
 * back button close the screen.
 */
package com.ralsalix.android.app.presentation.utilities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalix.android.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A few short how-to texts about the app, opened from the drawer. Back closes it.
 */
public class TutorialActivity extends AppCompatActivity {
    private static final String TAG = "XXX:" + TutorialActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        TextView toolbarTitle = findViewById(R.id.fullscreen_toolbar_title);
        toolbarTitle.setText(R.string.core_tutorial_title);

        // Back only finishes this activity; the screen holds no state that would need saving.
        Button backButton = findViewById(R.id.fullscreen_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * attachBaseContext runs before onCreate inflates any views, which is what lets the
     * Calligraphy font settings reach them.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
