/*
 * Receives the small video frame Glide loads for the filter bar and turns it into filter
 * thumbnails. onResourceReady starts a CollageBuildTask on the frame and stores the task on the
 * fragment so the fragment can cancel it. The task's start callback shows the loading overlay. Its
 * result callback stores the thumbnails on the fragment, installs a FilterAdapter whose selection
 * callback applies filters to the player, hides the overlay and animates the filter bar in.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.filter.adapter.FilterAdapter;
import app.editor.core.helpers.BitmapGlFilter;
import app.norvonix.AssetBitmapTask;
import app.norvonix.CollageBuildTask;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.epf.filter.GlFilter;

import java.util.ArrayList;

public class ThumbnailTarget extends CustomTarget {
    public final VideoFxFragment fragment;
    /**
     * Holds the filter name list passed in by the fragment, which is given to FilterAdapter
     * alongside the bitmaps.
     */
    public final ArrayList thumbnails;
    public final View thumbnailView;

    public ThumbnailTarget(VideoFxFragment fragment, ArrayList<String> filters, View view) {
        this.fragment = fragment;
        thumbnails = filters;
        thumbnailView = view;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object bitmap, Transition transition) {
        fragment.thumbnailTask = new CollageBuildTask(fragment.getContext(), (Bitmap) bitmap,
                fragment.sessionManager,
                () -> {
                    fragment.loadingAnimation.playAnimation();
                    fragment.lottieContainer.setVisibility(View.VISIBLE);
                },
                filteredCollage -> {
                    fragment.thumbnails = filteredCollage;
                    FilterAdapter filterAdapter = new FilterAdapter(filteredCollage, thumbnails, index -> {
                        fragment.filterIndex = index;
                        fragment.noFilterApplied = false;
                        // Index 0 clears the preview with a plain GlFilter and leaves
                        // filteredBitmap as it was; any other index loads that filter's bitmap in
                        // a task.
                        if (index == 0) {
                            fragment.playerView.setGlFilter(new GlFilter());
                        } else {
                            fragment.filterTask = new AssetBitmapTask(thumbnailView.getContext(), index, fragment.sessionManager, () -> {
                                fragment.loadingAnimation.playAnimation();
                                fragment.lottieContainer.setVisibility(View.VISIBLE);
                            }, (outputBitmap, errorFlag) -> {
                                fragment.playerView.setGlFilter(new BitmapGlFilter(outputBitmap));
                                // Keeps a separate copy of the filter bitmap for a later export,
                                // apart from the one handed to the preview filter.
                                fragment.filteredBitmap = outputBitmap.copy(outputBitmap.getConfig(), false);
                                fragment.lottieContainer.setVisibility(View.GONE);
                                fragment.loadingAnimation.cancelAnimation();
                            });
                            fragment.filterTask.execute();
                        }
                    });
                    fragment.filterList.setAdapter(filterAdapter);
                    fragment.lottieContainer.setVisibility(View.GONE);
                    fragment.loadingAnimation.cancelAnimation();
                    fragment.showFilterBarAnimation();
                });
        fragment.thumbnailTask.execute();
    }
}
