/*
 * Handles the two click kinds for one photo item. A double click makes sure the save directory
 * exists, bounces the heart, copies the photo into that directory and shows a saved or error
 * toast. A single click opens FullScreenImageView with the whole path list and this item's index.
 */
package app.filter.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.FullScreenImageView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import image.callbacks.ItemActionListener;

public class SavePhotoListener implements ItemActionListener {

    public final PhotoAdapter adapter;
    public final int position;
    public final PhotoAdapter.PhotoViewHolder holder;
    public final String path;

    public SavePhotoListener(PhotoAdapter adapter, int position, PhotoAdapter.PhotoViewHolder holder, String path) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onDoubleClick(View view) {
        try {
            // If the directory is missing and mkdirs fails, the method returns silently, with no
            // animation and no toast.
            if (!adapter.storageDir.exists()) if (!adapter.storageDir.mkdirs()) return;
            PhotoAdapter.animateBounce(adapter, holder.heart);
            // The animation starts before the copy, so it still plays even when the copy throws
            // and the error toast follows.
            FileUtils.copyToDirectory(new File(path), adapter.storageDir);
            Toast.makeText(view.getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSingleClick(View view) {
        Intent intent = new Intent(view.getContext(), FullScreenImageView.class);
        // The adapter's own list is handed over, so the index below selects the tapped photo
        // within it.
        intent.putStringArrayListExtra(view.getContext().getString(R.string.imgArray), adapter.paths);
        // This is the position captured at bind time.
        intent.putExtra(view.getContext().getString(R.string.pos), position);
        view.getContext().startActivity(intent);
    }
}
