/*
 * Binds video paths to thumbnails that Glide decodes as bitmaps, centre-cropped with rounded
 * corners and a cross-fade. Each tap goes through a DebouncedClickListener wrapping a
 * SaveVideoListener. storageDir is the shared target that SaveVideoListener copies into.
 * animateBounce scales the icon view up and lets PlayButtonListener fade it in and restore the
 * play icon afterwards.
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

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Assigned when a holder is created, so it is set before any bound item can be clicked.
     */
    public File storageDir;
    public ArrayList<String> paths;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView heart;

        public VideoViewHolder(View view, SaveVideoListener listener) {
            super(view);

            image = view.findViewById(R.id.main_video);
            // The heart view is the same view that SaveVideoListener and PlayButtonListener switch
            // between the heart and the play icon.
            heart = view.findViewById(R.id.video_heart);
        }
    }

    public VideoAdapter(ArrayList<String> paths) {
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        // The same directory string as in PhotoAdapter, so saved photos and videos end up side by
        // side.
        storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/");
        return new VideoViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // Glide loads this path as a bitmap, so what appears is a still frame rather than
        // playback.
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

        // A new listener on each bind keeps the path and holder in step with what the recycled
        // view now shows.
        viewHolder.image.setOnClickListener(new DebouncedClickListener(new SaveVideoListener(this,
                path, viewHolder), 300));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Scales the view up, then lets {@link PlayButtonListener} fade it in and restore the play icon.
     */
    public static void animateBounce(VideoAdapter adapter, ImageView view) {
        // The same scale-up as PhotoAdapter's bounce; only the follow-up listener differs.
        final ViewAnimator animator = new ViewAnimator(AnimationType.SCALEXY, 200, 4, 0.4f, 1);
        animator.start(view);
        animator.listener = new PlayButtonListener(adapter, view);
    }
}
