/*
 * Opens the settings screen under Robolectric and follows each entry into the screen or intent it
 * starts. Preferences are shared with the app through the default SharedPreferences. Tests either
 * write "Mode" and "textSize" before opening a screen, or read them after a sub-screen has changed
 * them. They then build settings again to see the new theme or text size applied. Helpers build
 * the activity, follow a clicked entry into its started activity, and read the window background
 * colour and the mail entry's text size as probes of theme and size.
 */
package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.minetec.statusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * These are the same default preferences the activities read, so values written here take
     * effect in screens built afterwards.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private SettingsActivity settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets work posted during setup finish before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a settings entry and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> open(SettingsActivity settings, int entry, Class<T> screen) {
        settings.findViewById(entry).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds that
        // screen itself from the intent, extras included.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static int background(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true the attribute is followed to its final value; for a colour
        // background, data holds the colour that is compared with the theme colours.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    private static float entrySize(Activity activity) {
        // The mail entry stands for all settings entries when the stored text size is checked.
        return ((TextView) activity.findViewById(R.id.mail)).getTextSize();
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view showing the text, or null when none does.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void opensInStoredThemeAndTextSizeAndBackArrowCloses() {
        // commit writes synchronously, so the activity built next already sees mode 2 and size
        // level 7.
        prefs.edit().putInt("Mode", 2).putInt("textSize", 7).commit();
        SettingsActivity activity = settings();
        // Mode 2 is expected to give the dark-blue background, and level 7 the s7 dimension.
        assertEquals(ContextCompat.getColor(activity, R.color.darkBlueBackground), background(activity));
        assertEquals(activity.getResources().getDimension(R.dimen.s7), entrySize(activity), 0.01f);
        activity.findViewById(R.id.go_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayNightStoresTheChosenModeForScreensOpenedAfter() {
        SettingsActivity settings = settings();
        ActivityController<DayNightActivity> modes = open(settings, R.id.dayNightMode, DayNightActivity.class);
        // Before any choice is made, the light option is checked.
        assertEquals(R.id.mode_light, modes.get().modes.getCheckedRadioButtonId());
        int[] choices = {R.id.mode_dark, R.id.mode_dark_blue, R.id.mode_light};
        // A zero entry marks the light theme, whose background is not compared by colour; the
        // light check is made once, after the loop.
        int[] backgrounds = {R.color.darkBackground, R.color.darkBlueBackground, 0};
        for (int mode = 0; mode < 3; mode++) {
            // the screen re-creates itself in the new theme
            modes.get().findViewById(choices[mode]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choices[mode], modes.get().modes.getCheckedRadioButtonId());
            // The stored value is one more than the choice index, wrapping around: dark stores 1,
            // dark blue 2 and light 0, so (mode + 1) % 3 gives 1, 2, 0 over the three passes.
            assertEquals((mode + 1) % 3, prefs.getInt("Mode", -1));
            if (backgrounds[mode] != 0) {
                // A freshly built settings screen shows whether the stored mode reaches screens
                // opened later.
                assertEquals(ContextCompat.getColor(settings, backgrounds[mode]), background(settings()));
            }
        }
        // After the last choice, light, the theme of a new settings screen must report
        // isLightTheme.
        assertTrue(settings().getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme}).getBoolean(0, false));
    }

    @Test
    public void textSizeBarResizesPreviewsAndStoresTheLevelForScreensOpenedAfter() {
        SettingsActivity settings = settings();
        ActivityController<TextSize> controller = open(settings, R.id.text_size, TextSize.class);
        TextSize textSize = controller.get();
        SeekBar bar = textSize.findViewById(R.id.text_size_bar);
        // With nothing stored yet, the bar starts at level 1.
        assertEquals(1, bar.getProgress());
        bar.setProgress(5);
        // Level 5 maps the heading, subtitle and footer previews to the h5, s5 and b5 dimensions.
        assertEquals(textSize.getResources().getDimension(R.dimen.h5), ((TextView) textSize.findViewById(R.id.preview_title)).getTextSize(), 0.01f);
        assertEquals(textSize.getResources().getDimension(R.dimen.s5), ((TextView) textSize.findViewById(R.id.preview_subtitle)).getTextSize(), 0.01f);
        assertEquals(textSize.getResources().getDimension(R.dimen.b5), ((TextView) textSize.findViewById(R.id.preview_footer)).getTextSize(), 0.01f);
        // The level is expected in preferences once the screen pauses, so the pause must come
        // before the read.
        controller.pause();
        assertEquals(5, prefs.getInt("textSize", -1));
        // A settings screen built after the change shows its entries at the s5 size.
        assertEquals(settings.getResources().getDimension(R.dimen.s5), entrySize(settings()), 0.01f);
    }

    /** Installs an app that views links of the scheme. */
    private static void installViewer(Activity activity, String scheme) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The package name is built from the scheme, so each scheme gets a distinct fake app.
        ComponentName viewer = new ComponentName("org.example." + scheme, "Viewer");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void rateOpensTheStorePageOrTheWebLinkWithoutAStore() throws Exception {
        SettingsActivity activity = settings();
        String market = activity.getString(R.string.marketlink1) + activity.getPackageName();
        String web = activity.getString(R.string.marketlink) + activity.getPackageName();
        // With activity checks on, starting an intent that no installed activity resolves throws,
        // as on a device without a matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewer(activity, "https");
        activity.findViewById(R.id.rate_us).performClick();
        // Only an https viewer exists at this point, so the store link cannot open and the web
        // link, marketlink plus the package name, is expected.
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        // Once a viewer for the store scheme exists, the same click must open the store link
        // instead.
        installViewer(activity, "market");
        activity.findViewById(R.id.rate_us).performClick();
        assertEquals(Uri.parse(market), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void mailOpensAChooserWithDeviceAndVersionLines() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.mail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.mail_client), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.mail_id), mail.getData().getSchemeSpecificPart());
        // the maker is not repeated when the model starts with it
        String device = Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        // Only the first character is upper-cased, so "abc z9" becomes "Abc z9".
        device = Character.toUpperCase(device.charAt(0)) + device.substring(1);
        // The body is a single line: device, platform release, the app version 2.01 and the
        // subject text, separated by commas and ending in a newline.
        assertEquals(device + ", " + Build.VERSION.RELEASE + ", 2.01, " + activity.getString(R.string.mail_subject) + "\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = open(settings(), R.id.about_app, AboutActivity.class).get();
        // isShown needs the view and all of its ancestors to be visible, so the name and version
        // must really be on screen.
        assertTrue(withText(about, about.getString(R.string.app_name)).isShown());
        assertTrue(withText(about, "2.01").isShown());
    }

    @Test
    public void clearCacheAsksThenClearsTheImageLoaderCachesOrCancels() throws Exception {
        SettingsActivity activity = settings();
        Glide.tearDown(); // a loader left by an earlier test would use that test's cache folder
        Glide glide = Glide.get(activity);
        // The cast relies on Glide's default pool; putting a bitmap into it makes getCurrentSize
        // greater than zero.
        LruBitmapPool pool = (LruBitmapPool) glide.getBitmapPool();
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A file under Glide's default disk cache folder stands for a cached image that clearing
        // must delete.
        File disk = new File(activity.getCacheDir(), "image_manager_disk_cache/entry.0");
        assertTrue(disk.getParentFile().mkdirs() && disk.createNewFile());

        activity.findViewById(R.id.clear_cache).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        ArrayList<View> cancel = new ArrayList<>();
        question.getWindow().getDecorView().findViewsWithText(cancel, activity.getString(R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        // Cancel must close the question without a toast and leave both caches as they were.
        cancel.get(0).performClick();
        assertFalse(question.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(pool.getCurrentSize() > 0 && disk.exists());

        activity.findViewById(R.id.clear_cache).performClick();
        question = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        question.getWindow().getDecorView().findViewsWithText(ok, activity.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        // Confirming must empty the memory pool at once and show the cleared toast.
        ok.get(0).performClick();
        assertFalse(question.isShowing());
        assertEquals(activity.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pool.getCurrentSize());
        // The disk file may be deleted off the main thread, so the test polls up to 100 times at
        // 50 ms, five seconds in all, before the final check.
        for (int i = 0; i < 100 && disk.exists(); i++) Thread.sleep(50);
        assertFalse(disk.exists());
    }
}
