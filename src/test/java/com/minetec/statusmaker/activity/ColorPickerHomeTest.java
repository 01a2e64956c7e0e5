/*
 * Drives the colour picker screen as a user reaches it, through the home screen's colour button,
 * and draws a frame so its views are measured. The tests touch the middle of the vertical strip
 * and expect the preview to show the strip's middle gradient stop, both at full height and with
 * the strip halved. They also open the shades panel, which shows the base colour plus seven
 * blended shades; choosing a shade starts EditStatus with that colour and closes the panel.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.StatusEditingTools.SdVerticalColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.editor.filter.ColorSwatchFragment2;

/**
 * NATIVE graphics mode makes the Canvas and Bitmap used in frame() draw for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerHomeTest {

    private ColorPickerHome activity;
    private SdVerticalColorPicker strip;

    @Before
    public void open() {
        // Launching the screen with the intent that home's button actually starts lets the test
        // cover whatever extras that button adds.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_colorPicker).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(ColorPickerHome.class, intent).setup().get();
        // Runs the work the new activity has posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        strip = activity.findViewById(R.id.color_strip);
        // the first frame on screen
        frame();
    }

    /** Draws the window once, as a frame on screen. */
    private void frame() {
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so this only works once the window has
        // been laid out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private int preview() {
        // Reading the colour assumes the preview's background is a ColorDrawable; any other
        // background throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.color_preview).getBackground()).getColor();
    }

    /** A finger down and up on the middle of the strip, through the window; the preview shows the middle stop. */
    private void touchTheMiddleAndSeeItsStop() {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // The strip's offset within the window turns its centre into decor-view coordinates, so
        // the events travel the same dispatch path a real finger would.
        strip.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events share one timestamp and land on the same centre point.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + strip.getWidth() / 2f, at[1] + strip.getHeight() / 2f, 0));
        }
        // the middle of the strip is its middle gradient stop
        int expected = strip.gradientColors[3];
        int colour = preview();
        // Each channel may differ by at most 2, and alpha is not compared. For example, 0xFF01FE00
        // against 0xFF00FF00 passes, while 0xFF03FF00 fails on red.
        assertTrue(Integer.toHexString(colour), Math.abs(Color.red(colour) - Color.red(expected)) <= 2
                && Math.abs(Color.green(colour) - Color.green(expected)) <= 2
                && Math.abs(Color.blue(colour) - Color.blue(expected)) <= 2);
    }

    @Test
    public void opensWithStripAndPreviewOfItsDefaultColour() {
        assertTrue(strip.getHeight() > 0);
        // Before any touch, the preview must equal the strip's default colour exactly.
        assertEquals(strip.defaultColor, preview());
        // the first frame asks the window for the next, which draws the indicator
        assertTrue(strip.getRootView().isDirty());
    }

    @Test
    public void touchingTheStripSetsTheBaseColourUnderTheFinger() {
        touchTheMiddleAndSeeItsStop();
    }

    @Test
    public void aStripMadeShorterGivesTheColourUnderTheFinger() {
        // Halving the height moves the centre, for example from y=400 to y=200 on an 800-pixel
        // strip. The same middle stop still has to come back, which checks that the touch mapping
        // follows the current height.
        strip.getLayoutParams().height = strip.getHeight() / 2;
        strip.requestLayout();
        // The idle runs the layout pass that requestLayout scheduled, and frame() then draws at
        // the new size.
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        touchTheMiddleAndSeeItsStop();
    }

    @Test
    public void shadesRevealBaseAndSevenDarkerShadesAndAShadeOpensTheEditor() {
        activity.findViewById(R.id.shades).performClick();
        // Ten seconds of looper time lets the panel's shades finish their fade, and the loop below
        // checks they reach full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ColorSwatchFragment2 panel = (ColorSwatchFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.swatch_container);
        int base = strip.defaultColor;
        // Masking with 0xFFFFFF drops alpha, so a base of 0xFF3366CC becomes "#3366CC", the form
        // blendShade takes.
        String hex = String.format("#%06X", base & 0xFFFFFF);
        assertEquals(base, ((ColorDrawable) panel.mainSwatch.getBackground()).getColor());
        View[] shades = {panel.shade1, panel.shade2, panel.shade3, panel.shade4, panel.shade5, panel.shade6, panel.shade7};
        // These are the blend amounts expected for shade1 through shade7, in order.
        double[] steps = {-0.1, -0.2, -0.3, -0.4, -0.5, -0.6, -0.68};
        for (int i = 0; i < 7; i++) {
            assertEquals(ColorSwatchFragment2.blendShade(hex, steps[i]), ((ColorDrawable) shades[i].getBackground()).getColor());
            assertEquals(1f, shades[i].getAlpha(), 0.01f);
        }

        // shade2 corresponds to step -0.2, which the solidColor check below expects.
        panel.shade2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditStatus.class.getName(), editor.getComponent().getClassName());
        assertEquals("color", editor.getStringExtra("tag"));
        assertEquals(ColorSwatchFragment2.blendShade(hex, -0.2), editor.getIntExtra("solidColor", 0));
        // After a shade is chosen, the panel's container holds no fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.swatch_container));
    }
}
