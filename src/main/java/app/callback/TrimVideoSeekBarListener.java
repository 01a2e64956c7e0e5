package app.callback;

import android.widget.SeekBar;

import com.minetec.statusmaker.activity.TrimAndChooseBgVideo;

/**
 * Keeps playback looping within the trimmed range.
 */
public class TrimVideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TrimAndChooseBgVideo video;

    public TrimVideoSeekBarListener(TrimAndChooseBgVideo video) {
        this.video = video;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Loop back to the trim start once the end position is reached
        if (progress == video.endPosition) {
            // Seek updates are stopped before the seek so the bar isn't moved back to the end
            // while it resets.
            video.stopSeekUpdates();
            video.player.setPlayWhenReady(false);
            // The seek goes to the range start in milliseconds; the bar goes back to its tick.
            video.player.seekTo((long) video.startPosition);
            seekBar.setProgress(video.startSeconds);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
