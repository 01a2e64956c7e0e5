/*
 * Drives the image editor, opened on a solid 0xFF112233 background, through saving and what
 * follows. Saving as a picture writes a PNG into "Status Master" on external storage and opens
 * ShareFragment on it. Once a GIF is added, saving instead renders an MP4 on a worker thread, and
 * await() keeps idling the looper until its result shows up. The share panel's share, WhatsApp,
 * swipe-away and delete actions are exercised, and so is the back prompt, which should appear only
 * when an overlay has been added.
 */
package com.minetec.statusmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.callback.EditStatusExportListener;
import app.editor.filter.ShareFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Image editor: save as picture or video, the share panel, and the discard prompt on back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStatusSaveTest {

    /**
     * Reads and clears FileProvider's private static sCache field through reflection, so each
     * open() starts without paths cached by an earlier test.
     */
    private static EditStatus open() {
        // FileProvider keeps the roots of the run's first share: forget them, this test has its own folders.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditStatus.class)
                .putExtra("tag", "color").putExtra("solidColor", 0xFF112233);
        // windowFocusChanged(true) delivers window focus after setup, as a shown screen would
        // receive it.
        EditStatus activity = Robolectric.buildActivity(EditStatus.class, intent).setup().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles the main looper until the condition holds (results arrive from worker threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 600 rounds of 50 ms of real sleep, about 30 s of wall time, with two
        // seconds of looper time in each round.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the button with the given text on the popup shown last. */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(click(dialog.getWindow().getDecorView(), text));
        // The dialog is expected to close as a result of the click itself.
        assertFalse(dialog.isShowing());
        idle();
    }

    private static boolean click(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too.
        // performClick returns false when no click listener ran, and the search then carries on to
        // later siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // Searches depth-first through the children, and the first view that clicks ends the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Returns null when no ShareFragment is attached, which lets the tests assert that the panel
     * has closed.
     */
    private static ShareFragment share(EditStatus activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment) return (ShareFragment) f;
        }
        return null;
    }

    private static File savePicture(EditStatus activity) {
        activity.findViewById(R.id.save).performClick();
        press("Save");
        // pngFile is read after the Save press returns, so it refers to the file that press wrote.
        return activity.pngFile;
    }

    @Test
    public void saveWithoutGifWritesPicture() {
        EditStatus activity = open();
        File png = savePicture(activity);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Status Master"), png.getParentFile());
        // The pixel at (100, 100) must hold exactly the solid colour passed in open().
        assertEquals(0xFF112233, BitmapFactory.decodeFile(png.getPath()).getPixel(100, 100));
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));
        assertEquals(png.getAbsolutePath(), share(activity).filePath);
    }

    @Test
    public void saveWithGifRendersVideo() throws Exception {
        EditStatus activity = open();
        activity.findViewById(R.id.gif).performClick();
        idle();
        // Chooses the first entry of the list dialog that the GIF button opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The GIF loads off the main thread, so the test waits until its drawable arrives.
        await(() -> activity.gifView != null && activity.gifView.getDrawable() != null);
        activity.findViewById(R.id.time).performClick();
        activity.findViewById(R.id.save).performClick();
        press("Save");
        // The loader is already visible as soon as Save is pressed, before the export has
        // finished.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottieParent).getVisibility());
        await(() -> share(activity) != null);
        File mp4 = activity.videoFile;
        assertEquals(mp4.getAbsolutePath(), share(activity).filePath);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.progressInfo.getText().toString().matches("\\d+%"));
        // The video must run 8 s within 0.2 s, after time was clicked once above.
        assertEquals(8.0, TrimAndChooseBgVideoTest.duration(mp4.getPath()), 0.2);
        // An ffmpeg progress line at time 4.50 should show 56%, which equals 4.5 of 8 s, or
        // 56.25%, without its fraction.
        new EditStatusExportListener(activity).onProgress("frame=1 size=0kB time=00:00:04.50 bitrate=0.0kbits/s");
        assertEquals("56%", activity.progressInfo.getText().toString());

        // a failed export (its GIF input gone) hides the loader and opens no share panel
        share(activity).leaveScreen();
        // The GIF view's tag holds the path of its input file, and deleting that file makes the
        // next export fail.
        new File((String) activity.gifView.getTag()).delete();
        activity.findViewById(R.id.save).performClick();
        press("Save");
        await(() -> activity.findViewById(R.id.lottieParent).getVisibility() == View.GONE);
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
        assertNull(share(activity));
    }

    @Test
    public void sharePanelSendsSharesAndDeletes() {
        EditStatus activity = open();
        File png = savePicture(activity);
        ShareFragment panel = share(activity);
        panel.getView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent sits inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(panel.fileUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        panel.getView().findViewById(R.id.whatsapp).performClick();
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(panel.fileUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // From this point Robolectric starts only activities that something resolves, so WhatsApp
        // is now treated as missing.
        shadowOf(activity.getApplication()).checkActivities(true);
        panel.getView().findViewById(R.id.whatsapp).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());

        View swipe = panel.getView().findViewById(R.id.swipeback_layout);
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp at x=50 and drag downward from y=10 to y=400, a 390-pixel
        // pull on the swipe-back layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 50, e[1], 0));
        }
        idle();
        assertNull(share(activity));

        // A fresh save opens a new panel, because the swipe above removed the earlier one.
        png = savePicture(activity);
        share(activity).getView().findViewById(R.id.delete).performClick();
        press("Yes");
        assertFalse(png.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(share(activity));
    }

    @Test
    public void backAsksOnlyForUnsavedWork() {
        EditStatus activity = open();
        // An added image counts as unsaved work, so back must ask first.
        activity.overlayManager.addImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        activity.onBackPressed();
        press("Keep");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press("Discard");
        assertTrue(activity.isFinishing());

        EditStatus empty = open();
        // With nothing added, back finishes the activity at once, with no dialog and no press.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
