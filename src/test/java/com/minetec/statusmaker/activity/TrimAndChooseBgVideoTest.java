/*
 * Exercises the trim and background screen on real MP4 files made by the ffmpeg command line.
 * Playback runs on the player's own threads while the test advances the main looper's fake clock.
 * The clip helper writes the video and registers its first frame with the decoder shadow. start
 * and open build the screen and wait until it is ready, drag moves the range slider's thumbs, and
 * idleUntil interleaves looper steps with real sleeps until a condition holds. Tests check the
 * opening state, playback looping inside the range, and what next and close do for full, trimmed
 * and overlong clips.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.Trimmer.RangeSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trim screen on MP4s made by ffmpeg. The device's frame decoder is played by Robolectric's
 * MediaMetadataRetriever shadow, fed with the clip's first frame as ffmpeg decodes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrimAndChooseBgVideoTest {

    /** FileProvider keeps the roots of the first folders it saw; each test has folders of its own. */
    @Before
    @After
    public void forgetProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** A test-pattern clip with sound in external storage, its first frame registered with the decoder shadow. */
    static File clip(String name, int seconds) throws Exception {
        // Clips live in external storage; the content URI registered below addresses them by file
        // name under the provider's external root.
        File dir = Environment.getExternalStorageDirectory(), mp4 = new File(dir, name + ".mp4");
        File png = new File(dir, name + ".png");
        dir.mkdirs();
        // The lavfi inputs give a 160x120 test pattern at 10 frames per second and a sine tone; -t
        // sets the length and -shortest stops at the shorter stream, so a 3 s clip has 30 frames.
        ffmpeg("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine",
                "-t", "" + seconds, "-pix_fmt", "yuv420p", "-shortest", mp4.getPath());
        // ffmpeg decodes the first frame into a PNG, so the shadow returns the same pixels the
        // clip starts with.
        ffmpeg("ffmpeg", "-i", mp4.getPath(), "-frames:v", "1", png.getPath());
        Bitmap frame = BitmapFactory.decodeFile(png.getPath());
        // Every file descriptor maps to one key, so the frame registered under the new descriptor
        // below answers whatever descriptor the screen opens.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
        ShadowMediaMetadataRetriever.addFrame(new FileDescriptor(), -1, frame);
        // The same frame is also registered under the clip's content URI at time 0, for lookups
        // made through the provider.
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(
                "content://com.minetec.statusmaker.provider/external/" + mp4.getName()), 0, frame);
        return mp4;
    }

    /** Runs ffmpeg or ffprobe (quiet, -y) and returns its standard output. */
    static String ffmpeg(String... args) throws Exception {
        // The tool name is followed by -v error, then by -y for ffmpeg so existing outputs are
        // overwritten, or by -hide_banner for ffprobe.
        List<String> cmd = new ArrayList<>(Arrays.asList(args[0], "-v", "error", args[0].equals("ffmpeg") ? "-y" : "-hide_banner"));
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        // Errors go straight to the test's own stderr, so only standard output is piped and read.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Output is read to the end before waitFor, so a full pipe cannot stall the child; lines
        // are joined without separators, which suits ffprobe's single value.
        for (String line; (line = reader.readLine()) != null; ) out.append(line);
        // A non-zero exit code fails the test at once.
        assertEquals(0, process.waitFor());
        return out.toString();
    }

    /** The clip's duration in seconds, read by ffprobe. */
    static double duration(String path) throws Exception {
        // csv=p=0 prints only the value, with no section name, so it parses directly as a number.
        return Double.parseDouble(ffmpeg("ffprobe", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }

    /** Lets the main looper's clock run in 10 ms steps, the player's and ffmpeg's threads in real time, until done. */
    static void idleUntil(BooleanSupplier done, long maxMs) throws Exception {
        // The deadline is in real time; each pass moves the fake clock 10 ms but sleeps only 2 ms
        // of real time.
        for (long end = System.currentTimeMillis() + maxMs; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        // If the deadline passes with the condition still false, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    static TrimAndChooseBgVideo open(ActivityController<TrimAndChooseBgVideo> controller) throws Exception {
        TrimAndChooseBgVideo trim = controller.setup().get();
        // State 3 is the player's ready state, and lottieParent turning GONE is the second sign
        // that loading has ended.
        idleUntil(() -> trim.player.getPlaybackState() == 3 && trim.lottieParent.getVisibility() == View.GONE, 20000);
        return trim;
    }

    static ActivityController<TrimAndChooseBgVideo> start(File mp4) {
        // The file path and the tag "import" are the extras the screen is started with.
        return Robolectric.buildActivity(TrimAndChooseBgVideo.class, new Intent(RuntimeEnvironment.getApplication(),
                TrimAndChooseBgVideo.class).putExtra("path", mp4.getPath()).putExtra("tag", "import"));
    }

    static void drag(RangeSlider slider, int fromTick, int toTick) {
        long now = SystemClock.uptimeMillis();
        // Only down and up are sent, both at y 5, with tickToX turning tick numbers into x
        // positions; the thumb under the down point ends at the up point.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.tickToX(fromTick), 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.tickToX(toTick), 5, 0));
    }

    @Test
    public void opensPausedWithTimelineAndBackgroundsFromTheFirstFrame() throws Exception {
        ActivityController<TrimAndChooseBgVideo> controller = start(clip("clip", 3));
        TrimAndChooseBgVideo trim = open(controller);
        // The screen opens paused.
        assertEquals(false, trim.player.getPlayWhenReady());
        assertEquals(3, trim.viewPager.getAdapter().getCount());
        assertEquals("Blur", trim.tabs.getTabAt(2).getText());
        // A 3 s clip gives 30 ticks of a tenth of a second each, so both the seek bar's max and
        // the right thumb's index are 30.
        assertEquals(30, trim.seekBar.getMax());
        assertEquals(30, trim.trimRange.rightIndex);
        com.minetec.statusmaker.Trimmer.TimeLineView timeLine = trim.findViewById(R.id.timeLine);
        // Timeline frames arrive asynchronously, so the test waits for at least one.
        idleUntil(() -> !timeLine.frames.isEmpty(), 5000);
        // the blur page comes from the frame: the test pattern's colours, not one flat fill
        Bitmap blur = trim.bgBitmaps.get(2);
        // Comparing the corner pixel with the middle of the right edge tells a blurred pattern
        // from a single flat colour.
        assertNotEquals(blur.getPixel(0, 0), blur.getPixel(blur.getWidth() - 1, blur.getHeight() / 2));
        // after a pause the preview is rebuilt
        controller.pause().resume();
        idleUntil(() -> trim.player.getPlaybackState() == 3, 10000);
    }

    @Test
    public void playLoopsInTheRangeWhichMovesLabelAndPreview() throws Exception {
        TrimAndChooseBgVideo trim = open(start(clip("clip", 3)));
        // The left thumb moves to tick 10 and the right one to 20, which leaves 10 ticks, shown as
        // "1 s"; the player seeks to the start, 10 ticks of 100 ms, which is 1000 ms.
        drag(trim.trimRange, 0, 10);
        drag(trim.trimRange, 30, 20);
        assertEquals("1 s", trim.secondsText.getText().toString());
        assertEquals(1000, trim.player.getCurrentPosition());
        assertEquals(10, trim.seekBar.getProgress());
        trim.findViewById(R.id.exo_play).performClick();
        // Playback must pass tick 12, then stop at the range end and rewind to tick 10 and 1000
        // ms, as checked below.
        idleUntil(() -> trim.seekBar.getProgress() > 12, 1000);
        idleUntil(() -> !trim.player.getPlayWhenReady(), 2000);
        assertEquals(10, trim.seekBar.getProgress());
        assertEquals(1000, trim.player.getCurrentPosition());
        // touching the background pager fades the bars, lifting brings them back
        long now = SystemClock.uptimeMillis();
        // Both events use the same timestamp; the alpha waits give the fade animations time on the
        // fake clock.
        trim.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idleUntil(() -> trim.topLayout.getAlpha() == 0f && trim.tabs.getAlpha() == 0f, 1000);
        trim.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        idleUntil(() -> trim.topLayout.getAlpha() == 1f, 1000);
    }

    @Test
    public void nextOpensTheEditorWithTheClipOrItsTrimmedRangeAndRefusesOver15Seconds() throws Exception {
        File mp4 = clip("clip", 3);
        TrimAndChooseBgVideo trim = open(start(mp4));
        trim.viewPager.setCurrentItem(2);
        // With the full range left untouched, next hands on the original file, the chosen
        // background page 2 and its bitmap.
        trim.findViewById(R.id.next_bg).performClick();
        Intent editor = shadowOf(trim).getNextStartedActivity();
        assertEquals(mp4.getPath(), editor.getStringExtra("path"));
        assertEquals(2, editor.getIntExtra("bgPosition", -1));
        assertNotNull(editor.getParcelableExtra("videoBg"));
        assertTrue(trim.isFinishing());

        trim = open(start(mp4));
        // Pulling the right thumb from 30 to 10 leaves 0 to 10, a 1 s range, so next must trim the
        // clip first.
        drag(trim.trimRange, 30, 10);
        trim.findViewById(R.id.next_bg).performClick();
        TrimAndChooseBgVideo trimming = trim;
        // Trimming runs through ffmpeg off the main thread, and the screen finishes once the
        // editor has been started.
        idleUntil(trimming::isFinishing, 20000);
        assertTrue(trim.progressText.getText().toString().endsWith("%"));
        String trimmed = shadowOf(trim).getNextStartedActivity().getStringExtra("path");
        // The trimmed copy lives in the cache's temp folder, and its measured length must be 1 s
        // within 0.15.
        assertTrue(trimmed.startsWith(trim.getCacheDir() + "/temp/"));
        assertEquals(1.0, duration(trimmed), 0.15);

        // A 16 s clip is over the 15 s limit, so next on the untrimmed clip shows the trim_timing
        // toast.
        trim = open(start(clip("long", 16)));
        trim.findViewById(R.id.next_bg).performClick();
        assertEquals(trim.getString(R.string.trim_timing), ShadowToast.getTextOfLatestToast());
        trim.findViewById(R.id.close_bg).performClick();
        assertTrue(trim.isFinishing());
    }
}
