package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.StatusEditingTools.SdVerticalColorPicker;

import app.callback.ColorFadeInAction;
import app.callback.ColorScaleAction;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.editor.filter.ColorSwatchFragment2;
import image.callbacks.ColorChangeListener;

/**
 * Colour picker: the strip sets the base colour shown in the preview; "shades" opens the base
 * colour and its darker shades, and the picked one opens the image editor in colour mode.
 */
public class ColorPickerHome extends AppCompatActivity implements ColorChangeListener {

    public int baseColor;
    public View preview;
    public FrameLayout swatchContainer;
    public TextView shadesButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate() to apply to this screen.
        DayNightActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker_home);

        SdVerticalColorPicker colorStrip = findViewById(R.id.color_strip);
        preview = findViewById(R.id.color_preview);
        swatchContainer = findViewById(R.id.swatch_container);
        shadesButton = findViewById(R.id.shades);

        // The preview shows the strip's default color before any touch.
        baseColor = colorStrip.defaultColor;
        preview.setBackgroundColor(baseColor);
        // The strip reports the colour under the finger, and its default colour when laid out.
        colorStrip.setOnColorChangeListener(color -> {
            baseColor = color;
            preview.setBackgroundColor(color);
        });
        shadesButton.setOnClickListener(v -> showShades());
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }

    /**
     * Opens the shade panel for the base colour: the panel springs and fades in, and the preview
     * steps back while it is open.
     */
    public final void showShades() {
        ColorSwatchFragment2 swatches = new ColorSwatchFragment2();
        Bundle args = new Bundle();
        // The color is passed under the text of R.string.color as its key.
        args.putInt(getString(R.string.color), baseColor);
        swatches.setArguments(args);
        // replace() swaps out any panel already open, so reopening shows shades of the current
        // base color.
        getSupportFragmentManager().beginTransaction().replace(R.id.swatch_container, swatches).commit();

        ViewAnimator reveal = new ViewAnimator(AnimationType.SCALEXY, 200, 15, 0.4f, 1f);
        reveal.start(swatchContainer);
        reveal.listener = new ColorFadeInAction(this, swatchContainer);
        ViewAnimator press = new ViewAnimator(AnimationType.SCALEXY, 100, 3, 0.8f, 1f);
        press.start(shadesButton);
        press.listener = new ColorScaleAction(this, preview);
    }

    /**
     * Called by the shade panel with the picked colour; the panel closes itself.
     */
    @Override
    public void onColorChanged(int color) {
        // The preview returns to full size, ending the step back that began when the panel opened.
        preview.setScaleX(1f);
        preview.setScaleY(1f);
        Intent intent = new Intent(this, EditStatus.class);
        // The tag marks the editor's color mode, and solidColor carries the picked color.
        intent.putExtra(getString(R.string.tag), getString(R.string.color));
        intent.putExtra(getString(R.string.solidColor), color);
        startActivity(intent);
    }
}
