/*
 * Binds image paths to thumbnails in the same way as the gallery list. Each tap goes through a
 * DebouncedClickListener wrapping a SavePhotoListener, which saves the file on a double click and
 * opens a full-screen view on a single click. storageDir is shared state that SavePhotoListener
 * reads when it copies a file. animateBounce starts the heart's scale-up and hands the follow-up
 * fades to AnimationChainListener.
 */
package app.filter.adapter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.GlideApp;

import com.minetec.statusmaker.R;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.image.loader.AppRequestBuilder;
import app.image.loader.DebouncedClickListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Set in onCreateViewHolder, so it is non-null by the time any bound item can be clicked.
     */
    public File storageDir;
    public ArrayList<String> paths;

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView heart;

        /**
         * Only the two image views are looked up here; the listener argument is not stored.
         */
        public PhotoViewHolder(View view, SavePhotoListener listener) {
            super(view);

            image = view.findViewById(R.id.main_image);
            heart = view.findViewById(R.id.heart);
        }
    }

    public PhotoAdapter(ArrayList<String> paths) {
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        // The directory is rebuilt from the external storage root each time a holder is created.
        // The value is the same every time, so later holders simply overwrite it.
        storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
        return new PhotoViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

        final String path = paths.get(position);

        AppRequestBuilder<Bitmap> builder = GlideApp.with(viewHolder.itemView.getContext()).asBitmap();
        builder.loadString(path);
        AppRequestBuilder<Bitmap> transformed = builder.applyTransforms(new Transformation[]{
                new CenterCrop(),
                new RoundedCorners((int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.ws_img_padding))});
        BitmapTransitionOptions options = new BitmapTransitionOptions();
        options.crossFade(300);
        transformed.setTransitionOptions(options);
        transformed.into(viewHolder.image);

        // A fresh listener is built on every bind with this bind's position, holder and path. A
        // recycled holder therefore never acts on an older item.
        viewHolder.image.setOnClickListener(new DebouncedClickListener(new SavePhotoListener(this,
                position, viewHolder, path), 300));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Scales the view up and chains the fade animations of {@link AnimationChainListener}.
     */
    public static void animateBounce(PhotoAdapter adapter, View view) {
        // A scale animation on both axes. The listener that chains the fades is attached once
        // start has been called.
        final ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 200, 4, 0.4f, 1);
        animator.start(view);
        animator.listener = new AnimationChainListener(adapter, view);
    }
}
