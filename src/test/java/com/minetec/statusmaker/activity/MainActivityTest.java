/*
 * Robolectric tests of the home screen, MainActivity. open() runs setup and then idles the main
 * looper, and next() pops the next started intent and checks which class it targets. Together they
 * cover the stored theme and text size, the two colour pagers, temp-cache removal, swatch and icon
 * launches, picking files for import or splitting, and the strip of recent statuses. The strip
 * test writes files with chosen modification times through status() and re-runs the scan with
 * pause and resume.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.minetec.statusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Statuses folder on external storage; the strip test fills it and empties it.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    private MainActivity open() {
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * Idling after setup runs work posted during creation, such as building pages, before any
     * assertion looks at the screen.
     */
    private MainActivity open(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Consumes the intent, so consecutive calls check launches in the order they happened.
     */
    private Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * createNewFile fails on an existing name, so a duplicate name fails the test; the time sets
     * the file's order in the strip.
     */
    private void status(String name, long time) throws Exception {
        File file = new File(statuses, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(time));
    }

    @Test
    public void opensInStoredThemeWithPagersAndEmptiesTemp() throws Exception {
        // commit() writes synchronously, so the values are stored before the activity reads them;
        // Mode 1 is expected to give the dark background and textSize 3 the s3 dimension.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Mode", 1).putInt("textSize", 3).commit();
        // A nested file under the cache's temp folder; the test later expects the whole temp
        // folder to be gone after opening.
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp/part");
        assertTrue(temp.mkdirs() && new File(temp, "frame.png").createNewFile());

        MainActivity activity = open();

        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(ContextCompat.getColor(activity, R.color.darkBackground), background.data);
        assertEquals(activity.getResources().getDimension(R.dimen.s3), ((TextView) activity.findViewById(R.id.importBtn)).getTextSize(), 0.01f);
        // Each pair is a pager and its dots strip: two pages, and two dots in the strip's first
        // child.
        for (int[] ids : new int[][]{{R.id.home_viewpager_color, R.id.dots1}, {R.id.home_viewpager_gradient, R.id.dots2}}) {
            ViewPager pager = activity.findViewById(ids[0]);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(View.OVER_SCROLL_NEVER, pager.getOverScrollMode()); // the bounce decor took over
            assertEquals(2, ((ViewGroup) ((ViewGroup) activity.findViewById(ids[1])).getChildAt(0)).getChildCount());
        }
        assertEquals(View.OVER_SCROLL_NEVER, activity.findViewById(R.id.nestedScroll).getOverScrollMode());
        // the pages are built: a swatch of each first page is on screen
        assertTrue(activity.findViewById(R.id.black).isShown() && activity.findViewById(R.id.spidy).isShown());
        // the banner slot holds the ad view, which shows nothing
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adContainerHome)).getChildCount());
        assertFalse(temp.getParentFile().exists());
    }

    @Test
    public void swatchesOpenTheEditorWithTheirColourOrGradient() {
        MainActivity activity = open();
        activity.findViewById(R.id.black).performClick();
        Intent solid = next(activity, EditStatus.class);
        assertEquals("color", solid.getStringExtra("tag"));
        // The black swatch sends 0xFF000000 as solidColor; the spidy swatch sends gradient index
        // 0.
        assertEquals(0xFF000000, solid.getIntExtra("solidColor", 0));

        activity.findViewById(R.id.spidy).performClick();
        Intent gradient = next(activity, EditStatus.class);
        assertEquals("gradient", gradient.getStringExtra("tag"));
        assertEquals(0, gradient.getIntExtra("solidgrad", -1));
    }

    /**
     * The click starts a picker for a result, which is also queued as a plain started activity;
     * popping it here leaves next() to see only the screen opened for the picked file.
     */
    private void pick(MainActivity activity, int button, String path) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void importAndSplitterOpenTheScreenForThePickedFileOrToast() {
        MainActivity activity = open();
        // Picks are routed by extension: .png goes to the editor, .mp4 to the trimmer, and
        // anything else only shows the uff toast.
        pick(activity, R.id.importBtn, "/sdcard/a.png");
        Intent editor = next(activity, EditStatus.class);
        assertEquals("/sdcard/a.png", editor.getStringExtra("image"));
        assertEquals("import", editor.getStringExtra("tag"));

        pick(activity, R.id.importBtn, "/sdcard/b.mp4");
        Intent trim = next(activity, TrimAndChooseBgVideo.class);
        assertEquals("/sdcard/b.mp4", trim.getStringExtra("path"));
        assertEquals("import", trim.getStringExtra("tag"));

        pick(activity, R.id.importBtn, "/sdcard/c.txt");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.uff), ShadowToast.getTextOfLatestToast());

        // The splitter accepts only video: .mp4 opens VideoSplitter with the path under "image".
        pick(activity, R.id.videoSpliter, "/sdcard/d.mp4");
        assertEquals("/sdcard/d.mp4", next(activity, VideoSplitter.class).getStringExtra("image"));
        // Clears the earlier uff toast so the next check proves the .png pick raised its own.
        ShadowToast.reset();
        pick(activity, R.id.videoSpliter, "/sdcard/e.png");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.uff), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconsOpenSettingsStatusesAndColourPicker() {
        MainActivity activity = open();
        activity.findViewById(R.id.settings).performClick();
        next(activity, SettingsActivity.class);
        // The ws icon and the status count both lead to WsActivity.
        activity.findViewById(R.id.ws).performClick();
        next(activity, WsActivity.class);
        activity.findViewById(R.id.statusCount).performClick();
        next(activity, WsActivity.class);
        activity.findViewById(R.id.home_colorPicker).performClick();
        next(activity, ColorPickerHome.class);
    }

    @Test
    public void stripShowsTheNewestStatusesAndOpensTheViewer() throws Exception {
        assertTrue(statuses.mkdirs());
        // With a single status the strip is shown but its second slot stays invisible.
        status("old.jpg", 1_000_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = open(controller);
        assertTrue(activity.statusParent.isShown());
        assertEquals(View.INVISIBLE, activity.statusLayout2.getVisibility());

        for (int i = 1; i <= 4; i++) {
            status("s" + i + (i == 2 ? ".png" : ".jpg"), 1_000_000L + i * 1000);
        }
        // The video is newest but is not an image, so it must not take a slot or enter the list.
        status("clip.mp4", 9_000_000L);
        // Pause and resume make the activity rescan the folder.
        controller.pause().resume();
        for (View slot : Arrays.asList(activity.statusLayout2, activity.statusLayout3, activity.statusCountLayout)) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        // Five images and three visible slots leave 5 - 3 = 2 for the counter.
        assertEquals("+2", activity.countText.getText().toString());

        activity.findViewById(R.id.s2Parent).performClick();
        Intent viewer = next(activity, FullScreenStatusView.class);
        // The second slot opens the viewer at index 1, with every image newest first by
        // modification time: s4 at 1_004_000 down to old at 1_000_000.
        assertEquals(1, viewer.getIntExtra("pos", -1));
        ArrayList<String> paths = viewer.getStringArrayListExtra("paths");
        assertEquals(Arrays.asList("s4.jpg", "s3.jpg", "s2.png", "s1.jpg", "old.jpg"),
                Arrays.asList(paths.stream().map(p -> new File(p).getName()).toArray()));

        // Only the video remains afterwards, and with no images left the whole strip is hidden.
        for (File file : statuses.listFiles()) {
            if (!file.getName().endsWith(".mp4")) assertTrue(file.delete());
        }
        controller.pause().resume();
        assertEquals(View.GONE, activity.statusParent.getVisibility());
    }
}
