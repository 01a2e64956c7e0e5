package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;

/**
 * Lets the user choose Light, Dark or DarkBlue; the choice is stored as "Mode" 0, 1 or 2 and
 * screens created afterwards use it.
 */
public class DayNightActivity extends AppCompatActivity {

    public RadioGroup modes;

    /**
     * Sets the home-type theme chosen by "Mode" and then the "textSize" overlay, as the existing
     * screens do; it must run before super.onCreate.
     */
    public static void applyTheme(Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Any stored mode other than 0, 1 or 2 sets no home theme, so the activity keeps its own
        // theme and only the text-size overlay below is applied.
        switch (sharedPreferences.getInt("Mode", 0)) {
            case 0:
                activity.setTheme(R.style.LightAppTheme_NoActionBarMain);
                // The status bar colour is set here only before Android 6.0 (M); from M on the
                // theme alone decides it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:
                activity.setTheme(R.style.DarkAppTheme_NoActionBarMain);
                break;
            case 2:
                activity.setTheme(R.style.DarkBlueAppTheme_NoActionBarMain);
                break;
        }
        // Called after the home theme, so its text attributes are laid over that theme's.
        TextSize.applyTextSize(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_night);

        modes = findViewById(R.id.modes);
        // An unknown stored mode leaves no button checked.
        switch (PreferenceManager.getDefaultSharedPreferences(this).getInt("Mode", 0)) {
            case 0:
                modes.check(R.id.mode_light);
                break;
            case 1:
                modes.check(R.id.mode_dark);
                break;
            case 2:
                modes.check(R.id.mode_dark_blue);
                break;
        }
        // Set after the current mode is checked, so only a choice by the user stores a value.
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the two dark buttons stores 0, Light.
            int mode = 0;
            if (checkedId == R.id.mode_dark) {
                mode = 1;
            } else if (checkedId == R.id.mode_dark_blue) {
                mode = 2;
            }
            // apply() updates the in-memory preferences at once, so the recreated screen already
            // reads the new mode even before the disk write ends.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Mode", mode).apply();
            // Re-created with the new theme; other screens pick it up when they are created.
            recreate();
        });

        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
