/*
 * Drives the splitter screen, and the split screen it starts, on clips made with ffmpeg; clips are
 * generated and measured with the trim tests' helpers. A clip's path goes into the splitter as an
 * extra. Start either refuses the clip with a toast or starts the split screen with the path and
 * timing extras. The test builds that screen itself and waits until its cancel button reads
 * "Close". The parts are read back from the screen's temp folder and measured with ffprobe, and
 * the share buttons are followed to the intents they start.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.minetec.statusmaker.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The video splitter and the split screen, as the home screen's pick starts them, over Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoSplitterTest {

    /** FileProvider keeps the first test's folders in a static cache; each test has folders of its own. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // The cache field is private, so it is opened by reflection and emptied before each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A test clip of the given length in external storage, where the picker finds videos. */
    private static File clip(String name, int seconds) throws Exception {
        // The name carries the extension and ffmpeg picks the container from it, so "clip.mov"
        // yields a non-MP4 file.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        TrimAndChooseBgVideoTest.ffmpeg("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine", "-t", "" + seconds, "-pix_fmt", "yuv420p", "-shortest", file.getPath());
        return file;
    }

    /** Idles the main looper until the player or ffmpeg (on their own threads) have reported. */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 1200 passes of 50 ms, about a minute; idle runs the main looper's due tasks
        // without moving the clock, while the sleep gives other threads real time.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static VideoSplitter open(File clip) throws Exception {
        // The splitter reads the clip's path from the "image" extra.
        Intent intent = new Intent().putExtra("image", clip.getPath());
        VideoSplitter splitter = Robolectric.buildActivity(VideoSplitter.class, intent).setup().get();
        // State 3 is the player's ready state.
        await(() -> splitter.player.getPlaybackState() == 3);
        return splitter;
    }

    private static SplittingProcess process(Intent intent) throws Exception {
        SplittingProcess process = Robolectric.buildActivity(SplittingProcess.class, intent).setup().get();
        // The cancel button reading "Close" marks the end of the split, whether it succeeded or
        // failed.
        await(() -> process.cancelButton.getText().toString().equals("Close"));
        return process;
    }

    /** Picks the 40 s clip, starts the split at 15 s and waits until it is done. */
    private static SplittingProcess split() throws Exception {
        VideoSplitter splitter = open(clip("clip.mp4", 40));
        splitter.findViewById(R.id.start_process).performClick();
        // The started intent is built into the split screen, which then splits the chosen clip.
        return process(shadowOf(splitter).getNextStartedActivity());
    }

    @Test
    public void opensPausedWithTheLengthPickerAndBackCloses() throws Exception {
        VideoSplitter splitter = open(clip("clip.mp4", 40));
        // The view must show the splitter's own player.
        assertSame(splitter.player, splitter.playerView.getPlayer());
        assertFalse(splitter.isPlaying());
        NumberPicker picker = splitter.findViewById(R.id.number_picker);
        assertEquals(1, picker.getMinValue());
        // Values 1 and 2 map to the labels "15 sec" and "30 sec".
        assertEquals(2, picker.getMaxValue());
        assertArrayEquals(new String[] {"15 sec", "30 sec"}, picker.getDisplayedValues());
        splitter.findViewById(R.id.back_button).performClick();
        assertTrue(splitter.isFinishing());
    }

    @Test
    public void startOpensTheSplitScreenOnlyForALongerMp4() throws Exception {
        File clip = clip("clip.mp4", 40);
        VideoSplitter splitter = open(clip);
        splitter.findViewById(R.id.start_process).performClick();
        Intent started = shadowOf(splitter).getNextStartedActivity();
        assertEquals(SplittingProcess.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getPath(), started.getStringExtra("vPath"));
        // With the first length chosen, the part length passed on is 14.5 s, and the total passed
        // for the 40 s clip is 400.
        assertEquals(14.5, started.getDoubleExtra("seconds", 0), 0);
        assertEquals(400, started.getIntExtra("total_seconds", 0));
        assertTrue(splitter.isFinishing());

        // A 10 s clip is refused with a toast and nothing is started.
        VideoSplitter tooShort = open(clip("short.mp4", 10));
        tooShort.findViewById(R.id.start_process).performClick();
        assertEquals("Please choose video greater than 15 seconds", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tooShort).getNextStartedActivity());

        // A .mov file is refused by type even at 40 s, and the splitter stays open.
        VideoSplitter notMp4 = open(clip("clip.mov", 40));
        notMp4.findViewById(R.id.start_process).performClick();
        assertEquals("Please choose an MP4 video", ShadowToast.getTextOfLatestToast());
        assertFalse(notMp4.isFinishing());
    }

    @Test
    public void splitsIntoPartsOfAtMostTheLengthThatAddUpToTheClip() throws Exception {
        SplittingProcess process = split();
        assertEquals("100%", process.messageInfo.getText().toString());
        assertEquals(new File(process.getCacheDir(), "temp"), process.tempDir.getParentFile());
        File[] parts = process.tempDir.listFiles();
        Arrays.sort(parts);
        // 40 s in parts of at most 14.5 s gives 3 parts: 14.5, 14.5 and the remaining 11.
        assertEquals(3, parts.length);
        double total = 0;
        for (File part : parts) {
            double seconds = TrimAndChooseBgVideoTest.duration(part.getPath());
            // the copied AAC audio ends on a whole 1024-sample frame (23 ms), after the video's cut
            assertTrue(part + ": " + seconds, seconds <= 14.5 + 0.05);
            total += seconds;
        }
        // The parts must add up to the whole clip within 0.05 s.
        assertEquals(40, total, 0.05);
        // One content URI is kept per part, for sharing.
        assertEquals(3, process.videoUris.size());
        // A repeat count of 0 means the loading animation no longer loops.
        assertEquals(0, process.loadingAnimation.getRepeatCount());
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, process.whatsAppButton.getVisibility());
        assertEquals(View.VISIBLE, process.appsButton.getVisibility());
    }

    @Test
    public void aFailedSplitShowsTheErrorAndCloseCloses() throws Exception {
        // A path with no file behind it makes the split fail; the timing extras are those seen for
        // the 40 s clip.
        Intent intent = new Intent().putExtra("vPath", "/missing.mp4").putExtra("seconds", 14.5)
                .putExtra("total_seconds", 400);
        SplittingProcess process = process(intent);
        assertEquals("Splitting failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, process.loadingAnimation.getVisibility());
        assertEquals(View.GONE, process.whatsAppButton.getVisibility());
        process.cancelButton.performClick();
        // In the failed state the button reads "Close" and finishes the screen.
        assertTrue(process.isFinishing());
    }

    @Test
    public void sharesAllPartsToTheMessengerOrThroughAChooser() throws Exception {
        SplittingProcess process = split();
        process.appsButton.performClick();
        Intent chooser = shadowOf(process).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The chooser wraps one multi-send intent that carries every part's URI.
        assertEquals(process.videoUris, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // With activity checks on, an intent that no installed app resolves throws, and the
        // messenger button shows it as a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        process.whatsAppButton.performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());

        // A fake app under the messenger's package, with a filter for sending several videos, lets
        // the intent resolve.
        ComponentName messenger = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(process.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(process.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        process.whatsAppButton.performClick();
        Intent sent = shadowOf(process).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(process.videoUris, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the provider URIs.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        process.cancelButton.performClick();
        // Close also finishes the screen after sharing.
        assertTrue(process.isFinishing());
    }
}
