/*
 * Handles the two click kinds for one video item. A double click ensures the save directory
 * exists, turns the icon view into a heart, bounces it and copies the video, then shows a saved or
 * error toast. A single click opens FullScreenVideoView with just this video's path.
 */
package app.filter.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.FullScreenVideoView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import image.callbacks.ItemActionListener;

public class SaveVideoListener implements ItemActionListener {

    public final VideoAdapter adapter;
    public final String path;
    public final VideoAdapter.VideoViewHolder holder;

    public SaveVideoListener(VideoAdapter adapter, String path, VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onDoubleClick(View view) {
        try {
            // As for photos, a directory that cannot be created ends the method with no feedback.
            if (!adapter.storageDir.exists()) if (!adapter.storageDir.mkdirs()) return;

            File file = new File(path);
            // Padding is cleared and the drawable swapped before the bounce. PlayButtonListener
            // puts the padding and the other drawable back when the bounce ends, so one view
            // serves as both the heart and the play icon.
            holder.heart.setPadding(0, 0, 0, 0);
            holder.heart.setImageResource(2131165432);
            VideoAdapter.animateBounce(adapter, holder.heart);
            // The file copy happens after the animation starts, so a failed copy still plays the
            // animation and shows the error toast.
            FileUtils.copyToDirectory(file, adapter.storageDir);
            Toast.makeText(view.getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSingleClick(View view) {
        Intent intent = new Intent(view.getContext(), FullScreenVideoView.class);
        intent.putExtra(view.getContext().getString(R.string.path), path);
        view.getContext().startActivity(intent);
    }
}
