package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;

import app.callback.TextSizeSeekBarListener;

/**
 * Text size setting: a bar from 0 to 8 resizes three preview texts; the level is stored as
 * "textSize" when the screen is left, and screens created afterwards use it.
 */
public class TextSize extends AppCompatActivity {

    public SeekBar seekBar;

    /**
     * Sets the text-size overlay chosen by "textSize" (default 1); any value outside 0 to 8 uses
     * the default overlay. It must run before super.onCreate.
     */
    public static void applyTextSize(Activity activity) {
        // The index is the stored level: 0 maps to txtSizeLevel0, and so on up to 8.
        int[] levels = {R.style.txtSizeLevel0, R.style.txtSizeLevel1, R.style.txtSizeLevel2,
                R.style.txtSizeLevel3, R.style.txtSizeLevel4, R.style.txtSizeLevel5,
                R.style.txtSizeLevel6, R.style.txtSizeLevel7, R.style.txtSizeLevel8};
        int level = PreferenceManager.getDefaultSharedPreferences(activity).getInt("textSize", 1);
        // A stored 9 or -1, for example, falls back to txtSizeLeveDefault.
        activity.setTheme(level >= 0 && level < levels.length ? levels[level] : R.style.txtSizeLeveDefault);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DayNightActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);

        TextView title = findViewById(R.id.preview_title);
        TextView subtitle = findViewById(R.id.preview_subtitle);
        TextView footer = findViewById(R.id.preview_footer);
        seekBar = findViewById(R.id.text_size_bar);
        // Set before the stored level, so setProgress below already resizes the previews, as long
        // as the level differs from the bar's current value.
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this, title, subtitle, footer));
        seekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("textSize", 1));

        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }

    /**
     * The listener only resizes the previews, so the level is stored here.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stored on every pause, so leaving by back, home or another screen all keep the level.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("textSize", seekBar.getProgress()).apply();
    }
}
