/*
 * Drives the image editor activity under Robolectric with native graphics. Each test opens it
 * through an intent whose "tag" extra picks the starting mode, then clicks buttons, sends touches
 * through the window and advances the paused main looper so animations and posted work run. Shared
 * helpers do the common steps: building the editor (open), waiting for background work (settle),
 * writing a test picture (picture), opening a tool and returning the fragment now in the editing
 * root (tool), and making touches and pinches. Tools are judged by what they leave behind:
 * overlays counted in the overlay manager and parent view, the tool bar's visibility, toasts and
 * stored preferences. The video editor tests reuse dropOnBin.
 */
package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.giphy.sdk.core.models.Media;
import com.minetec.statusmaker.R;
import com.minetec.statusmaker.StatusEditingTools.ImageColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.editor.core.animation.AnimationType;
import app.editor.filter.BackgroundFragment;
import app.editor.filter.ChiselFragment;
import app.editor.filter.FilterFragment;
import app.editor.filter.GlowBrushFragment;
import app.editor.filter.SignatureFragment;
import app.editor.filter.TextEditFragment;
import app.image.loader.TextBackgroundSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image editor as its starters open it (colour, gradient, import, fullscreen) and each of its tools, driven
 * through the views. Frames are sized by the window focus; views are not drawn by the host, so the eyedropper's
 * frame is drawn by hand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStatusTest {

    /**
     * Builds the intent with the mode tag and, when given, one extra. An Integer goes in as an int
     * extra, null adds nothing, and any other value is cast to String, so another type throws
     * ClassCastException. setup runs the whole lifecycle to resumed, and window focus is reported
     * after it.
     */
    static EditStatus open(String tag, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStatus.class).putExtra("tag", tag);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else if (value != null) intent.putExtra(key, (String) value);
        EditStatus a = Robolectric.buildActivity(EditStatus.class, intent).setup().get();
        a.onWindowFocusChanged(true);
        return a;
    }

    /**
     * Polls up to 800 times, idling the main looper and then sleeping 25 ms each round, so real
     * background threads get about 800 × 25 = 20 000 ms. A last idle runs work posted at the end,
     * and the final assert fails the test instead of letting it hang when the condition never
     * holds.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Makes a 120×160 image whose red channel is 2·x (0 to 238) and blue channel is y (0 to 159),
     * with green fixed at 40, so pixels differ by position and a pick or a filter shows up in the
     * numbers. It is written as PNG, which is lossless, to the same "pic.png" on every call,
     * replacing the previous one.
     */
    static String picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 120; x++) b.setPixel(x, y, Color.rgb(x * 2, 40, y));
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f.getPath();
    }

    @Test
    public void colourAndGradientModesFillTheCanvas() {
        // Colour mode: the int extra becomes the canvas's ColorDrawable background and the tool
        // bar is shown.
        EditStatus a = open("color", "solidColor", 0xFF112233);
        assertEquals(0xFF112233, ((ColorDrawable) a.imgHolder.getBackground()).getColor());
        assertEquals(View.VISIBLE, a.choices.getVisibility());
        // Gradient index 3 must give a bitmap background that matches the statusbar_maui drawable
        // pixel for pixel (sameAs), not just in size.
        a = open("gradient", "solidgrad", 3);
        Bitmap maui = BitmapFactory.decodeResource(a.getResources(), R.drawable.statusbar_maui);
        assertTrue(maui.sameAs(((BitmapDrawable) a.imgHolder.getBackground()).getBitmap()));
    }

    @Test
    public void durationButtonCyclesFiveEightTenSeconds() {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        // Each click steps through 5, 8 and 10 and wraps. Starting from 5, the clicks give 8, 10,
        // 5 and then 8 again, which proves the wrap.
        int[] seconds = {8, 10, 5, 8};
        for (int s : seconds) {
            a.findViewById(R.id.time).performClick();
            assertEquals(s, a.durationSeconds);
        }
    }

    /** Opens the editor on a picture and takes the chooser's page {@code page} with Next. */
    static EditStatus imported(int page) throws Exception {
        EditStatus a = open("import", "image", picture());
        BackgroundFragment bg = (BackgroundFragment) a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        // The chooser fills its pager off the main thread, so the count can only be read once the
        // adapter is set.
        settle(() -> bg.viewPager.getAdapter() != null);
        assertEquals(3, bg.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, bg.lottieParent.getVisibility());
        // Touching down on the pager (action 0) fades the tab layout to alpha 0 within the 1.5 s
        // of animation. Lifting (action 1) brings the top bar back to alpha 1.
        idle(1500);
        touch(bg.viewPager, 0, 100, 200);
        idle(1500);
        assertEquals(0f, bg.tabLayout.getAlpha(), 0.01f);
        touch(bg.viewPager, 1, 100, 200);
        idle(1500);
        assertEquals(1f, bg.topBar.getAlpha(), 0.01f);
        bg.viewPager.setCurrentItem(page);
        // Next takes the chosen page and removes the chooser, leaving the editing root empty.
        click(bg, R.id.next_bg);
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout));
        return a;
    }

    @Test
    public void importOffersThreeBackgroundsAndNextShowsThePicture() throws Exception {
        EditStatus a = imported(2);
        assertNotNull(((BitmapDrawable) a.imgHolder.getDrawable()).getBitmap());
        assertNotNull(a.blurBackground.getDrawable());
        assertEquals(View.VISIBLE, a.choices.getVisibility());
        // After 2 s the entry animation is over: scale back to 1, the animator's type set to
        // ALPHA, full opacity.
        idle(2000);
        assertEquals(1f, a.imgHolder.getScaleX(), 0.01f);
        assertEquals(AnimationType.ALPHA, a.scaleAnimator.type);
        assertEquals(1f, a.imgHolder.getAlpha(), 0.01f);
        // Down, move, up (actions 0, 2, 1). The finger moves 50 px right, so the picture's
        // translation becomes positive.
        touch(a.imgHolder, 0, 100, 100);
        touch(a.imgHolder, 2, 150, 130);
        touch(a.imgHolder, 1, 150, 130);
        assertTrue(a.imgHolder.getTranslationX() > 0);

        // Next while the picture is still loading chooses nothing
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in the list instead of run, which holds the picture load so
        // Next can be pressed before it ends.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        a = open("fullscreen", "image", picture());
        BackgroundFragment bg = (BackgroundFragment) a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        click(bg, R.id.next_bg);
        // Next did nothing: the same chooser is still in the editing root.
        assertSame(bg, a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout));
        // The default executor is restored first, then the held loads are run by hand so the
        // chooser can finish filling.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loads.forEach(Runnable::run);
        settle(() -> bg.viewPager.getAdapter() != null);
        click(bg, R.id.close_bg);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eyedropperSetsThePenAndTextColourFromThePicture() throws Exception {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        ChiselFragment chisel = tool(a, R.id.chisel_brush);
        // With a plain colour there is no picture to sample, so the eyedropper only shows the
        // color_gradient1 toast.
        click(chisel, R.id.colorPicker);
        assertEquals(a.getString(R.string.color_gradient1), ShadowToast.getTextOfLatestToast());
        a = imported(0);
        chisel = tool(a, R.id.chisel_brush);
        click(chisel, R.id.colorPicker);
        // The picker lives in a child fragment placed in textContainer. pick runs before penColor
        // is read, because Java evaluates assertEquals's arguments from left to right.
        View image = chisel.getChildFragmentManager().findFragmentById(R.id.textContainer).getView().findViewById(R.id.color_image);
        assertEquals(pick((ImageColorPickerView) image), chisel.penColor);
        // Lifting the finger closes the picker's child fragment.
        assertNull(chisel.getChildFragmentManager().findFragmentById(R.id.textContainer));
        click(chisel, R.id.done_chisel);
        TextEditFragment text = tool(a, R.id.textIt);
        click(text, R.id.colorPicker);
        assertEquals(View.VISIBLE, text.colorPickerView.getVisibility());
        // The text tool shows its own picker view instead of a child fragment, and sets the edit
        // text's colour from it.
        assertEquals(pick(text.colorPickerView), text.editText.getCurrentTextColor());
        assertEquals(View.VISIBLE, text.toolsLayout.getVisibility());
    }

    /** Drags the picker to (10, 10), lets it ease there (in real time), draws a frame and lifts: the pixel there. */
    static int pick(ImageColorPickerView image) throws InterruptedException {
        idle(500);
        touch(image, 0, 10, 10);
        Thread.sleep(200);
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(image, 1, 10, 10);
        idle(500);
        Bitmap shown = image.bitmap;
        // Maps the view point to the bitmap in proportion. For example, a 240 px wide view over a
        // 120 px bitmap turns x = 10 into 5. Integer division rounds down. OR-ing 0xFF000000 makes
        // the result opaque, so only the RGB bits are compared.
        return shown.getPixel(10 * shown.getWidth() / image.getWidth(), 10 * shown.getHeight() / image.getHeight()) | 0xFF000000;
    }

    /**
     * Clicks the button, then idles 1.5 s so the fragment transaction and its animations end. The
     * cast is unchecked: a wrong type only fails at the caller's assignment, as a
     * ClassCastException.
     */
    static <T> T tool(EditStatus a, int button) {
        a.findViewById(button).performClick();
        idle(1500);
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Runs the work that the click posted, such as fragment transactions and visibility
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textToolAddsAStyledOverlayThatReopensOnTap() {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        TextEditFragment t = tool(a, R.id.textIt);
        assertEquals(View.GONE, a.choices.getVisibility());
        // Closing without the tick restores the tool bar and adds no overlay.
        click(t, R.id.done_close);
        assertEquals(View.VISIBLE, a.choices.getVisibility());
        assertEquals(0, a.overlayManager.addedViews.size());
        t = tool(a, R.id.textIt);
        t.editText.setText("yo");
        click(t, R.id.done_tick);
        // "yo" becomes the first overlay and is kept so its place in the parent view can be
        // checked later.
        View other = a.overlayManager.addedViews.get(0);
        t = tool(a, R.id.textIt);
        t.editText.setText("hi");
        click(t, R.id.red);
        assertEquals(0xFFED0014, t.editText.getCurrentTextColor());
        Typeface before = t.editText.getTypeface();
        click(t, R.id.font);
        assertNotSame(before, t.editText.getTypeface());
        // Text background wraps both characters in one TextBackgroundSpan, coloured with the
        // current red.
        click(t, R.id.text_bg);
        assertEquals(1, t.editText.getText().getSpans(0, 2, TextBackgroundSpan.class).length);
        assertEquals(0xFFED0014, t.backgroundSpan.getColor());
        click(t, R.id.done_tick);
        assertEquals(2, a.overlayManager.addedViews.size());
        assertEquals(View.VISIBLE, a.choices.getVisibility());
        View hi = a.overlayManager.addedViews.get(1);
        // A tap (down and up with no move) on an overlay reopens the text tool. The overlay is
        // taken out while it is edited, so only "yo" stays in the parent view.
        touch(hi, 0, 5, 5);
        touch(hi, 1, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        TextEditFragment again = (TextEditFragment) a.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout);
        assertEquals(1, a.overlayManager.addedViews.size());
        assertEquals(1, a.parentView.getChildCount());
        assertSame(other, a.parentView.getChildAt(0));
        assertEquals("hi", again.editText.getText().toString());
        // The tool comes back with the overlay's style: font index 1 (one press from 0),
        // background mode 1 and the red span.
        assertEquals(1, again.fontIndex);
        assertEquals(1, again.bgMode);
        assertEquals(0xFFED0014, again.backgroundSpan.getColor());
        again.editText.setText("hey");
        click(again, R.id.done_tick);
        // The edited text is added again after "yo", which keeps index 0.
        assertEquals(2, a.parentView.getChildCount());
        assertSame(other, a.parentView.getChildAt(0));
        assertEquals(2, a.overlayManager.addedViews.size());
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp")
    public void fourLinesOfTextThatFillALowTextFieldAreSaved() {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        TextEditFragment t = tool(a, R.id.textIt);
        t.editText.setText("one\ntwo\nthree\nfour");
        click(t, R.id.done_tick);
        assertEquals(1, a.overlayManager.addedViews.size());
    }

    /** One touch at (x, y) on {@code v}, delivered through its window as the system does. */
    static void touch(View v, int action, float x, float y) {
        int[] at = new int[2];
        // Turns view-local coordinates into window coordinates and sends the touch to the root
        // view, so parents can intercept it along the normal path.
        v.getLocationInWindow(at);
        inWindow(v.getRootView(), action, at[0] + x, at[1] + y);
    }

    /** One touch at (x, y) in window coordinates, dispatched by the window's decor view. */
    static void inWindow(View decor, int action, float x, float y) {
        // Down time and event time are both the current uptime, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void idle(int ms) {
        // Moves the paused looper's clock forward by ms and runs every animation frame and delayed
        // post due in that time, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws one stroke on the canvas; the chrome is faded out while the finger is down and back after. */
    static void stroke(View canvas, View chrome) {
        // The chrome is checked while the finger is still down, after one move.
        touch(canvas, 0, 40, 60);
        touch(canvas, 2, 80, 90);
        idle(1500);
        assertEquals(0f, chrome.getAlpha(), 0.01f);
        touch(canvas, 2, 120, 150);
        touch(canvas, 1, 120, 150);
        idle(1500);
        assertEquals(1f, chrome.getAlpha(), 0.01f);
    }

    /** Done hands the drawing to the editor as an overlay, none for a blank canvas; the tool bar comes back. */
    @Test
    public void brushToolsAddTheirDrawingAsAnOverlay() {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        SignatureFragment doodle = tool(a, R.id.normal_brush);
        stroke(doodle.drawingView, doodle.topLayout);
        // Clear empties the canvas, so Done adds no overlay.
        click(doodle, R.id.signature_clear);
        click(doodle, R.id.signature_done);
        assertEquals(0, a.overlayManager.addedViews.size());
        assertEquals(View.VISIBLE, a.choices.getVisibility());
        doodle = tool(a, R.id.normal_brush);
        stroke(doodle.drawingView, doodle.topLayout);
        click(doodle, R.id.signature_done);
        assertEquals(1, a.overlayManager.addedViews.size());

        ChiselFragment chisel = tool(a, R.id.chisel_brush);
        stroke(chisel.chiselView, chisel.topBar);
        click(chisel, R.id.done_chisel);
        assertEquals(2, a.overlayManager.addedViews.size());

        GlowBrushFragment glow = tool(a, R.id.glow_brush);
        // Undo on a glow canvas with no strokes shows the thundo toast.
        click(glow, R.id.undo);
        assertEquals(a.getString(R.string.thundo), ShadowToast.getTextOfLatestToast());
        stroke(glow.glowView, glow.topLayout);
        click(glow, R.id.done_glow);
        assertEquals(3, a.overlayManager.addedViews.size());
        assertEquals(View.VISIBLE, a.choices.getVisibility());
    }

    /**
     * Opens the filter tool from the bokeh button and waits until the preview strip has an adapter
     * and the loading view is gone.
     */
    static FilterFragment filters(EditStatus a) throws InterruptedException {
        FilterFragment f = tool(a, R.id.bokeh);
        settle(() -> f.filterList.getAdapter() != null && f.loadingContainer.getVisibility() == View.GONE);
        return f;
    }

    /** Taps preview {@code index} in the strip and waits for its filter. */
    static void preview(FilterFragment f, int index) throws InterruptedException {
        // A row has a view holder only once it is laid out, so the strip is scrolled there and
        // idled 100 ms before the tap.
        f.filterList.scrollToPosition(index);
        idle(100);
        tap(f, index);
        settle(() -> f.loadingContainer.getVisibility() == View.GONE);
    }

    static void tap(FilterFragment f, int index) {
        // The row must be laid out. Otherwise findViewHolderForAdapterPosition returns null and
        // this throws NullPointerException.
        f.filterList.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.filterItemParent).performClick();
    }

    @Test
    public void filterReplacesThePictureAndRebuildsTheBackground() throws Exception {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        // With no picture, the filter button only shows the color_gradient1 toast.
        a.findViewById(R.id.bokeh).performClick();
        assertEquals(a.getString(R.string.color_gradient1), ShadowToast.getTextOfLatestToast());
        a = imported(2);
        // The picture and the blurred background are kept so the test can check that applying the
        // filter replaces both objects.
        Bitmap original = a.sourceBitmap, background = ((BitmapDrawable) a.blurBackground.getDrawable()).getBitmap();
        FilterFragment f = filters(a);
        assertEquals(39, f.filterList.getAdapter().getItemCount());
        preview(f, 2);
        assertEquals(View.VISIBLE, f.filterImage.getVisibility());
        // Progress 128 must map to strength 50.
        f.seekBar.setProgress(128);
        assertEquals(50, f.strength);
        click(f, R.id.done_filter);
        // The lambda needs an effectively final variable, and a is reassigned later.
        EditStatus e = a;
        // Done rebuilds the blurred background in the background. The test waits until a new
        // bitmap is shown and the loading overlay is hidden.
        settle(() -> ((BitmapDrawable) e.blurBackground.getDrawable()).getBitmap() != background && e.lottieParent.getVisibility() == View.GONE);
        assertEquals(2, a.count);
        assertNotSame(original, a.sourceBitmap);
        assertFalse(original.sameAs(a.sourceBitmap));
        assertEquals(View.VISIBLE, a.choices.getVisibility());

        // On reopening, the tool starts at the strength last used.
        f = filters(a);
        assertEquals(50, f.strength);
        // none, tapped while another filter still runs, leaves no overlay
        f.filterList.scrollToPosition(0);
        idle(100);
        // Tapping filter 1 starts filterTask. Tapping none (0) before it ends must win, so the
        // test waits for that earlier task to finish before checking.
        tap(f, 1);
        AsyncTask<?, ?, ?> late = f.filterTask;
        tap(f, 0);
        settle(() -> late.getStatus() == AsyncTask.Status.FINISHED);
        // The late result left no overlay: the filter image stays hidden and loading is gone.
        assertEquals(View.INVISIBLE, f.filterImage.getVisibility());
        assertEquals(View.GONE, f.loadingContainer.getVisibility());
        click(f, R.id.done_filter);
        // Done with none puts the original pixels back and shows backgroundBitmap again as the
        // background.
        assertTrue(original.sameAs(a.sourceBitmap));
        assertSame(a.backgroundBitmap, ((BitmapDrawable) a.blurBackground.getDrawable()).getBitmap());
    }

    /** Two fingers spread from {@code from} to {@code to} px apart on {@code v}, then lift. */
    static void pinch(View v, float from, float to) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        // Six events: first finger down, second finger down (pointer index 1 shifted 8 bits into
        // the action), two moves, second finger up, last finger up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP};
        // The fingers sit on each side of x = 200 at y = 200. A span from 200 to 400 puts them at
        // 100/300, then 50/350 at the midpoint, then 0/400.
        float[] spans = {from, from, (from + to) / 2, to, to, to};
        for (int k = 0; k < actions.length; k++) {
            for (int i = 0; i < 2; i++) {
                ids[i] = new MotionEvent.PointerProperties();
                ids[i].id = i;
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = 200 + (i == 0 ? -1 : 1) * spans[k] / 2;
                at[i].y = 200;
            }
            // The first and last events carry one pointer, so only the first finger's data is read
            // for them.
            int n = k == 0 || k == 5 ? 1 : 2;
            // Sent straight to the view in its own coordinates, with event times 20 ms apart from
            // a down time of 0.
            v.dispatchTouchEvent(MotionEvent.obtain(0, k * 20, actions[k], n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * Drags {@code v} from (5, 5) onto the bin and lifts it there, through the window; the bin shows and the tool
     * bar hides meanwhile.
     */
    static void dropOnBin(View bin, View choices, View v) {
        touch(v, 0, 5, 5);
        // The move starts the drag, which shows the bin and hides the tool bar.
        touch(v, 2, 60, 60);
        assertEquals(View.VISIBLE, bin.getVisibility());
        assertEquals(View.GONE, choices.getVisibility());
        idle(100);
        int[] at = new int[2];
        bin.getLocationInWindow(at);
        // The rest of the drag is given in window coordinates, 5 px inside the bin, and lifting
        // there deletes the view.
        inWindow(bin.getRootView(), 2, at[0] + 5, at[1] + 5);
        inWindow(bin.getRootView(), 1, at[0] + 5, at[1] + 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bin.getVisibility());
        assertEquals(View.VISIBLE, choices.getVisibility());
    }

    @Test
    public void addedPicturesAreOverlaysThatUndoAndTheBinRemove() throws Exception {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        // a file that is no picture ends the loading and adds nothing
        File text = new File(a.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), "no picture".getBytes());
        a.findViewById(R.id.addImage).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals(View.VISIBLE, a.lottieParent.getVisibility());
        settle(() -> a.lottieParent.getVisibility() == View.GONE);
        assertEquals(0, a.overlayManager.addedViews.size());
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.addImage).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Each pick result carries a fresh PNG, and the test waits for each overlay before the
            // next pick.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture()))));
            int n = i + 1;
            settle(() -> a.overlayManager.addedViews.size() == n);
        }
        assertEquals(View.GONE, a.lottieParent.getVisibility());
        assertEquals(3, a.parentView.getChildCount());
        // Undo takes off the last overlay added.
        a.findViewById(R.id.editorUndo).performClick();
        assertEquals(2, a.parentView.getChildCount());
        View second = a.overlayManager.addedViews.get(1);
        // The second overlay moves 90 px right, so window touches at the first overlay's corner
        // reach the first one and not the overlay stacked above it.
        touch(second, 0, 5, 5);
        touch(second, 2, 95, 5);
        touch(second, 1, 95, 5);
        dropOnBin(a.deleteView, a.choices, a.overlayManager.addedViews.get(0));
        assertEquals(1, a.parentView.getChildCount());
        // After the first is removed, the second moves to index 0 of addedViews.
        assertSame(second, a.overlayManager.addedViews.get(0));
        dropOnBin(a.deleteView, a.choices, second);
        assertEquals(0, a.parentView.getChildCount());
        assertEquals(0, a.overlayManager.addedViews.size());
    }

    @Test
    public void gifStickersFillSixSlotsAndTheBinFreesOne() throws Exception {
        EditStatus a = open("color", "solidColor", Color.BLUE);
        // The GIF button opens a list dialog. Its first item downloads blink.gif into tempDir and
        // shows it in one slot.
        a.findViewById(R.id.gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(0);
        settle(() -> a.gifRoot.getChildCount() == 1);
        assertTrue(new File(a.tempDir, "blink.gif").length() > 0);
        String[] ids = {"pulse", "slide", "blink", "pulse", "slide", "blink"};
        // There are six slots and one is already taken, so only five of these six are shown. The
        // sixth is refused with the gifcount toast.
        for (int i = 0; i < 6; i++) {
            a.onGifSelected(new Media(ids[i]));
            settle(() -> a.lottieParent.getVisibility() == View.GONE);
        }
        assertEquals(6, a.gifRoot.getChildCount());
        assertEquals(a.getString(R.string.gifcount), ShadowToast.getTextOfLatestToast());
        int[] slots = {R.id.gif_view, R.id.gif_view2, R.id.gif_view3, R.id.gif_view4, R.id.gif_view5, R.id.gif_view6};
        // Slots fill in order gif_view to gif_view6.
        for (int i = 0; i < 6; i++) assertEquals(slots[i], a.gifRoot.getChildAt(i).getId());
        settle(() -> a.gifView3.getDrawable() != null);
        View third = a.gifRoot.getChildAt(2);
        // Pinching from 200 px to 400 px apart scales the third GIF above 1.2. The scale is saved
        // in the default preferences under the sc3 key.
        pinch(third, 200, 400);
        assertTrue(third.getScaleX() > 1.2f);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(third.getScaleX(), prefs.getFloat(a.getString(R.string.sc3), 0), 0);
        // Removing the GIF resets its saved scale to 1.
        dropOnBin(a.deleteView, a.choices, third);
        assertEquals(5, a.gifRoot.getChildCount());
        assertEquals(1f, prefs.getFloat(a.getString(R.string.sc3), 0), 0);
        // A new GIF takes the freed slot, so gif_view3 exists again until it is removed once more.
        a.onGifSelected(new Media("slide"));
        settle(() -> a.gifRoot.getChildCount() == 6);
        assertNotNull(a.findViewById(R.id.gif_view3));
        dropOnBin(a.deleteView, a.choices, a.findViewById(R.id.gif_view3));
        assertEquals(5, a.gifRoot.getChildCount());
        assertNull(a.findViewById(R.id.gif_view3));

        // An unknown media id hides the loading overlay and shows the inta toast.
        a.onGifSelected(new Media("nothing"));
        settle(() -> a.lottieParent.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.inta), ShadowToast.getTextOfLatestToast());
    }
}
