/*
 * Drives a pen-size preview from a seek control. While dragging, the seek bar is hidden and a
 * preview button sized to the progress value is shown; on release the two are swapped back.
 */
package app.editor.filter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.minetec.statusmaker.ChiselTipBrush.SdChiselTipView;

import app.image.loader.SeekListener;

public class ZoomAnimationListener implements SeekListener {
    public final ChiselFragment owner;

    public ZoomAnimationListener(ChiselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTracking(float progress) {
        ChiselFragment.hideSeekBar(owner);
        owner.penSizeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(float progress) {
        SdChiselTipView chiselView = owner.chiselView;
        // Progress is treated as the diameter: at 40 both radii become 20, and the preview button
        // is laid out as 40 by 40, truncated to whole pixels.
        chiselView.tipRadius = chiselView.penRadius = 0.5F * progress;
        owner.layoutParams = new FrameLayout.LayoutParams((int) progress, (int) progress);
        owner.layoutParams.gravity = Gravity.CENTER;
        owner.penSizeButton.setLayoutParams(owner.layoutParams);
    }

    @Override
    public void onStopTracking(float progress) {
        ChiselFragment.showSeekBar(owner);
        owner.penSizeButton.setVisibility(View.GONE);
    }
}
