package com.minetec.statusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minetec.statusmaker.R;

import app.image.loader.AppRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The image loader as the app joins it: Glide takes its request managers from the hand-written
 * GeneratedAppGlideModuleImpl, so GlideApp hands out AppRequestManagers, and the home screen's status
 * thumbnail arrives in its ImageView through an AppRequestBuilder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void statusThumbnailLoadsThroughTheAppRequestBuilder() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // A solid 40×60 image. Any scaling or cropping Glide applies still leaves this colour at
        // the centre pixel.
        Bitmap status = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        status.eraseColor(0xFF00C000);
        try (OutputStream out = new FileOutputStream(new File(statuses, "status.png"))) {
            status.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Glide is a singleton: start it afresh for this test's application, from its module.
        Glide.tearDown();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Proves Glide takes its request managers from the app's module after the teardown.
        assertEquals(AppRequestManager.class, Glide.with(home).getClass());
        ImageView thumbnail = home.findViewById(R.id.s1);
        // Glide decodes off the main thread. This polls for up to 200 × 25 ms, about 5 s, idling
        // the main looper so the finished load can reach the ImageView.
        for (int i = 0; i < 200 && centre(thumbnail.getDrawable()) != 0xFF00C000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0xFF00C000, centre(thumbnail.getDrawable()));
    }

    /**
     * Returns 0 for a missing or non-bitmap drawable, such as a placeholder. 0 never equals the
     * opaque target colour, so the wait goes on.
     */
    static int centre(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
