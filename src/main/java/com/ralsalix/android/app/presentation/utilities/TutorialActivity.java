package com.ralsalix.android.app.presentation.utilities;
// SKELETON
import android.support.v7.app.AppCompatActivity;
import android.widget.*;
public class TutorialActivity extends AppCompatActivity {

}
