package com.ralsalix.android.app.presentation.utilities;
// SKELETON
import android.support.v7.app.AppCompatActivity;
import android.widget.*;
public class ParentalControlsActivity extends AppCompatActivity {
    Switch toggleParentalControls; TextView setPasscodeControl; Button setContentLevelButton; RadioGroup setContentLevelRadioGroup; Button saveContentLevelButton; TextView cancelContentLevelButton; LinearLayout contentLevelSettingsGroup; TextView toolbarTitle; Button exitButton;
}
