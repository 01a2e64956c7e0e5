/*
 * Signature-screen counterpart of the glow brush size listener. Dragging slides the seek bar aside
 * and shows a preview square. Each progress value in pixels sets the pen size and resizes the
 * centered preview, so 12.9 gives 12x12, and releasing slides the bar back and hides the preview.
 */
package app.editor.filter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.image.loader.SeekListener;

public class PenSizeListener implements SeekListener {

    public final SignatureFragment fragment;

    @Override
    public void onStartTracking(final float value) {
        SignatureFragment.slideOutSeekBar(fragment);
        fragment.penSizeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(final float progress)
    {
        fragment.drawingView.setPenSize(progress);
        fragment.layoutParams = new FrameLayout.LayoutParams((int) progress, (int) progress);
        fragment.layoutParams.gravity = Gravity.CENTER;
        fragment.penSizeButton.setLayoutParams(fragment.layoutParams);
    }

    @Override
    public void onStopTracking(final float value) {
        SignatureFragment.slideInSeekBar(fragment);
        fragment.penSizeButton.setVisibility(View.GONE);
    }

    public PenSizeListener( final SignatureFragment f){
         this.fragment = f;
    }
}
