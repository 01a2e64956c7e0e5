/*
 * Shows thumbnails for a list of file paths. Glide loads each path as a bitmap, centre-crops it,
 * rounds its corners and cross-fades it in. A tap opens FullScreenGalleryView with the path as an
 * extra. Paths ending in the MP4 string resource also show a play icon over the thumbnail.
 */
package app.filter.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.GlideApp;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.FullScreenGalleryView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.image.loader.AppRequestBuilder;

import java.util.ArrayList;
import java.util.Objects;

public class GalleryAdapter extends RecyclerView.Adapter {

    public ArrayList<String> paths;

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView playButton;

        public GalleryViewHolder(View view) {
            super(view);

            // Both views come from gallery_item, so that layout must contain these two ids.
            image = view.findViewById(R.id.main_gallery);
            playButton = view.findViewById(R.id.play_btn_saved);
        }
    }

    public GalleryAdapter(ArrayList<String> paths) {
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;

        // The play icon is hidden on every bind because holders are recycled. Otherwise a holder
        // that last showed a video would keep its icon over a still image.
        viewHolder.playButton.setVisibility(View.GONE);

        String path = paths.get(position);

        AppRequestBuilder<Bitmap> builder = GlideApp.with(viewHolder.itemView.getContext())
                .asBitmap();
        builder.loadString(path);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap. The radius is the ws_img_padding dimension in pixels, truncated to an int.
        AppRequestBuilder<Bitmap> transformed = builder.applyTransforms(new Transformation[]{
                new CenterCrop(),
                new RoundedCorners((int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.ws_img_padding))});

        BitmapTransitionOptions options = new BitmapTransitionOptions();
        // The cross-fade lasts 300 milliseconds.
        options.crossFade(300);

        transformed.setTransitionOptions(options);
        transformed.into(viewHolder.image);

        viewHolder.image.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), FullScreenGalleryView.class);
            // The extra key is read from the path string resource, so the receiving activity must
            // look it up under the same resource.
            intent.putExtra(v.getContext().getString(R.string.path), path);
            v.getContext().startActivity(intent);
        });

        // Videos get a play icon on top of their thumbnail
        if (paths != null && Objects.requireNonNull(path).endsWith(viewHolder.itemView.getContext().getString(R.string.MP4)))
            viewHolder.playButton.setVisibility(View.VISIBLE);
    }

    /**
     * The count follows the paths list directly. Changes to that list need a matching adapter
     * notification before the next layout.
     */
    @Override
    public int getItemCount() {
        return paths.size();
    }
}
