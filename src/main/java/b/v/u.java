package b.v;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.image.loader.AppRequestManager;
import image.lut.LutImage;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Shared static helpers: image-loader entry points, argument checks, list over-scroll, colour
 * contrast and LUT lookups.
 */
public final class u {

    private u() {}

    /**
     * Image-loader request manager bound to the activity's lifecycle. Every manager Glide builds
     * is an AppRequestManager (see GeneratedAppGlideModuleImpl).
     */
    public static AppRequestManager a(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /** Image-loader request manager bound to the fragment's lifecycle. */
    public static AppRequestManager a(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    /** Image-loader request manager for a context (the application's one off the main thread). */
    public static AppRequestManager e(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    /** Returns the argument, or throws NullPointerException with the message when it is null. */
    public static <T> T a(T argument, String message) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }

    /** Bounce effect at the ends of the list in the given orientation (1 = horizontal). */
    public static void a(RecyclerView recyclerView, int orientation) {
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, orientation);
    }

    /** True when the colour is dark, so white reads better on it than black. */
    public static boolean d(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /** LUT step index of the colour's red component. */
    public static int c(LutImage lut, int color) {
        return Color.red(color) / lut.colorStep;
    }

    /** LUT step index of the colour's green component. */
    public static int b(LutImage lut, int color) {
        return Color.green(color) / lut.colorStep;
    }

    /** LUT step index of the colour's blue component. */
    public static int a(LutImage lut, int color) {
        return Color.blue(color) / lut.colorStep;
    }
}
