package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import app.image.loader.UriPathResolver;
import app.image.loader.ColorContrast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The shared helpers the import, export and colour jobs rest on: a picked Uri turned into a path,
 * the ffmpeg filter graph and GIF URL the video editor builds, and the dark-colour test that picks
 * white or black for what is drawn on a colour.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void pickedUrisResolveToPaths() {
        Context context = RuntimeEnvironment.getApplication();
        // A file Uri resolves to its own path with no provider lookup.
        assertEquals("/sdcard/DCIM/a.jpg", UriPathResolver.getPath(context, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        // A gallery pick: the media provider knows the file behind the content Uri.
        ProviderInfo media = new ProviderInfo();
        // The provider registered under the media store's authority answers the content Uri below.
        media.authority = MediaStore.AUTHORITY;
        // MediaFiles returns the same single row for any query, so any media id resolves to that
        // path.
        Robolectric.buildContentProvider(MediaFiles.class).create(media);
        assertEquals("/sdcard/DCIM/b.png", UriPathResolver.getPath(context, Uri.parse("content://media/external/images/media/7")));
        // A content Uri that names no file has no path.
        assertNull(UriPathResolver.getPath(context, Uri.parse("content://com.minetec.statusmaker.provider/cache/c.png")));
    }

    @Test
    public void videoExportFilterGraph() {
        // As EditVideo's export builds it: the video scaled over the background, then a GIF.
        StringBuilder filter = FileNameSanitizer.buildScaleFilter("[1]scale=", 540f, ":", 960f, "[s1];[0][s1]overlay=");
        FileNameSanitizer.buildOverlay(filter, 5, ":", 6, "[f1];[2]scale=");
        // Floats are appended in Java's float form, so 540f reads "540.0", while the int offsets
        // stay "5:6".
        assertEquals("[1]scale=540.0:960.0[s1];[0][s1]overlay=5:6[f1];[2]scale=", filter.toString());
        ArrayList<Float> sizes = new ArrayList<>(Arrays.asList(100f, 80f));
        ArrayList<Integer> positions = new ArrayList<>(Arrays.asList(10, 20));
        // Each appendItem call adds the element at the index and then the separator, giving
        // "100.0:" and then "80.0[g1];[f1][g1]overlay=".
        FileNameSanitizer.appendItem(sizes, 0, filter, ":");
        FileNameSanitizer.appendItem(sizes, 1, filter, "[g1];[f1][g1]overlay=");
        FileNameSanitizer.appendItem(positions, 0, filter, ":");
        // finishWithItem appends the last element with nothing after it and returns the whole
        // graph.
        assertEquals("[1]scale=540.0:960.0[s1];[0][s1]overlay=5:6[f1];[2]scale=100.0:80.0[g1];[f1][g1]overlay=10:20",
                FileNameSanitizer.finishWithItem(positions, 1, filter));
        assertEquals("https://media1.giphy.com/media/blink/200.gif",
                FileNameSanitizer.buildUrl("https://media1.giphy.com/media/", "blink", "/200.gif"));
    }

    @Test
    public void darkColoursTakeWhite() {
        // Mid grey 0xFF808080 counts as dark and 0xFFC0C0C0 as light, so the cut lies between
        // those greys; pure green counts as light while red and blue count as dark.
        for (int dark : new int[]{Color.BLACK, Color.RED, Color.BLUE, 0xFF808080}) assertTrue(ColorContrast.isDark(dark));
        for (int light : new int[]{Color.WHITE, Color.GREEN, Color.YELLOW, 0xFFC0C0C0}) assertFalse(ColorContrast.isDark(light));
    }

    /** The media provider's answer to the _data lookup of one picked image. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so its one value comes back under whatever
            // column the lookup asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.png"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
