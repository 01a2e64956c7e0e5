package app.util;

import androidx.fragment.app.Fragment;

import com.minetec.statusmaker.activity.EditVideo;

import java.util.ArrayList;

/** String helpers for the filter labels, the GIF download URL and the ffmpeg arguments. */
public class FileNameSanitizer {

    /** Adds the three strings in the order a, b, c. */
    public static void addStrings(Fragment fragment, int a, ArrayList<String> list, int b, int c) {
        list.add(fragment.getString(a));
        list.add(fragment.getString(b));
        list.add(fragment.getString(c));
    }

    /**
     * Plain concatenation with no separators added, so host and id must carry their own.
     */
    public static String buildUrl(String host, String id, String file) {
        return host + id + file;
    }

    /**
     * The "-t" value in whole seconds. {@code videoDuration} already holds the duration divided
     * by 1000, taken on the UI thread before the export task started.
     */
    public static String toDurationArg(EditVideo video, long divisor, StringBuilder builder, String prefix) {
        // The result is the prefix followed by the stored value. For example, "-t " and 15 give
        // "-t 15".
        return builder.append(prefix).append(video.videoDuration).toString();
    }

    /**
     * Floats append in Java's form, so 720 becomes "720.0".
     */
    public static StringBuilder buildScaleFilter(String a, float width, String b, float height, String c) {
        return new StringBuilder(a).append(width).append(b).append(height).append(c);
    }

    public static void buildOverlay(StringBuilder builder, int x, String a, int y, String b) {
        builder.append(x).append(a).append(y).append(b);
    }

    public static void appendItem(ArrayList<?> list, int index, StringBuilder builder, String suffix) {
        // list.get throws when index is outside the list.
        builder.append(list.get(index)).append(suffix);
    }

    public static String finishWithItem(ArrayList<Integer> list, int index, StringBuilder builder) {
        // An Integer appends in decimal form, and a null element appends "null".
        return builder.append(list.get(index)).toString();
    }
}
