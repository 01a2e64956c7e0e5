/*
 * Robolectric tests of the statuses screen (WsActivity). They write real PNG and MP4 files into
 * the statuses folder and the saved folder on external storage, open the activity, and drive its
 * view pager, list rows and viewers. Queued AsyncTask work is caught in a list instead of running,
 * so each test decides when the file scans finish. The helpers advance the main looper, wait on
 * work done off the main thread, find laid-out rows and check the next started activity.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.minetec.statusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.editor.filter.GalleryFragment;
import app.editor.filter.PhotoFragment;
import app.editor.filter.VideoFragment;
import app.filter.adapter.GalleryAdapter.GalleryViewHolder;
import app.filter.adapter.PhotoAdapter;
import app.filter.adapter.PhotoAdapter.PhotoViewHolder;
import app.filter.adapter.TabAdapter;
import app.filter.adapter.VideoAdapter.VideoViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statuses screen: its three tabs, their taps and the viewers those taps open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WsActivityTest {
    /**
     * The Images and Videos tabs read this folder; png and mp4 create it when it is missing.
     */
    File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    /**
     * The Saved tab lists this folder, and a double tap copies a status here under its own file
     * name.
     */
    File saved = new File(Environment.getExternalStorageDirectory(), "Status Master");
    /**
     * Holds the AsyncTask bodies in the order they were queued; only the tests run them.
     */
    List<Runnable> scans = new ArrayList<>();

    @Before
    public void setUp() {
        // Background work is only queued here, so a test can see the screen before its scan ends,
        // as the loading-state checks need.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
    }

    /** A 64x64 PNG of one colour, modified at {@code time}. */
    static File png(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time decides list order: each tab is expected newest first, so a file
        // stamped 2_000_000 comes before one stamped 1_000_000.
        file.setLastModified(time);
        return file;
    }

    static File mp4(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // Runs the host's ffmpeg, found on the PATH, to render a one-second 64x64 test pattern at
        // 10 fps. The test fails unless ffmpeg exits with 0.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x64:rate=10", "-t", "1", "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start().waitFor());
        file.setLastModified(time);
        return file;
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within ms of paused time. idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while other threads (image loader, player) work, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about five seconds,
        // before the final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    WsActivity open() {
        WsActivity activity = Robolectric.buildActivity(WsActivity.class).setup().get();
        // An index loop also runs any task queued while an earlier one runs; a for-each over the
        // growing list would throw ConcurrentModificationException.
        for (int i = 0; i < scans.size(); i++) scans.get(i).run();
        idle(0);
        return activity;
    }

    /** Opens the screen on tab {@code index} and returns its page. */
    Object tab(int index) {
        WsActivity activity = open();
        // Passing false skips the page animation, so one idle settles the switch.
        activity.viewPager.setCurrentItem(index, false);
        idle(0);
        return ((TabAdapter) activity.viewPager.getAdapter()).getItem(index);
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The 100 ms lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    static Intent started(WsActivity activity, Class<?> type) {
        // Robolectric records started activities instead of launching them. This takes the oldest
        // one not yet taken and fails if its class differs. With none, the intent is null and
        // getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertPlays(SimpleExoPlayer player, File file) throws InterruptedException {
        // A one-second clip may already be over by the check, so ENDED counts as having played,
        // like READY.
        await(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(Uri.fromFile(file), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void opensWithImageVideoAndSavedTabs() {
        WsActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.ws_tabs);
        assertEquals(3, tabs.getTabCount());
        TabAdapter adapter = (TabAdapter) activity.viewPager.getAdapter();
        // Pins the tab order, images, videos, then saved, with the page class behind each.
        String[] titles = {activity.getString(R.string.tab_images), activity.getString(R.string.tab_videos), activity.getString(R.string.tab_saved)};
        Class<?>[] pages = {PhotoFragment.class, VideoFragment.class, GalleryFragment.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
    }

    @Test
    public void imagesTabListsNewestFirstOpensOnTapAndSavesOnDoubleTap() throws Exception {
        File older = png(statuses, "a.jpg", 1_000_000);
        File newer = png(statuses, "b.png", 2_000_000);
        mp4(statuses, "c.mp4", 3_000_000);
        // Built without open(), so the queued scans have not run yet: the shimmer shows and the
        // list has no adapter.
        WsActivity activity = Robolectric.buildActivity(WsActivity.class).setup().get();
        PhotoFragment photos = (PhotoFragment) ((TabAdapter) activity.viewPager.getAdapter()).getItem(0);
        assertEquals(View.VISIBLE, photos.shimmerLayout.getVisibility());
        assertNull(photos.recyclerView.getAdapter());
        // Iterates a copy, so tasks queued while these run stay in scans for a later run.
        for (Runnable scan : new ArrayList<>(scans)) scan.run();
        idle(0);
        assertEquals(View.GONE, photos.shimmerLayout.getVisibility());
        // b.png (2_000_000) comes before a.jpg (1_000_000). c.mp4 is left out, since it belongs to
        // the Videos tab.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), photos.adapter.paths);

        ImageView image = ((PhotoViewHolder) holder(photos.recyclerView, 1)).image;
        image.performClick();
        // A single tap opens the viewer only after looper time passes. The check after the double
        // tap shows that a second tap within 300 ms saves instead.
        idle(300);
        Intent intent = started(activity, FullScreenImageView.class);
        // Position 1 is the older file. The viewer gets the whole path list plus the index.
        assertEquals(1, intent.getIntExtra("pos", -1));
        assertEquals(photos.adapter.paths, intent.getStringArrayListExtra("imgArray"));

        View heart = ((PhotoViewHolder) holder(photos.recyclerView, 1)).heart;
        image.performClick();
        image.performClick();
        // The heart is already at 0.4 scale right after the double tap, with no looper time
        // passed.
        assertEquals(0.4f, heart.getScaleX(), 0.01f);
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        idle(300);
        // The double tap opened no viewer, even after the same 300 ms.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the page made anew and left before its scans end, then made anew: its own scan fills it
        for (int page : new int[]{2, 0, 2, -1, 0, -1}) {
            if (page < 0) for (Runnable scan : new ArrayList<>(scans)) scan.run();
            else activity.viewPager.setCurrentItem(page, false);
            idle(0);
        }
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), ((PhotoAdapter) photos.recyclerView.getAdapter()).paths);
    }

    @Test
    public void videosTabListsNewestFirstPlaysOnTapAndSavesOnDoubleTap() throws Exception {
        File older = mp4(statuses, "a.mp4", 1_000_000);
        File newer = mp4(statuses, "b.mp4", 2_000_000);
        png(statuses, "c.png", 3_000_000);
        // tab() runs the scans inside open(), so the shimmer is already hidden here.
        VideoFragment videos = (VideoFragment) tab(1);
        WsActivity activity = (WsActivity) videos.getActivity();
        assertEquals(View.GONE, videos.shimmerLayout.getVisibility());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), videos.adapter.paths);

        VideoViewHolder row = (VideoViewHolder) holder(videos.recyclerView, 0);
        row.image.performClick();
        idle(300);
        Intent intent = started(activity, FullScreenVideoView.class);
        assertEquals(newer.getPath(), intent.getStringExtra("path"));
        // Robolectric does not launch the intent itself, so the viewer is built from it directly.
        FullScreenVideoView viewer = Robolectric.buildActivity(FullScreenVideoView.class, intent).setup().get();
        assertPlays(viewer.player, newer);
        viewer.findViewById(R.id.close_video).performClick();
        assertTrue(viewer.isFinishing());

        // Keeps the heart's padding to check that it comes back after the save animation.
        int padding = row.heart.getPaddingLeft();
        row.image.performClick();
        row.image.performClick();
        assertEquals(0, row.heart.getPaddingLeft());
        assertTrue(new File(saved, "b.mp4").exists());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // After 2000 ms of looper time the heart is back to its earlier padding.
        idle(2000);
        assertEquals(padding, row.heart.getPaddingLeft());
    }

    @Test
    public void savedTabListsNewestFirstWithPlayBadgeAndOpensTheViewer() throws Exception {
        File picture = png(saved, "x.png", 1_000_000);
        File video = mp4(saved, "y.mp4", 2_000_000);
        // This PNG named z.txt must not be listed, so the Saved tab goes by file extension, not by
        // content.
        png(saved, "z.txt", 3_000_000);
        GalleryFragment gallery = (GalleryFragment) tab(2);
        WsActivity activity = (WsActivity) gallery.getActivity();
        assertEquals(Arrays.asList(video.getPath(), picture.getPath()), gallery.adapter.paths);
        GalleryViewHolder videoRow = (GalleryViewHolder) holder(gallery.recyclerView, 0);
        GalleryViewHolder pictureRow = (GalleryViewHolder) holder(gallery.recyclerView, 1);
        // Only the video row shows the play badge.
        assertEquals(View.VISIBLE, videoRow.playButton.getVisibility());
        assertEquals(View.GONE, pictureRow.playButton.getVisibility());

        pictureRow.image.performClick();
        FullScreenGalleryView viewer = Robolectric.buildActivity(FullScreenGalleryView.class, started(activity, FullScreenGalleryView.class)).setup().get();
        ImageView shown = viewer.findViewById(R.id.gallery_image);
        // The picture loads off the main thread, so the test waits until the view has a drawable.
        await(() -> shown.getDrawable() != null);
        // A picture opens without any player.
        assertNull(viewer.player);
        viewer.findViewById(R.id.close_gallery).performClick();
        assertTrue(viewer.isFinishing());

        videoRow.image.performClick();
        // A fresh viewer is built for the video row's intent, and its player must play that file.
        viewer = Robolectric.buildActivity(FullScreenGalleryView.class, started(activity, FullScreenGalleryView.class)).setup().get();
        assertPlays(viewer.player, video);
    }
}
