package app.image.loader;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The image loader's entry points, in the style of Glide's generated API: every request manager Glide builds
 * is an AppRequestManager (see GeneratedAppGlideModuleImpl).
 */
public final class GlideApp {

    private GlideApp() {}

    /** Request manager bound to the activity's lifecycle. */
    public static AppRequestManager with(FragmentActivity activity) {
        // The cast holds only while the registered module builds AppRequestManager; otherwise it
        // throws ClassCastException.
        return (AppRequestManager) Glide.with(activity);
    }

    /** Request manager bound to the fragment's lifecycle. */
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    /** Request manager for a context (the application's one off the main thread). */
    public static AppRequestManager with(Context context) {
        // Off the main thread Glide returns the application-wide manager, which is tied to no
        // screen.
        return (AppRequestManager) Glide.with(context);
    }
}
