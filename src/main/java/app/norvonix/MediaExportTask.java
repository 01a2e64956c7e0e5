package app.norvonix;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import app.image.loader.GlideApp;

import com.minetec.statusmaker.R;

import app.image.loader.AppRequestBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import image.callbacks.TaskController;
import image.callbacks.UriCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;

/** Fetches [sourcePath] through the image loader and copies it to `<directory>/<fileName>`
 *  with the GIF extension appended (the app's files dir when no directory is given), then
 *  hands the file's Uri to the [listener]; without a listener a toast is shown. A file that
 *  already exists under that name is returned as it is. */
public class MediaExportTask extends AsyncTask<Void, Void, Uri> {

    public WeakReference<Context> contextRef;
    public String sourcePath;
    public String fileName;
    public String directory;
    public UriCallback listener;
    public TaskController progress;

    public MediaExportTask(Context context, String sourcePath, String fileName, String directory, UriCallback listener, TaskController progress) {
        this.contextRef = new WeakReference<>(context);
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.directory = directory;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public Uri doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context != null) {
            try {
                return exportToUri(context, sourcePath, fileName, directory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        // No super call; progress must be non-null or execute() throws.
        progress.hideChoices();
    }

    @Override
    public void onPostExecute(Uri path) {
        Context context = contextRef.get();
        if (context != null) {
            try {
                if (listener != null) {
                    listener.onUriPicked(path);
                } else {
                    if (path == null) {
                        // A failed export shows the same error string whatever the SDK level.
                        if (Build.VERSION.SDK_INT < 23) {
                            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.saved), Toast.LENGTH_SHORT).show();
                    }
                }
                // Only reached when the context is still alive; otherwise the progress indicator
                // stays shown.
                progress.showChoices();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final Uri exportToUri(Context context, String sourcePath, String fileName, String directory) throws Exception {
        String shareName = fileName + context.getString(R.string.GIF);

        String local = directory;
        // A null directory falls back to the app's private files dir.
        if (local == null) {
            local = context.getFilesDir().getPath();
        }
        File localFile = new File(local);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        File shareFile = new File(local, shareName);
        // createNewFile returns false when the file already exists, so an earlier export under the
        // same name is reused without copying again. A failed copy removes its file here, the
        // callers remove the file of a failed download.
        if (!shareFile.createNewFile()) {
            return Uri.fromFile(shareFile);
        }
        RequestManager requestManager = GlideApp.with(context);
        AppRequestBuilder<File> request = (AppRequestBuilder<File>) requestManager.downloadOnly();
        request.load(sourcePath);
        RequestListener copyListener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                File file = (File) resource;
                try (FileInputStream inStream = new FileInputStream(file); FileOutputStream outStream = new FileOutputStream(shareFile)) {

                    FileChannel inChannel = inStream.getChannel();
                    FileChannel outChannel = outStream.getChannel();
                    // Copies the whole downloaded file into shareFile through the channels; an
                    // IOException removes the empty or partial shareFile.
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                } catch (IOException e) {
                    e.printStackTrace();
                    shareFile.delete();
                }
                // Returning false lets the request continue to the target, so futureTarget.get()
                // still completes.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                // Failure is not handled here; the exception surfaces from futureTarget.get() and
                // doInBackground returns null.
                return false;
            }
        };
        request.listener(copyListener);
        RequestBuilder builder = request.dontTransform();
        FutureTarget futureTarget = builder.submit();
        // Starts the request with the future as its target; the copy runs inside the listener
        // above.
        // Blocks until the request has finished
        futureTarget.get();
        // Reached only after get() returns, so the copy listener has already run; a failed copy
        // has removed the file and gives null.
        return shareFile.exists() ? Uri.fromFile(shareFile) : null;
    }
}
