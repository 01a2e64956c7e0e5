/*
 * Previews image filters over a source bitmap: the plain bitmap sits in sourceImage, and the
 * filtered result is an overlay in filterImage whose alpha the seek bar sets, shown as a 0–100
 * strength. Picking a thumbnail runs an AssetFilterTask through the shared AssetDecoder.
 * Thumbnails missing from the arguments are made by loading a 100x100 center-cropped copy into
 * FilterImageTarget, which builds them and writes this fragment's public fields. Tapping done
 * captures filterParent as a bitmap and reports it, with the index, strength and thumbnails, to
 * the host's SaveListener, then removes the fragment.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.GlideApp;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;

import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.norvonix.AssetFilterTask;
import app.norvonix.CollageBuildTask;
import app.decode.AssetDecoder;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import image.callbacks.SaveListener;
import app.filter.adapter.FilterAdapter;
import app.util.FileNameSanitizer;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;

public class FilterFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public EditorCallback filterListener;
    public RecyclerView filterList;
    public LinearLayout bottomFilter;
    public Bitmap sourceBitmap;
    public ImageView sourceImage, filterImage;
    public TextView progressLabel;
    public FrameLayout filterParent, loadingContainer;
    public SeekBar seekBar;
    public LottieAnimationView loadingView;
    public View backdrop;

    /**
     * filterIndex 0 is the unfiltered entry; strength is a percentage to which the seek bar's
     * 0–255 range is scaled.
     */
    public int filterIndex = 0, strength = 100;
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();
    public SaveListener saveListener;
    /**
     * The running filter and thumbnail tasks are kept here so that a new pick or onDestroyView can
     * cancel them.
     */
    public AssetFilterTask filterTask;
    public CollageBuildTask loadTask;
    public AssetDecoder filterEngine;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        filterListener = (EditorCallback) context;
        // The host must implement both EditorCallback and SaveListener, or one of these casts
        // throws ClassCastException.
        saveListener = (SaveListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fx, container, false);

        if (getArguments() != null) {
            sourceBitmap = getArguments().getParcelable(getString(R.string.sourceBitmap));
            // Defaults 0 and 100 apply when the keys are absent, matching the unfiltered,
            // full-strength state that applyFilter reports.
            filterIndex = getArguments().getInt(getString(R.string.count), 0);
            strength = getArguments().getInt(getString(R.string.strength), 100);
            // If the arguments lack this key, the default empty list makes the thumbnails anew.
            if (getArguments().containsKey(getString(R.string.thumbnails))) {
                thumbnails = getArguments().getParcelableArrayList(getString(R.string.thumbnails));
            }
        }

        seekBar = root.findViewById(R.id.seek_bar);
        bottomFilter = root.findViewById(R.id.bottom_filter);
        TextView doneFilter = root.findViewById(R.id.done_filter);
        // doneFilter is the only view given this fragment as its click listener, so onClick needs
        // no id check.
        doneFilter.setOnClickListener(this);
        filterList = root.findViewById(R.id.filterRecyclerView);
        sourceImage = root.findViewById(R.id.sourceImage);
        filterImage = root.findViewById(R.id.filterImage);
        loadingContainer = root.findViewById(R.id.lottieParent);
        loadingView = root.findViewById(R.id.lottie);
        progressLabel = root.findViewById(R.id.progress_filter);
        filterParent = root.findViewById(R.id.filter_parent);
        backdrop = root.findViewById(R.id.back_drop);

        // Only the source shows until a filter result arrives, and the INVISIBLE overlay also
        // keeps onProgressChanged from acting.
        loadingView.cancelAnimation();
        loadingContainer.setVisibility(View.GONE); //stop showing that animation
        filterImage.setVisibility(View.INVISIBLE);

        ViewAnimator background = new ViewAnimator(AnimationType.ALPHA, 75, 15, 0f, 1f);
        background.start(backdrop); //attach/run the animation

        filterList.setHasFixedSize(true);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(filterList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        //lazily create the shared decoder
        if (AssetDecoder.instance == null) {
            AssetDecoder.instance = new AssetDecoder();
        }
        // Every FilterFragment shares this one static decoder, and init runs again on each view
        // creation.
        filterEngine = AssetDecoder.instance;

        try {
            // A NoSuchAlgorithmException is only printed, and filterEngine is still handed to the
            // tasks below.
            filterEngine.init("YOUR_ASSET_KEY", "YOUR_ASSET_IV");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        ArrayList<String> filterNames = new ArrayList<>();

        // Names are collected in call order starting with R.string.none, so moving these calls
        // changes the order of names given to FilterAdapter.
        FileNameSanitizer.addStrings(this, R.string.none, filterNames, R.string.f1, R.string.f2);
        FileNameSanitizer.addStrings(this, R.string.f3, filterNames, R.string.f4, R.string.c1);
        FileNameSanitizer.addStrings(this, R.string.c2, filterNames, R.string.c3, R.string.c4);
        FileNameSanitizer.addStrings(this, R.string.c5, filterNames, R.string.c6, R.string.c7);
        FileNameSanitizer.addStrings(this, R.string.c8, filterNames, R.string.c9, R.string.c10);
        FileNameSanitizer.addStrings(this, R.string.c11, filterNames, R.string.c12, R.string.c13);
        FileNameSanitizer.addStrings(this, R.string.c14, filterNames, R.string.c15, R.string.c16);
        FileNameSanitizer.addStrings(this, R.string.c17, filterNames, R.string.c18, R.string.c19);
        FileNameSanitizer.addStrings(this, R.string.t1, filterNames, R.string.t2, R.string.t3);
        FileNameSanitizer.addStrings(this, R.string.s1, filterNames, R.string.s2, R.string.s3);
        FileNameSanitizer.addStrings(this, R.string.bw1, filterNames, R.string.bw2, R.string.bw3);
        FileNameSanitizer.addStrings(this, R.string.bw4, filterNames, R.string.bw5, R.string.bw6);
        FileNameSanitizer.addStrings(this, R.string.bw7, filterNames, R.string.bw8, R.string.bw9);

        if (thumbnails.size() > 0) {
            //generate the filter list
            ColorChangeListener filterListener = index -> {

                filterIndex = index;
                // A task still running for an earlier pick must not show its overlay over this one.
                if (filterTask != null) {
                    filterTask.cancel(true);
                }

                if (index == 0) {
                    filterImage.setVisibility(View.INVISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                    loadingView.cancelAnimation();
                } else {
                    filterTask = new AssetFilterTask(root.getContext(), sourceBitmap, index,
                            filterEngine, () -> {

                        loadingView.playAnimation();
                        loadingContainer.setVisibility(View.VISIBLE);

                    }, (bitmap, value) -> {

                        filterImage.setVisibility(View.VISIBLE);
                        filterImage.setImageBitmap(bitmap);
                        // filterImage is made visible before setProgress so that, when the
                        // progress changes, onProgressChanged resets strength to 100 for the new
                        // filter.
                        seekBar.setProgress(255);
                        loadingContainer.setVisibility(View.GONE);
                        loadingView.cancelAnimation();

                    });

                    filterTask.execute();
                }
            };

            FilterAdapter filterAdapter = new FilterAdapter(thumbnails, filterNames, filterListener);

            if (getArguments() != null) {

                // With a saved non-zero index, the adapter, seek bar listener and bottom bar are
                // set up only in the task's result callback, so the list stays empty until the
                // saved filter has been applied again.
                if (filterIndex != 0) {
                    filterTask = new AssetFilterTask(root.getContext(), sourceBitmap, filterIndex,
                            filterEngine, () -> {

                        loadingView.playAnimation();
                        loadingContainer.setVisibility(View.VISIBLE);

                    }, (bitmap, value) -> {

                        filterImage.setVisibility(View.VISIBLE);
                        sourceImage.setImageBitmap(sourceBitmap);
                        filterImage.setImageBitmap(bitmap);
                        seekBar.setMax(255);
                        // The listener is set before setProgress so the saved strength flows back
                        // through onProgressChanged: strength 40 gives round(102.0) = 102 alpha,
                        // and 102 / 2.55 rounds back to 40 for the label.
                        seekBar.setOnSeekBarChangeListener(this);
                        seekBar.setProgress((int) Math.round(strength * 2.55));
                        filterList.setAdapter(filterAdapter);
                        filterList.scrollToPosition(filterIndex);
                        loadingContainer.setVisibility(View.GONE);
                        loadingView.cancelAnimation();
                        showBottomBar();
                    });

                    filterTask.execute();

                } else {
                    filterList.setAdapter(filterAdapter);
                    sourceImage.setImageBitmap(sourceBitmap);
                    seekBar.setMax(255);
                    // Here setProgress runs before the listener is registered and while the
                    // overlay is invisible, so strength keeps its argument value.
                    seekBar.setProgress(255);
                    seekBar.setOnSeekBarChangeListener(this);
                    loadingContainer.setVisibility(View.GONE);
                    loadingView.cancelAnimation();
                    showBottomBar(); //show the toolbar
                }
            }

        } else {
            //we'll have to make the thumbnails
            GlideApp.with(root.getContext()).asBitmap()
                    .load(sourceBitmap)
                    .override(100, 100)
                    .transform(new CenterCrop())
                    .into(new FilterImageTarget(this, filterNames, root));
        }

        return root;
    }

    /**
     * Slides bottomFilter in with a TRANSLATEY animation; the bar is made visible from the
     * listener's start callback, not before start.
     */
    public final void showBottomBar() {
        ViewAnimator background = new ViewAnimator(AnimationType.TRANSLATEY, 200, 20, 250, 0);
        background.start(bottomFilter); //attach/run the animation

        background.listener = new AnimationListener() {
            @Override
            public void onAnimationStart() {
                bottomFilter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Cancelling both tasks keeps their callbacks away from views being torn down, and setting
        // the adapter to null detaches the thumbnail list.
        super.onDestroyView();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (filterTask != null) {
            filterTask.cancel(true);
            filterTask = null;
        }

        if (filterList != null) {
            filterList.setAdapter(null);
            filterList = null;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The slider acts only while an overlay is shown, so on the unfiltered entry it changes
        // neither alpha nor strength; progress 255 maps to 100 and 128 to round(50.2) = 50.
        if (filterImage.getVisibility() == View.VISIBLE) {
            filterImage.setImageAlpha(progress);

            strength = (int) Math.round(progress / 2.55);

            progressLabel.setText(String.valueOf(strength));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //nothing to do here
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //nothing to do here
    }

    /**
     * Finalize the fragment operation
     */
    @Override
    public void onClick(View v) {
        //hand the result to the host
        applyFilter(this.filterIndex != 0);

        //close this fragment
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();

        //notify the host
        filterListener.hideTextContainer();
    }

    /**
     * A non-zero index saves a snapshot of filterParent, which holds the source and the overlay at
     * its current alpha, so the saved bitmap shows the chosen strength. Index 0 reports no bitmap
     * with the defaults 0 and 100, and thumbnails goes out in both cases.
     */
    public final void applyFilter(boolean apply) {
        if (apply) {
            filterParent.setDrawingCacheEnabled(true);
            // The bitmap is taken from the drawing cache before the cache is disabled and
            // destroyed on the next lines.
            Bitmap target = Bitmap.createBitmap(filterParent.getDrawingCache());
            filterParent.setDrawingCacheEnabled(false);
            filterParent.destroyDrawingCache();

            saveListener.onSave(target, this.filterIndex, this.strength, thumbnails);
        } else {
            saveListener.onSave(null, 0, 100, thumbnails);
        }
    }

}
