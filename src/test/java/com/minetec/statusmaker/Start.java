package com.minetec.statusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric (see README): opens the launcher activity, or the one named by
 * -Dactivity=.activity.X with -Dextras=key=value,key:int=1, lets the main looper settle, and writes a
 * screenshot of the window to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest declares no launcher activity");
            // This name is used for the class lookup and for the screenshot's file name.
            name = intent.getComponent().getClassName();
        } else {
            // A leading dot is expanded with the application package, as in the manifest.
            if (name.startsWith(".")) name = context.getPackageName() + name;
            intent = new Intent(context, Class.forName(name));
        }
        // Extras are comma-separated key=value pairs, so a value cannot hold a comma. A pair
        // without '=' throws StringIndexOutOfBoundsException.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            // The split is at the first '=', so a value may itself contain '='.
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            // A key ending in ":int" is stored as an int under the key without that suffix; other
            // values go in as strings.
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else intent.putExtra(key, onDevice(value));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Running work posted during startup before drawing lets the screenshot show the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so a window that was never laid out still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, type.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * A value naming a file outside the device's external storage, the FileProvider's only root, is copied
     * there under its own name, as a file picked on a phone lies in its shared storage; other values stay.
     */
    private static String onDevice(String value) throws Exception {
        File file = new File(value), storage = Environment.getExternalStorageDirectory();
        // The separator in the prefix keeps a sibling folder whose name starts the same from
        // counting as inside storage. Non-files, such as plain strings or missing paths, stay
        // unchanged.
        if (!file.isFile() || file.getAbsolutePath().startsWith(storage.getAbsolutePath() + File.separator)) return value;
        storage.mkdirs();
        File copy = new File(storage, file.getName());
        // Files with the same name from different folders overwrite one another.
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy.getPath();
    }
}
