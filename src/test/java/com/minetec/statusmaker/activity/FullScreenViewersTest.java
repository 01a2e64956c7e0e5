/*
 * Robolectric tests that drive both full-screen viewers through the same script, each opened on
 * three status images at the second one. open() builds the list of paths and passes it under the
 * extra name each viewer reads, then each test repeats its checks for both classes in VIEWERS. The
 * checks cover the position counter, the panels that slide away on a tap, saving, reposting,
 * sharing, editing, deleting and closing. Files go to the shared statuses and saved folders, and
 * FileProvider's cached roots are cleared around every test.
 */
package com.minetec.statusmaker.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.minetec.statusmaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer (opened from the images tab) and the status viewer (opened from home), which act alike. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenViewersTest {
    /**
     * Folder the viewers' items are written into; every test's three images live here.
     */
    File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    /**
     * Folder the download button copies the current item into.
     */
    File saved = new File(Environment.getExternalStorageDirectory(), "Status Master");

    /** FileProvider keeps each authority's roots for the process; each test has its own external storage. */
    @Before
    @After
    public void forgetProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Every test loops over both classes, so each assertion must hold for both viewers.
     */
    static final Class<?>[] VIEWERS = {FullScreenImageView.class, FullScreenStatusView.class};

    /** A viewer on three status images, at the second, with the extras its starter sends. */
    Activity open(Class<?> type) throws Exception {
        // a.png, b.jpg and c.png are made by WsActivityTest's png helper; only their paths reach
        // the viewer.
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.jpg", "c.png"}) paths.add(WsActivityTest.png(statuses, name, 1_000_000).getPath());
        // pos 1 selects b.jpg, and the list's extra key differs by class: "imgArray" for the image
        // viewer, "paths" for the status viewer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("pos", 1)
                .putStringArrayListExtra(type == FullScreenImageView.class ? "imgArray" : "paths", paths);
        return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Clicks the view with the given id in the activity's own layout.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensAtTheItemCountsSwipesSlidesPanelsAndSaves() throws Exception {
        for (Class<?> type : VIEWERS) {
            Activity viewer = open(type);
            ViewPager pager = viewer.findViewById(R.id.viewPager);
            String of = viewer.getString(R.string.of);
            assertEquals(1, pager.getCurrentItem());
            // The counter is one-based, so pager item 1 reads "2", followed by the "of" string and
            // the total 3.
            assertEquals("2" + of + "3", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
            // Moving to the last item must update the counter without any other event.
            pager.setCurrentItem(2);
            assertEquals("3" + of + "3", ((TextView) viewer.findViewById(R.id.count)).getText().toString());

            View props = viewer.findViewById(R.id.props);
            View tools = viewer.findViewById(R.id.tools);
            // A tap on a page slides the top panel up and the bottom one down; idling 3000 ms lets
            // the animation finish before the offsets are read.
            pager.getChildAt(0).performClick();
            WsActivityTest.idle(3000);
            // Offsets are checked to within 1 pixel: -200 for props and +200 for tools.
            assertEquals(-200, props.getTranslationY(), 1);
            assertEquals(200, tools.getTranslationY(), 1);
            // A second tap brings the panels back, so props returns to 0.
            pager.getChildAt(1).performClick();
            WsActivityTest.idle(3000);
            assertEquals(0, props.getTranslationY(), 1);

            // The current item is now c.png (item 2), so that is the file saved; delete() both
            // proves it was written and removes it for the next viewer.
            click(viewer, R.id.photo_download);
            assertTrue(new File(saved, "c.png").delete());
            assertEquals(viewer.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void repostsToTheMessengerOrSaysItIsMissing() throws Exception {
        // With activity checking on, a start that no installed activity can handle fails, so the
        // first loop sees the viewer's ws_error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<?> type : VIEWERS) {
            Activity viewer = open(type);
            click(viewer, R.id.repost_btn);
            assertEquals(viewer.getString(R.string.ws_error), ShadowToast.getTextOfLatestToast());
        }
        ComponentName messenger = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);
        for (Class<?> type : VIEWERS) {
            Activity viewer = open(type);
            click(viewer, R.id.repost_btn);
            Intent sent = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            // The image goes out as a content URI rather than a file path, and it is b.jpg, the
            // item at pos 1.
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertTrue(stream.getPath().endsWith("b.jpg"));
        }
    }

    @Test
    public void sharesEditsDeletesAndCloses() throws Exception {
        for (Class<?> type : VIEWERS) {
            Activity viewer = open(type);
            // b.jpg is the item shown at pos 1, which the edit and delete steps act on.
            File current = new File(statuses, "b.jpg");
            click(viewer, R.id.share_btn);
            // Sharing goes through the system chooser rather than straight to one app.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());

            click(viewer, R.id.doodle);
            Intent edit = shadowOf(viewer).getNextStartedActivity();
            assertEquals(EditStatus.class.getName(), edit.getComponent().getClassName());
            assertEquals("fullscreen", edit.getStringExtra("tag"));
            assertEquals(current.getPath(), edit.getStringExtra("image"));

            // Deleting asks first: the file must still exist until the dialog's yes button is
            // clicked.
            click(viewer, R.id.photo_delete);
            ArrayList<View> yes = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, viewer.getString(R.string.yes), View.FIND_VIEWS_WITH_TEXT);
            assertTrue(current.exists());
            yes.get(0).performClick();
            assertFalse(current.exists());
            assertEquals(viewer.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
            // After the delete the viewer finishes itself.
            assertTrue(viewer.isFinishing());
        }
        // Fresh viewers, since the delete loop finished each one.
        for (Class<?> type : VIEWERS) {
            Activity viewer = open(type);
            click(viewer, R.id.closeActivity);
            assertTrue(viewer.isFinishing());
        }
    }
}
