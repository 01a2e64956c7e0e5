/*
 * Receives the downscaled bitmap from Glide and turns it into filter thumbnails with a
 * CollageBuildTask. It then finishes the FilterFragment setup that thumbnails from the arguments
 * would otherwise cover, working on the fragment's public fields directly: it stores the task in
 * loadTask, replaces thumbnails with the result, installs the adapter and wires up the seek bar
 * and bottom bar. The pick handler it builds follows the same logic as the fragment's own.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.norvonix.AssetFilterTask;
import app.norvonix.CollageBuildTask;
import app.filter.adapter.FilterAdapter;

import java.util.ArrayList;

public class FilterImageTarget extends CustomTarget {

    public final FilterFragment fragment;
    /**
     * Raw list that FilterFragment fills with filter names, not bitmaps; it goes to FilterAdapter
     * as the names.
     */
    public final ArrayList thumbnails;
    public final View container;

    public FilterImageTarget(FilterFragment fragment, ArrayList thumbnails, View container) {
        this.fragment = fragment;
        this.thumbnails = thumbnails;
        this.container = container;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, Transition transition) {

        //generate the thumbnail preview images
        this.fragment.loadTask = new CollageBuildTask(this.fragment.getContext(), (Bitmap) resource,
                this.fragment.filterEngine, () -> {

            this.fragment.loadingView.playAnimation();
            this.fragment.loadingContainer.setVisibility(View.VISIBLE);

        }, tn -> {

            // Keeping the built thumbnails on the fragment is what lets applyFilter pass them to
            // onSave.
            this.fragment.thumbnails = tn;

            FilterAdapter filterAdapter = new FilterAdapter(tn, thumbnails, index -> {

                this.fragment.filterIndex = index;
                // A task still running for an earlier pick must not show its overlay over this one.
                if (this.fragment.filterTask != null) {
                    this.fragment.filterTask.cancel(true);
                }

                // Index 0 is the unfiltered entry, so the overlay and the loading view are just
                // hidden instead of running a filter task.
                if (index == 0) {
                    this.fragment.filterImage.setVisibility(View.INVISIBLE);
                    this.fragment.loadingContainer.setVisibility(View.GONE);
                    this.fragment.loadingView.cancelAnimation();
                } else {
                    this.fragment.filterTask = new AssetFilterTask(container.getContext(), this.fragment.sourceBitmap, index,
                            this.fragment.filterEngine, () -> {

                        this.fragment.loadingView.playAnimation();
                        this.fragment.loadingContainer.setVisibility(View.VISIBLE);

                    }, (bitmap, value) -> {

                        this.fragment.filterImage.setVisibility(View.VISIBLE);
                        this.fragment.filterImage.setImageBitmap(bitmap);
                        // The overlay is made visible before setProgress, so a progress change
                        // lets FilterFragment.onProgressChanged reset strength to 100.
                        this.fragment.seekBar.setProgress(255);
                        this.fragment.loadingContainer.setVisibility(View.GONE);
                        this.fragment.loadingView.cancelAnimation();

                    });

                    this.fragment.filterTask.execute();
                }
            });

            this.fragment.filterList.setAdapter(filterAdapter);

            this.fragment.sourceImage.setImageBitmap(this.fragment.sourceBitmap);
            this.fragment.seekBar.setMax(255);
            // Progress is set before the fragment becomes the listener, while the overlay is still
            // invisible, so strength is left as it was.
            this.fragment.seekBar.setProgress(255);
            this.fragment.seekBar.setOnSeekBarChangeListener(this.fragment);

            this.fragment.loadingContainer.setVisibility(View.GONE);
            this.fragment.loadingView.cancelAnimation();
            this.fragment.showBottomBar();
        });

        // loadTask is assigned before execute so that onDestroyView can cancel the running build.
        this.fragment.loadTask.execute();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        //nothing to do here
    }

}
