/*
 * Shows video entries in a three-column grid, with a shimmer placeholder while a StatusScanTask
 * loads them. onCreateView starts a scan whose callback is a PanelListListener wrapping this
 * fragment. onResume, once an adapter exists, starts a fresh scan: its callback shows the shimmer
 * when loading starts and, when paths arrive, refills the adapter, hides the shimmer and shows the
 * grid. onDestroyView cancels the running task and drops the shimmer reference.
 */
package app.editor.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.statusmaker.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.filter.adapter.VideoAdapter;
import app.norvonix.StatusScanTask;
import image.callbacks.ListCallback;

import java.util.ArrayList;

/**
 * {@link Fragment} Containing Video Item {@link RecyclerView}
 */
public class VideoFragment extends Fragment {


    public RecyclerView recyclerView;
    /**
     * Never assigned in this class; onResume rescans only when it is non-null.
     */
    public VideoAdapter adapter;
    public StatusScanTask loadTask;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_video);
        shimmerLayout = view.findViewById(R.id.shimmer);
        // The shimmer starts before the scan is launched.
        shimmerLayout.startShimmer();

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // The same argument 1 is passed to the scan in onResume as well.
        loadTask = new StatusScanTask(view.getContext(), 1, new PanelListListener(this));
        loadTask.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers views destroyed with no task running. cancel(true) asks the
        // running task to stop, and the field is cleared so no stale task is kept.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (shimmerLayout != null) {
            shimmerLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            try {
                loadTask = new StatusScanTask(getContext(), 1, new ListCallback() {
                    @Override
                    public void onListLoaded(ArrayList<String> paths) {
                        // An existing list is refilled in place so the adapter keeps the same list
                        // object; otherwise the loaded list is adopted as is.
                        if (adapter.paths != null) {
                            adapter.paths.clear();
                            adapter.paths.addAll(paths);
                        } else {
                            adapter.paths = paths;
                        }
                        adapter.notifyDataSetChanged();
                        // The shimmer is hidden and stopped before the filled grid is shown.
                        shimmerLayout.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadStarted() {
                        // INVISIBLE rather than GONE keeps the grid's layout space while the
                        // shimmer shows.
                        recyclerView.setVisibility(View.INVISIBLE);
                        shimmerLayout.startShimmer();
                        shimmerLayout.setVisibility(View.VISIBLE);
                    }
                });
                loadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
