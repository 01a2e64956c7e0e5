/*
 * Shows saved media files from a fixed external-storage folder as a three-column grid, newest
 * first. onCreateView builds the grid and an adapter over the paths list that loadGalleryFiles
 * fills. onResume and the visibility hint refill that same list in place and notify the adapter,
 * so a refresh shows only if the adapter reads from that list instance.
 */
package app.editor.filter;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.adapter.GalleryAdapter;

import com.minetec.statusmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class GalleryFragment extends Fragment {
    public RecyclerView recyclerView;
    public GalleryAdapter adapter;
    public ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        RecyclerView.LayoutManager glm;

        View photoChoicesView = inflater.inflate(R.layout.fragment_gallery, container, false);

        recyclerView = photoChoicesView.findViewById(R.id.recycler_view_gal);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        glm = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(glm);

        adapter = new GalleryAdapter(loadGalleryFiles());

        recyclerView.setAdapter(adapter);

        return photoChoicesView;
    }

    public final ArrayList<String> loadGalleryFiles() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Master/";
        File folder = new File(path);
        File[] files = folder.listFiles();
        try {
            // Sorts by last-modified time, newest first. If the folder is missing or unreadable,
            // listFiles gives null, requireNonNull throws, and the catch leaves paths as it was.
            Arrays.sort(Objects.requireNonNull(files), (lhs, rhs) -> Long.compare(rhs.lastModified(), lhs.lastModified()));
            if (paths.size() > 0) {
                paths.clear();
            }
            for (File file : files) {
                // Keeps only names ending in one of the four extension strings from resources;
                // every other file in the folder is skipped.
                if (file.getName().endsWith(getString(R.string.JPG)) || file.getName().endsWith(getString(R.string.PNG)) || file.getName().endsWith(getString(R.string.GIF)) || file.getName().endsWith(getString(R.string.MP4))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the field itself, so the adapter built in onCreateView and the later refreshes
        // share one list.
        return paths;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (recyclerView != null) {
            // Detaching the adapter lets the destroyed view hierarchy go while the fragment and
            // its adapter stay for the next onCreateView.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // reload the saved files and refresh the list
        if (adapter != null) {
            try {
                // Clearing here covers a failed load: if loadGalleryFiles throws before its own
                // clear, the grid ends empty rather than stale.
                paths.clear();
                loadGalleryFiles();
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once a view has been created, since adapter stays null until onCreateView.
        if (isVisibleToUser && adapter != null) {
            // reload the saved files and refresh the list
            try {
                paths.clear();
                loadGalleryFiles();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
