/*
 * Drives the video editor activity under Robolectric on short MP4 clips. The clips, the
 * ffmpeg/ffprobe runner, the duration probe and the polling wait idleUntil all come from the trim
 * screen's tests. open starts the editor and waits until its player is ready and its first frame
 * is loaded. touch, drag and pinch send events and idle the main looper between them. tool waits
 * for a fragment of a given class in the editing root, and done waits for it to leave. Tests cover
 * moving and pinching the video, brush and text stickers, picture and GIF stickers with the bin,
 * filtering by re-encoding, saving and sharing, a short trimmed range, and the discard prompt.
 */
package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.minetec.statusmaker.R;

import org.junit.After;
import org.junit.Before;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.callback.FfmpegCallback;
import app.editor.filter.GlowBrushFragment;
import app.editor.filter.ShareFragment;
import app.editor.filter.TextEditFragment;
import app.editor.filter.VideoFxFragment;
import app.filter.adapter.FilterAdapter;

import static com.minetec.statusmaker.activity.TrimAndChooseBgVideoTest.clip;
import static com.minetec.statusmaker.activity.TrimAndChooseBgVideoTest.duration;
import static com.minetec.statusmaker.activity.TrimAndChooseBgVideoTest.ffmpeg;
import static com.minetec.statusmaker.activity.TrimAndChooseBgVideoTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video editor with its tools, opened as the trim screen opens it, on MP4s made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoTest {

    @Before
    @After
    public void forgetProviderRoots() {
        // Uses a fresh TrimAndChooseBgVideoTest so both test classes reset provider roots the same
        // way, before and after every test.
        new TrimAndChooseBgVideoTest().forgetProviderRoots();
    }

    /** The editor on a 3-s clip over a blue background page, its player ready and its first frame loaded. */
    static EditVideo open() throws Exception {
        // A 32×48 solid blue bitmap is passed as the videoBg extra. This lets tests check the blue
        // pixel at (5, 5) of the shown background.
        Bitmap background = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        return open(new Intent(RuntimeEnvironment.getApplication(), EditVideo.class)
                .putExtra("path", clip("clip", 3).getPath()).putExtra("bgPosition", 0).putExtra("videoBg", background));
    }

    /** The editor that this intent starts, its player ready and its first frame loaded. */
    static EditVideo open(Intent intent) throws Exception {
        // Builds the activity to resumed, then gives it window focus.
        EditVideo editor = Robolectric.buildActivity(EditVideo.class, intent).setup().windowFocusChanged(true).get();
        // Playback state 3 is Player.STATE_READY. Both the player and the first-frame load finish
        // off the main thread, so the test waits up to 20 s.
        idleUntil(() -> editor.player.getPlaybackState() == 3 && editor.sourceBitmap != null, 20000);
        return editor;
    }

    /** One finger from (x, y) on the view by (dx, dy) in steps, delivered through the window. */
    static void drag(View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        // Four equal steps. A drag with dx = 40 moves to 10, 20, 30 and then 40 px, and lifts at
        // 40. With dx = dy = 0 the whole drag is a tap.
        for (int i = 1; i <= 4; i++) {
            touch(window, MotionEvent.ACTION_MOVE, at[0] + x + dx * i / 4, at[1] + y + dy * i / 4);
        }
        touch(window, MotionEvent.ACTION_UP, at[0] + x + dx, at[1] + y + dy);
    }

    /** One event to the view (the decor view for the window), then the screen laid out. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are used as given, so for the root view they must already be window
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two fingers spreading from 200 px apart to 260 px. */
    static void pinch(View view) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        long now = SystemClock.uptimeMillis();
        // The first finger goes down alone at (50, 50). In the loop, step 0 adds the second finger
        // with pointer index 1 in the action.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        for (int i = 0; i <= 4; i++) {
            MotionEvent.PointerCoords one = new MotionEvent.PointerCoords(), two = new MotionEvent.PointerCoords();
            // Both fingers move 10 px outward on each axis per step. At step 0 they sit at (50,
            // 50) and (250, 250), and at step 4 at (10, 10) and (290, 290). These pointer events
            // get no idle between them.
            one.x = one.y = 50 - 10 * i;
            two.x = two.y = 250 + 10 * i;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, 2, fingers,
                    new MotionEvent.PointerCoords[]{one, two}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    static <T> T tool(EditVideo editor, Class<T> type) throws Exception {
        // Waits up to 2 s for a fragment of that class in the editing root. Fragment.class accepts
        // any fragment.
        idleUntil(() -> type.isInstance(editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout)), 2000);
        return type.cast(editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout));
    }

    /** Presses the tool's Done and waits until the tool is gone. */
    static void done(EditVideo editor, Fragment tool, int id, long maxMs) throws Exception {
        tool.getView().findViewById(id).performClick();
        idleUntil(() -> editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout) == null, maxMs);
    }

    /** Picks a red picture in the gallery through Add image. */
    static void addPicture(EditVideo editor) throws Exception {
        editor.findViewById(R.id.addImage).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40×30 red PNG in the cache dir is returned as the gallery result. The test waits up to
        // 5 s for the parent view to gain a child.
        File png = new File(editor.getCacheDir(), "picture.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        int before = editor.parentView.getChildCount();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idleUntil(() -> editor.parentView.getChildCount() > before, 5000);
    }

    /** Picks the GIF with that index in the GIF picker and waits until it is downloaded and shown. */
    static void addGif(EditVideo editor, int index) throws Exception {
        editor.findViewById(R.id.gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // index % 3 keeps every call within items 0 to 2 of the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index % 3);
        // Done when every GIF slot has a drawable and the loading overlay is hidden, or after 10
        // s.
        idleUntil(() -> {
            for (int i = 0; i < editor.gifRoot.getChildCount(); i++) {
                if (((ImageView) editor.gifRoot.getChildAt(i)).getDrawable() == null) return false;
            }
            return editor.lottieParent.getVisibility() == View.GONE;
        }, 10000);
    }

    /** Clicks the button of the shown popup that has this text. */
    static void answer(String button) {
        ArrayList<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewsWithText matches any text that contains the word, ignoring case. The
        // exact-equality check below keeps only the button labelled exactly so.
        dialog.getWindow().getDecorView().findViewsWithText(views, button, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(button)) view.performClick();
        }
    }

    @Test
    public void opensOnTheChosenBackgroundWithThePausedMovablePinchableVideo() throws Exception {
        EditVideo editor = open();
        // The background is the blue bitmap passed in, and playback starts paused.
        assertEquals(Color.BLUE, ((BitmapDrawable) editor.blurBackground.getDrawable()).getBitmap().getPixel(5, 5));
        assertFalse(editor.player.getPlayWhenReady());
        drag(editor.playerView, 100, 100, 40, 30);
        // A 40 px drag moves the video 40 px, give or take 1 px.
        assertEquals(40, editor.playerView.getTranslationX(), 1);
        pinch(editor.playerView);
        assertTrue(editor.playerView.getScaleX() > 1.1f);
        // The pinched scale is saved in settings under "video_scale".
        assertEquals(editor.playerView.getScaleX(), editor.settings.getScale("video_scale"), 0.001);
    }

    @Test
    public void toolsAddStickersAndATextStickerReopens() throws Exception {
        EditVideo editor = open();
        editor.findViewById(R.id.glow_brush).performClick();
        GlowBrushFragment glow = tool(editor, GlowBrushFragment.class);
        drag(glow.glowView, 50, 50, 80, 60);
        done(editor, glow, R.id.done_glow, 2000);
        assertEquals(1, editor.parentView.getChildCount());
        assertEquals(View.VISIBLE, editor.choices.getVisibility());
        // Each row holds a tool button, the id of its drawing view and its Done button.
        int[][] tools = {{R.id.normal_brush, R.id.FragmentSignature, R.id.signature_done}, {R.id.chisel_brush, R.id.chisel_view, R.id.done_chisel}};
        for (int[] ids : tools) {
            editor.findViewById(ids[0]).performClick();
            Fragment brush = tool(editor, Fragment.class);
            drag(brush.getView().findViewById(ids[1]), 50, 50, 80, 60);
            done(editor, brush, ids[2], 2000);
        }
        assertEquals(3, editor.parentView.getChildCount());
        // Undo takes off the newest sticker.
        editor.findViewById(R.id.editorUndo).performClick();
        assertEquals(2, editor.parentView.getChildCount());

        editor.findViewById(R.id.textIt).performClick();
        TextEditFragment text = tool(editor, TextEditFragment.class);
        ((EditText) text.getView().findViewById(R.id.testedittext)).setText("Hi");
        done(editor, text, R.id.done_tick, 2000);
        assertEquals(3, editor.parentView.getChildCount());
        // A tap on the text sticker reopens the text tool with the "isText" argument and takes the
        // sticker out while it is edited. Done puts it back.
        drag(editor.parentView.getChildAt(2), 10, 10, 0, 0);
        assertTrue(tool(editor, TextEditFragment.class).getArguments().containsKey("isText"));
        assertEquals(2, editor.parentView.getChildCount());
        done(editor, tool(editor, TextEditFragment.class), R.id.done_tick, 2000);
        assertEquals(3, editor.parentView.getChildCount());
    }

    @Test
    public void addImageAndGifStickersUpToSixWithTheBin() throws Exception {
        EditVideo editor = open();
        addPicture(editor);
        addPicture(editor);
        // the older of two pictures (the newer moved aside), then the last, dragged onto the bin go
        View newer = editor.parentView.getChildAt(1);
        drag(newer, 5, 5, 90, 0);
        EditStatusTest.dropOnBin(editor.deleteView, editor.choices, editor.parentView.getChildAt(0));
        assertEquals(1, editor.parentView.getChildCount());
        assertEquals(newer, editor.parentView.getChildAt(0));
        EditStatusTest.dropOnBin(editor.deleteView, editor.choices, newer);
        assertEquals(0, editor.parentView.getChildCount());
        // Seven picks fill the six slots. The seventh is refused with the gifcount toast.
        for (int i = 0; i < 7; i++) {
            addGif(editor, i);
        }
        assertEquals(6, editor.gifRoot.getChildCount());
        assertEquals(editor.getString(R.string.gifcount), ShadowToast.getTextOfLatestToast());
        // the fifth GIF, then the last, dragged onto the bin go
        for (int i : new int[]{4, 4}) {
            View gif = editor.gifRoot.getChildAt(i);
            EditStatusTest.dropOnBin(editor.deleteView, editor.choices, gif);
            assertEquals(-1, editor.gifRoot.indexOfChild(gif));
        }
        assertEquals(4, editor.gifRoot.getChildCount());
        // A freed slot can take a new GIF.
        addGif(editor, 0);
        assertEquals(5, editor.gifRoot.getChildCount());
    }

    static void pickFilter(VideoFxFragment fx, int index) throws Exception {
        // Waits up to 20 s for the previews, then up to 2 s for the scrolled row to be laid out
        // before clicking it.
        idleUntil(() -> fx.filterList.getAdapter() != null, 20000);
        fx.filterList.scrollToPosition(index);
        idleUntil(() -> fx.filterList.findViewHolderForAdapterPosition(index) != null, 2000);
        ((FilterAdapter.FilterViewHolder) fx.filterList.findViewHolderForAdapterPosition(index)).parent.performClick();
    }

    @Test
    public void videoFxReencodesTheClipThroughTheFilterAndNoneRestoresIt() throws Exception {
        EditVideo editor = open();
        // The original path and player are kept, to check the swap after filtering and the restore
        // after none.
        String original = editor.currentPath;
        SimpleExoPlayer first = editor.player;
        editor.findViewById(R.id.bokeh).performClick();
        VideoFxFragment fx = tool(editor, VideoFxFragment.class);
        pickFilter(fx, 3);
        // The preview of filter 3 must be ready before Done can re-encode the clip.
        idleUntil(() -> fx.filteredBitmap != null, 5000);
        // Re-encoding goes through ffmpeg, so the test waits up to 30 s for the tool to close.
        done(editor, fx, R.id.done_filter, 30000);
        assertTrue(fx.progressText.getText().toString().endsWith("%"));
        // The filtered clip is written under cache/temp and keeps the 3 s length, within 0.2 s.
        assertTrue(editor.currentPath.startsWith(editor.getCacheDir() + "/temp/"));
        assertEquals(3.0, duration(editor.currentPath), 0.2);
        // the filtered clip plays in a new player, and the player of the clip before is released
        idleUntil(() -> editor.player != first && editor.player.getPlaybackState() == Player.STATE_READY, 10000);
        // The old player is released back to STATE_IDLE.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        // The background is no longer the blue bitmap passed in.
        assertNotEquals(Color.BLUE, ((BitmapDrawable) editor.blurBackground.getDrawable()).getBitmap().getPixel(5, 5));

        editor.findViewById(R.id.bokeh).performClick();
        VideoFxFragment none = tool(editor, VideoFxFragment.class);
        // Filter 0 (none) brings back the original path and the blue background.
        pickFilter(none, 0);
        done(editor, none, R.id.done_filter, 5000);
        assertEquals(original, editor.currentPath);
        assertEquals(Color.BLUE, ((BitmapDrawable) editor.blurBackground.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void saveRendersTheMp4IntoTheSavedFolderAndOpensTheSharePanel() throws Exception {
        EditVideo editor = open();
        addPicture(editor);
        addGif(editor, 0);
        editor.findViewById(R.id.save).performClick();
        // Save asks first, and the popup's save button starts the export. The test waits up to 60
        // s for the share panel.
        answer(editor.getString(R.string.save));
        idleUntil(() -> editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout) instanceof ShareFragment, 60000);
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.progressText.getText().toString().endsWith("%"));
        File saved = editor.outputFile;
        // The output goes to "Status Master" in external storage and is passed to the media
        // scanner.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Status Master"), saved.getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // ffprobe must report one video stream followed by one audio stream.
        assertEquals("videoaudio", ffmpeg("ffprobe", "-show_entries", "stream=codec_type", "-of", "csv=p=0", saved.getPath()));
        assertEquals(3.0, duration(saved.getPath()), 0.2);

        // ffmpeg's time is in hundredths: 1.50 s of the 3 s is half
        new FfmpegCallback(editor).onProgress("frame=   15 fps=0.0 q=0.0 size=       0kB time=00:00:01.50 bitrate=   0.0kbits/s");
        assertEquals("50%", editor.progressText.getText().toString());

        // With the source clip deleted, the next export fails and shows the error_exporting toast.
        new File(editor.currentPath).delete();
        editor.findViewById(R.id.save).performClick();
        answer(editor.getString(R.string.save));
        idleUntil(() -> editor.getString(R.string.error_exporting).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void aRangeUnderOneSecondTrimmedAndSavedGivesAStatus() throws Exception {
        TrimAndChooseBgVideo trim = TrimAndChooseBgVideoTest.open(TrimAndChooseBgVideoTest.start(clip("clip", 3)));
        TrimAndChooseBgVideoTest.drag(trim.trimRange, 30, 5);
        trim.findViewById(R.id.next_bg).performClick();
        idleUntil(trim::isFinishing, 20000);
        // The editor is opened with the intent the trim screen started after Next.
        EditVideo editor = open(shadowOf(trim).getNextStartedActivity());
        editor.findViewById(R.id.save).performClick();
        answer(editor.getString(R.string.save));
        idleUntil(() -> editor.getSupportFragmentManager().findFragmentById(R.id.EditingRootLayout) instanceof ShareFragment, 60000);
        // startsWith checks only that the first stream is video, whether or not audio follows.
        assertTrue(ffmpeg("ffprobe", "-show_entries", "stream=codec_type", "-of", "csv=p=0", editor.outputFile.getPath()).startsWith("video"));
    }

    @Test
    public void backWithStickersAsksBeforeDiscarding() throws Exception {
        EditVideo editor = open();
        addPicture(editor);
        // With a sticker added, back only shows the discard prompt. Choosing discard1 finishes the
        // editor.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        answer(editor.getString(R.string.discard1));
        assertTrue(editor.isFinishing());
    }
}
