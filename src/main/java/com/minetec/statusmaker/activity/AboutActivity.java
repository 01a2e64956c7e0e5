/*
 * Screen whose back button closes it; everything else comes from its layout.
 */
package com.minetec.statusmaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;

/**
 * Shows the app name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it applies is in place when
        // the layout is inflated.
        DayNightActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
