/*
 * Turns one loaded bitmap into three background choices for the TrimAndChooseBgVideo screen: a
 * solid colour, a two-colour gradient and a blurred copy. Control passes through nested callbacks.
 * onResourceReady starts a CacheImageTask, whose result starts a second Glide request carrying a
 * BitmapPalette listener. The palette's colours start a BlurTask, whose result fills the pager and
 * tabs. Every result is written into public fields of the activity, so each step depends on fields
 * set by the one before it.
 */
package app.callback;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.image.loader.GlideApp;

import com.minetec.statusmaker.R;
import com.minetec.statusmaker.activity.TrimAndChooseBgVideo;

import app.norvonix.BlurTask;
import app.norvonix.CacheImageTask;
import app.filter.adapter.BackgroundAdapter;
import app.palette.BitmapPalette;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Objects;

public class BackgroundPaletteTarget extends CustomTarget {

    /**
     * Activity that receives every result; its bgBitmaps, pager, tabs and seek bar are changed
     * from inside the callbacks.
     */
    public final TrimAndChooseBgVideo video;
    public final String path;

    public BackgroundPaletteTarget(TrimAndChooseBgVideo video, String path) {
        this.video = video;
        this.path = path;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast holds only for bitmap loads; any other resource type throws ClassCastException.
        final Bitmap bitmap = (Bitmap) resource;
        // Everything after this runs inside the cache callback, which uses croppedBitmap for sizes
        // and as blur input; the third callback argument is not read.
        video.cacheTask = new CacheImageTask(video, bitmap, path, NoOpCacheTaskListener.INSTANCE,
                (successBitmap, croppedBitmap, lottieVisibility) -> {
                    try {
                        // Reloads the already decoded bitmap with disk caching off and the memory
                        // cache skipped; this request exists to carry the palette listener.
                        RequestBuilder requestBuilder =
                                GlideApp.with(video).asBitmap()
                                        .load(bitmap)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true);
                        BitmapPalette bitmapPalette = BitmapPalette.from(bitmap);
                        // Builds the solid colour, gradient and blurred backgrounds from the palette
                        bitmapPalette.setListener(colors -> {
                            if (colors != null) {
                                // Falls back to black when no vibrant swatch is found; the
                                // gradient's light end falls back to white.
                                int color = colors.getVibrantColor(Color.BLACK);
                                video.thumbnailBitmap =
                                        TrimAndChooseBgVideo.createBackgroundBitmap(video, true, color, null,
                                                croppedBitmap.getWidth(), croppedBitmap.getHeight());
                                // BOTTOM_TOP puts the vibrant colour at the bottom and the light
                                // vibrant colour at the top.
                                GradientDrawable gradientDrawable =
                                        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new
                                                int[]{color, colors.getLightVibrantColor(Color.WHITE)});
                                video.backgroundBitmap =
                                        TrimAndChooseBgVideo.createBackgroundBitmap(video, false, 0, gradientDrawable,
                                                croppedBitmap.getWidth(), croppedBitmap.getHeight());
                                // Empty ARGB_8888 bitmap of the cropped size, handed to BlurTask
                                // alongside croppedBitmap.
                                Bitmap blurBitmap =
                                        Bitmap.createBitmap(croppedBitmap.getWidth(),
                                                croppedBitmap.getHeight(),
                                                Bitmap.Config.ARGB_8888);
                                video.blurTask = new BlurTask(video, croppedBitmap, blurBitmap, NoOpBlurTaskListener.INSTANCE,
                                        (finalBlurBitmap, defaultCopyBitmapRadius) -> {
                                            // The add order fixes the page order: 0 colour, 1
                                            // gradient, 2 blur, matching the tab labels set below;
                                            // the list is appended to, not cleared.
                                            video.bgBitmaps.add(video.thumbnailBitmap);
                                            video.bgBitmaps.add(video.backgroundBitmap);
                                            video.bgBitmaps.add(finalBlurBitmap);
                                            video.lottieParent.setVisibility(View.GONE);
                                            video.lottieView.cancelAnimation();
                                            BackgroundAdapter adapter = new BackgroundAdapter(video, video.bgBitmaps);
                                            video.viewPager.setAdapter(adapter);
                                            video.viewPager.setOffscreenPageLimit(3);
                                            video.tabs.setupWithViewPager(video.viewPager);
                                            // requireNonNull throws if setupWithViewPager made
                                            // fewer than three tabs.
                                            Objects.requireNonNull(video.tabs.getTabAt(0))
                                                    .setText(video.getString(R.string.Color));
                                            Objects.requireNonNull(video.tabs.getTabAt(1))
                                                    .setText(video.getString(R.string.Gradient));
                                            Objects.requireNonNull(video.tabs.getTabAt(2))
                                                    .setText(video.getString(R.string.Blur));
                                            TrimAndChooseBgVideo.fadeIn(video, video.topLayout);
                                            TrimAndChooseBgVideo.fadeIn(video, video.tabs);
                                            TrimAndChooseBgVideo.fadeIn(video, video.playerView);
                                            // The cast binds to getDuration() before dividing,
                                            // giving 100 ms ticks: 15,000 ms becomes 150 ticks,
                                            // also stored as endPosition, the tick where
                                            // TrimVideoSeekBarListener loops back, and 15 selected
                                            // seconds.
                                            int seekMax = (int) video.player.getDuration() / 100;
                                            video.seekBar.setMax(seekMax);
                                            video.endPosition = seekMax;
                                            video.trimRange.setTickCount(seekMax);
                                            video.selectedSeconds = (int) video.player.getDuration() / 1000;
                                        });
                                video.blurTask.execute();
                            }
                        });
                        bitmapPalette.enabled = true;
                        requestBuilder.listener(bitmapPalette);
                        // Starts the load; BitmapTargetNoOp drops the bitmap, so the palette
                        // listener is the only consumer.
                        requestBuilder.into(new BitmapTargetNoOp(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // Starts caching; the lambda above runs only once caching hands back its result.
        video.cacheTask.execute();
    }
}
