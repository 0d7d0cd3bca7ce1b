package com.ralsalix.android.app.presentation;
// SKELETON
import android.support.v7.app.AppCompatActivity;
import android.widget.*;
public class SplashActivity extends AppCompatActivity {

}
