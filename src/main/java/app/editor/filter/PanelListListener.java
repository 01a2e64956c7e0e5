/*
 * Fills a VideoFragment's list once loading ends: it wraps the strings in a VideoAdapter, attaches
 * the adapter and hides the shimmer placeholder.
 */
package app.editor.filter;

import android.view.View;

import app.filter.adapter.VideoAdapter;
import image.callbacks.ListCallback;

import java.util.ArrayList;

public class PanelListListener implements ListCallback {
	public final VideoFragment panel;

	public PanelListListener(VideoFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onListLoaded(ArrayList<String> list) {
		// Writes the panel's fields directly, so its recyclerView and shimmerLayout must already
		// exist.
		panel.adapter = new VideoAdapter(list);
		panel.recyclerView.setAdapter(panel.adapter);
		panel.shimmerLayout.setVisibility(View.GONE);
		panel.shimmerLayout.stopShimmer();
	}

	@Override
	public void onLoadStarted() {
	}
}
