/*
 * Scans a fixed `.Statuses` folder on external storage in the background. It returns the paths of
 * files whose names end in suffixes stored as string resources. Files are sorted by modification
 * time before filtering, and the filter keeps that order. onPreExecute and onPostExecute both call
 * the one listener without a null check, so it must be set.
 */
package app.norvonix;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.minetec.statusmaker.R;

import image.callbacks.ListCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/** Enumerate WhatsApp's `.Statuses` folder and return the matching paths, newest first.
 *  `mediaType` = 0 → images (jpg/png/gif), anything else → videos (mp4). The Context is
 *  held through a WeakReference; without it the task returns null. */
public class StatusScanTask extends AsyncTask<Void, Void, ArrayList<String>> {

    public WeakReference<Context> contextRef;
    public ListCallback listener;
    public int mediaType;
    /**
     * Working list filled by doInBackground and returned as the result.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public StatusScanTask(Context context, int mediaType, ListCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public ArrayList<String> doInBackground(Void... voids) {
        Context context = contextRef.get();

        if (context != null) {
            String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
            File statusDir = new File(statusPath);
            // listFiles returns null when the folder is missing or unreadable. requireNonNull then
            // throws into the catch, and the empty list is still returned and delivered.
            File[] statusList = statusDir.listFiles();
            try {
                if (mediaType == 0) {
                    // Compares file2 with file1 to sort in descending order. Example: times 100
                    // and 200 compare as (200, 100), which is positive, so the newer file comes
                    // first.
                    Arrays.sort(Objects.requireNonNull(statusList), (file1, file2) -> {
                        long k = file2.lastModified();
                        long l = file1.lastModified();
                        return Long.compare(k, l);
                    });
                    // Clearing keeps the list to this scan's results only.
                    if (paths.size() > 0) {
                        paths.clear();
                    }
                    for (File file : statusList) {
                        // endsWith is a case-sensitive match against the resource strings.
                        if (file.getName().endsWith(context.getString(R.string.JPG))
                                || file.getName().endsWith(context.getString(R.string.PNG))
                                || file.getName().endsWith(context.getString(R.string.GIF))) {
                            paths.add(file.getAbsolutePath());
                        }
                    }
                } else {
                    Arrays.sort(Objects.requireNonNull(statusList), (file1, file2) -> {
                        long k = file2.lastModified();
                        long l = file1.lastModified();
                        return Long.compare(k, l);
                    });
                    if (paths.size() > 0) {
                        paths.clear();
                    }
                    for (File file : statusList) {
                        if (file.getName().endsWith(context.getString(R.string.MP4))) {
                            paths.add(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            return paths;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
    }

    @Override
    public void onPostExecute(ArrayList<String> strings) {
        super.onPostExecute(strings);
        // Null only when the Context was collected; an empty list is still passed on.
        if (strings != null) {
            listener.onListLoaded(strings);
        }
    }
}
