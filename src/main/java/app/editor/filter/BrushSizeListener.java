/*
 * Sets the glow brush size from the vertical seek bar. While the user drags, the bar slides aside
 * and a square preview of the brush is shown. Each progress value sets both the brush size and the
 * neon blur radius, and releasing the bar slides it back and hides the preview.
 */
package app.editor.filter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.image.loader.SeekListener;

public class BrushSizeListener implements SeekListener {

    public final GlowBrushFragment fragment;

    @Override
    public void onStartTracking(final float value) {
        GlowBrushFragment.slideOutPicker(fragment);
        fragment.penSizeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(final float progress)
    {
        fragment.glowView.setBrushSize(progress);
        fragment.glowView.setNeonBlurRadius(progress);
        // Progress is a pixel value, so 30.7 gives a 30x30 preview square centered in its frame.
        fragment.brushLayoutParams = new FrameLayout.LayoutParams((int) progress, (int) progress);
        fragment.brushLayoutParams.gravity = Gravity.CENTER;
        fragment.penSizeButton.setLayoutParams(fragment.brushLayoutParams);
    }

    @Override
    public void onStopTracking(final float value) {
        GlowBrushFragment.slideInPicker(fragment);
        fragment.penSizeButton.setVisibility(View.GONE);
    }

    public BrushSizeListener(final GlowBrushFragment f) {
        this.fragment = f;
    }
}
