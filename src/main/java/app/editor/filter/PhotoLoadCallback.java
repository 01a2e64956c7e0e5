/*
 * Handles the first status scan for PhotoFragment. Once paths arrive it builds a PhotoAdapter,
 * attaches it to the grid and stops the shimmer, and it does nothing when loading starts. Setting
 * fragment.adapter here is what lets later resumes refresh in place.
 */
package app.editor.filter;

import android.view.View;

import app.filter.adapter.PhotoAdapter;

import image.callbacks.ListCallback;

import java.util.ArrayList;

public class PhotoLoadCallback implements ListCallback{

    public final PhotoFragment fragment;

    @Override
    public void onListLoaded(ArrayList<String> paths) {
        fragment.adapter = new PhotoAdapter(paths);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.shimmerLayout.setVisibility(View.GONE);
        fragment.shimmerLayout.stopShimmer();
    }

    @Override
    public void onLoadStarted() {
        // nothing to do before loading starts
    }

    public PhotoLoadCallback(PhotoFragment f) {
        this.fragment = f;
    }

}
