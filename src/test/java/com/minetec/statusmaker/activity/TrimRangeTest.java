/*
 * Tests the trim screen's range slider on its own. It sets a 150-tick range, drags thumbs with
 * full down, move and up gestures, and reads the screen's start, end and label after each drag.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.Trimmer.RangeSlider;

import app.editor.filter.EditorViewsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The trim screen's range slider: each thumb dragged to a tick reports it to the screen, which
 * shows the chosen length; a thumb dragged past the other stops one tick short of it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimRangeTest {

    @Test
    public void draggedThumbsSetTheTrimRange() throws Exception {
        // Clears FileProvider's cached roots so this test's own folders are used.
        EditorViewsTest.forgetFileProviderRoots();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Intent intent = new Intent().putExtra("path", clip.getAbsolutePath()).putExtra("tag", "import");
        TrimAndChooseBgVideo trim = Robolectric.buildActivity(TrimAndChooseBgVideo.class, intent).setup().get();
        RangeSlider slider = trim.findViewById(R.id.range_slider);
        TextView seconds = trim.findViewById(R.id.seconds);
        // A 15 s clip, as BackgroundPaletteTarget sets it once the player knows the duration.
        slider.setTickCount(150);

        drag(slider, 0, 20);
        assertEquals(20, trim.startSeconds);
        assertEquals(150, trim.endPosition);
        // Each of the 150 ticks is a tenth of a second, so the range 20 to 150 is labelled (150 -
        // 20) / 10 = 13 seconds.
        assertEquals(trim.getString(R.string.secondsTrim, 13), seconds.getText().toString());

        drag(slider, 150, 120);
        assertEquals(20, trim.startSeconds);
        assertEquals(120, trim.endPosition);
        // The range 20 to 120 gives (120 - 20) / 10 = 10 seconds.
        assertEquals(trim.getString(R.string.secondsTrim, 10), seconds.getText().toString());

        drag(slider, 120, 0);
        // The right thumb dragged past the left stops at 21, one tick after 20, which leaves one
        // tick, shown as 0 seconds.
        assertEquals(21, trim.endPosition);
        assertEquals(trim.getString(R.string.secondsTrim, 0), seconds.getText().toString());
    }

    static void drag(RangeSlider slider, int fromTick, int toTick) {
        long t = SystemClock.uptimeMillis();
        // Touches go through the slider's vertical middle.
        float y = slider.getHeight() / 2f;
        // The move passes through the midpoint, so the slider sees a drag and not a bare tap.
        float[] xs = {slider.tickToX(fromTick), (slider.tickToX(fromTick) + slider.tickToX(toTick)) / 2, slider.tickToX(toTick)};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart and are recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling runs anything the slider posted to the screen before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
