/*
 * Lists scanned status files in a three-column grid and shows a shimmer placeholder while a
 * StatusScanTask runs. The first scan, started in onCreateView, reports to PhotoLoadCallback,
 * which creates the adapter and stops the shimmer. Each later resume starts a new scan whose
 * callback refills the existing adapter's list in place, with the grid hidden behind the shimmer
 * while it runs. onDestroyView cancels the current scan and drops the view references.
 */
package app.editor.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetec.statusmaker.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.filter.adapter.PhotoAdapter;
import app.norvonix.StatusScanTask;

import image.callbacks.ListCallback;

import java.util.ArrayList;

public class PhotoFragment extends Fragment {
    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    public StatusScanTask loadTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerView.LayoutManager glm;
        View displayFragmentView = inflater.inflate(R.layout.fragment_photo, container, false);

        recyclerView = displayFragmentView.findViewById(R.id.recycler_view);
        shimmerLayout = displayFragmentView.findViewById(R.id.shimmer);
        // The shimmer runs from here until a load callback stops it.
        shimmerLayout.startShimmer();

        glm = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(glm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        // PhotoLoadCallback keeps this fragment and sets its adapter when results arrive, so
        // adapter stays null until the first scan delivers.
        loadTask = new StatusScanTask(displayFragmentView.getContext(), 0, new PhotoLoadCallback(this));
        loadTask.execute();

        return displayFragmentView;

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        if (loadTask != null) {
            // Cancelling stops a scan whose result callback would otherwise touch views of the
            // destroyed layout.
            loadTask.cancel(true);
            loadTask = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (shimmerLayout != null) {
            shimmerLayout = null;
        }


    }

    @Override
    public void onResume()
    {
        super.onResume();
        // scan the statuses again to refresh the list; a view recreated with its own scan still
        // running waits for that scan, which fills the new list
        if (adapter != null && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            try {
                loadTask = new StatusScanTask(getContext(), 0, new ListCallback() {
                    @Override
                    public void onListLoaded(ArrayList<String> paths) {
                        // Refills the adapter's own list when it has one, so the adapter keeps the
                        // same object; a null list is replaced with the fresh one.
                        if (adapter.paths != null) {
                            adapter.paths.clear();
                            adapter.paths.addAll(paths);
                        } else {
                            adapter.paths = paths;
                        }
                        adapter.notifyDataSetChanged();
                        shimmerLayout.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        recyclerView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadStarted() {
                        // INVISIBLE keeps the grid's space, so the layout does not jump while the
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
