/*
 * Previews a video on a looping player with a selectable color filter and, when done is pressed,
 * hands a filtered copy to the host activity. onCreateView reads the video path, a saved filter
 * index and optional saved thumbnails from the arguments and builds the player. It then either
 * reuses the thumbnails or has Glide load a frame for ThumbnailTarget to turn into thumbnails.
 * Picking a filter loads its bitmap through AssetBitmapTask onto the player view; onClick then
 * leaves, reports an empty result, or runs Mp4Composer with the stored filter bitmap as a LUT.
 * ThumbnailTarget writes filterIndex, noFilterApplied, filteredBitmap and thumbnails from its own
 * callbacks.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;
import com.daasuu.epf.EPlayerView;
import com.daasuu.epf.PlayerScaleType;
import com.daasuu.epf.filter.GlFilter;

import app.util.FileNameSanitizer;
import app.filter.adapter.FilterAdapter;
import app.editor.core.animation.AnimationListener;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.image.loader.AppRequestBuilder;
import app.image.loader.GlideApp;
import app.editor.core.helpers.BitmapGlFilter;
import image.callbacks.ColorChangeListener;
import image.callbacks.EditorCallback;
import image.callbacks.FrameSetCallback;
import app.decode.AssetDecoder;
import app.norvonix.AssetBitmapTask;
import app.norvonix.CollageBuildTask;

import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlLutFilter;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;

public class VideoFxFragment extends Fragment implements View.OnClickListener {
    public String videoPath;
    public EPlayerView playerView;
    public File videoFile;
    public Uri videoUri;
    public SimpleExoPlayer player;
    public LinearLayout bottomFilterBar;
    public RecyclerView filterList;
    public EditorCallback editorCallback;
    public FrameSetCallback exportCallback;
    public AssetBitmapTask filterTask;
    public CollageBuildTask thumbnailTask;
    /**
     * Shared AssetDecoder singleton handed to every AssetBitmapTask and CollageBuildTask this
     * fragment starts.
     */
    public AssetDecoder sessionManager;
    public LottieAnimationView loadingAnimation;
    public FrameLayout lottieContainer;
    public TextView progressText;
    /**
     * Position of the selected filter in the adapter; 0 means no filter and is also the default
     * when the arguments carry none.
     */
    public int filterIndex = 0;
    /**
     * Starts empty, and an empty list at view creation makes the fragment load fresh thumbnails
     * instead of reusing them.
     */
    public ArrayList<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Stays true until the user taps any filter entry, including index 0; while it is true the
     * done button leaves without exporting.
     */
    public boolean noFilterApplied = true;
    /**
     * Set by onPause so onResume knows the player was released and must be rebuilt.
     */
    public boolean paused = false;
    /**
     * False until the filter bar animation first finishes; initPlayer reads it so a rebuilt player
     * keeps playing once playback has begun.
     */
    public boolean playOnReady = false;
    /**
     * Copy of the last loaded non-zero filter bitmap, used as the LUT on export; null until such a
     * filter finishes loading.
     */
    public Bitmap filteredBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_fx, container, false);
        if (getArguments() != null) {
            videoPath = getArguments().getString(getString(R.string.path));
            filterIndex = getArguments().getInt(getString(R.string.count), 0);
            // Reused thumbnails from an earlier session skip the thumbnail load; without them the
            // default empty list triggers a fresh load.
            if (getArguments().containsKey(getString(R.string.thumbnails))) {
                thumbnails = getArguments().getParcelableArrayList(getString(R.string.thumbnails));
            }
        }
        // requireNonNull throws here when the arguments carried no path, before any view setup.
        videoFile = new File(Objects.requireNonNull(videoPath));
        // From API 24 the file is exposed through a FileProvider content URI, and earlier versions
        // use a plain file URI; the player and Glide both read this URI.
        videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(view.getContext(), "com.minetec.statusmaker.provider", videoFile) : Uri.fromFile(videoFile);
        playerView = view.findViewById(R.id.ePlayer);
        bottomFilterBar = view.findViewById(R.id.bottom_filter);
        TextView done = view.findViewById(R.id.done_filter);
        done.setOnClickListener(this);
        filterList = view.findViewById(R.id.filterRecyclerView);
        lottieContainer = view.findViewById(R.id.lottieParent);
        loadingAnimation = view.findViewById(R.id.lottie);
        progressText = view.findViewById(R.id.progress_info);
        // Must run after playerView and videoUri are set, because initPlayer uses both.
        initPlayer();
        filterList.setHasFixedSize(true);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(filterList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // The decoder is a lazily created singleton reached through AssetDecoder.instance. init
        // runs on it every time a view is created, and a NoSuchAlgorithmException is only logged,
        // so setup goes on.
        if (AssetDecoder.instance == null) {
            AssetDecoder.instance = new AssetDecoder();
        }
        sessionManager = AssetDecoder.instance;
        try {
            sessionManager.init("YOUR_SECRET_KEY", "YOUR_SECRET_IV");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // FilterAdapter receives this list with the thumbnails, so the order of these calls fixes
        // the name shown at each position; R.string.none is passed first.
        ArrayList<String> filters = new ArrayList<>();
        FileNameSanitizer.addStrings(this, R.string.none, filters, R.string.f1, R.string.f2);
        FileNameSanitizer.addStrings(this, R.string.f3, filters, R.string.f4, R.string.c1);
        FileNameSanitizer.addStrings(this, R.string.c2, filters, R.string.c3, R.string.c4);
        FileNameSanitizer.addStrings(this, R.string.c5, filters, R.string.c6, R.string.c7);
        FileNameSanitizer.addStrings(this, R.string.c8, filters, R.string.c9, R.string.c10);
        FileNameSanitizer.addStrings(this, R.string.c11, filters, R.string.c12, R.string.c13);
        FileNameSanitizer.addStrings(this, R.string.c14, filters, R.string.c15, R.string.c16);
        FileNameSanitizer.addStrings(this, R.string.c17, filters, R.string.c18, R.string.c19);
        FileNameSanitizer.addStrings(this, R.string.t1, filters, R.string.t2, R.string.t3);
        FileNameSanitizer.addStrings(this, R.string.s1, filters, R.string.s2, R.string.s3);
        FileNameSanitizer.addStrings(this, R.string.bw1, filters, R.string.bw2, R.string.bw3);
        FileNameSanitizer.addStrings(this, R.string.bw4, filters, R.string.bw5, R.string.bw6);
        FileNameSanitizer.addStrings(this, R.string.bw7, filters, R.string.bw8, R.string.bw9);
        // Example: returning with saved thumbnails and index 4 reapplies filter 4 before the bar
        // appears, while with index 0 the bar appears at once.
        if (thumbnails.size() > 0) {
            ArrayList<Bitmap> assetThumbnails = thumbnails;
            // Record the index and clear noFilterApplied, then either reset to a plain GlFilter
            // for 0 or load that filter's bitmap and keep a copy for export, as ThumbnailTarget
            // does.
            ColorChangeListener colorChangeListener = index -> {
                filterIndex = index;
                noFilterApplied = false;
                if (index == 0) {
                    playerView.setGlFilter(new GlFilter());
                } else {
                    filterTask = new AssetBitmapTask(view.getContext(), index, sessionManager, () -> {
                        loadingAnimation.playAnimation();
                        lottieContainer.setVisibility(View.VISIBLE);
                    }, (outputBitmap, errorFlag) -> {
                        playerView.setGlFilter(new BitmapGlFilter(outputBitmap));
                        filteredBitmap = outputBitmap.copy(outputBitmap.getConfig(), false);
                        lottieContainer.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                    });
                    filterTask.execute();
                }
            };
            FilterAdapter filterAdapter = new FilterAdapter(assetThumbnails, filters, colorChangeListener);
            if (getArguments() != null) {
                if (filterIndex != 0) {
                    // The adapter is installed only after the saved filter's bitmap is on the
                    // player, and is then scrolled so the saved entry is visible.
                    filterTask = new AssetBitmapTask(view.getContext(), filterIndex, sessionManager,
                            () -> {
                                loadingAnimation.playAnimation();
                                lottieContainer.setVisibility(View.VISIBLE);
                            },
                            (filteredCollage, status) -> {
                                playerView.setGlFilter(new BitmapGlFilter(filteredCollage));
                                filterList.setAdapter(filterAdapter);
                                filterList.scrollToPosition(filterIndex);
                                lottieContainer.setVisibility(View.GONE);
                                loadingAnimation.cancelAnimation();
                                showFilterBarAnimation();
                            });
                    filterTask.execute();
                } else {
                    filterList.setAdapter(filterAdapter);
                    lottieContainer.setVisibility(View.GONE);
                    loadingAnimation.cancelAnimation();
                    showFilterBarAnimation();
                }
            }
        } else {
            // The frame is requested at 100 by 100 and center-cropped, and ThumbnailTarget builds
            // the thumbnails and adapter from it.
            AppRequestBuilder thumbnailRequest = GlideApp.with(this).asBitmap();
            thumbnailRequest.load(videoUri);
            thumbnailRequest.override(100, 100).transform(new CenterCrop())
                    .into(new ThumbnailTarget(this, filters, view));
        }
        return view;
    }

    /**
     * Slides the bottom filter bar into view. When this first finishes, it switches playOnReady on
     * and starts the player; later runs leave playback alone because playOnReady is already true.
     */
    public final void showFilterBarAnimation() {
        ViewAnimator filterAnimator = new ViewAnimator(AnimationType.TRANSLATEY, 200, 20, 250, 0);
        filterAnimator.start(bottomFilterBar);
        filterAnimator.listener = new AnimationListener() {
            @Override
            public void onAnimationStart() {
                bottomFilterBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                if (!playOnReady) {
                    playOnReady = true;
                    if (player != null) player.setPlayWhenReady(playOnReady);
                }
            }
        };
    }

    /**
     * Builds a fresh player over a looping progressive source for videoUri and attaches it to
     * playerView; called from onCreateView and again from onResume after onPause has released the
     * old player.
     */
    public final void initPlayer() {
        player = new SimpleExoPlayer.Builder(Objects.requireNonNull(getContext())).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(MediaItem.fromUri(videoUri));
        // Wrapping the source in LoopingMediaSource makes the preview repeat without end.
        LoopingMediaSource finalSource = new LoopingMediaSource(mediaSource);
        player.prepare(finalSource);
        // Attach the player to the view, releasing a previously attached one
        SimpleExoPlayer previousPlayer = playerView.player;
        if (previousPlayer != null) {
            previousPlayer.release();
            playerView.player = null;
        }
        playerView.player = player;
        player.addVideoListener(playerView);
        playerView.renderer.simpleExoPlayer = player;
        playerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        playerView.onResume();
        // Only a player rebuilt after playback has begun starts on its own; the first player waits
        // for the filter bar animation.
        if (playOnReady) {
            player.setPlayWhenReady(playOnReady);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the player, cancels any running thumbnail or filter task and drops the
        // references to them; the adapter is detached from the list as well.
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both EditorCallback and FrameSetCallback, or these casts throw
        // ClassCastException.
        editorCallback = (EditorCallback) context;
        exportCallback = (FrameSetCallback) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops and the player is released on every pause. The field keeps the released
        // player, which lets onResume's null check pass and rebuild it.
        if (isPlaying()) {
            player.setPlayWhenReady(false);
        }
        player.release();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && paused) {
            initPlayer();
            paused = false;
        }
    }

    @Override
    public void onClick(final View view) {
        // Pauses first so the video stops before the fragment exports or leaves.
        if (isPlaying()) {
            player.setPlayWhenReady(false);
        }
        // Example: if no entry was tapped it leaves at once; after entry 3 it exports with the
        // filter; after entry 0 it reports an empty path with index 0 and leaves.
        if (noFilterApplied) returnToPrevious();
        else if (filterIndex != 0) {
            exportFilteredVideo(view, true);
        } else {
            exportFilteredVideo(view, false);
        }
    }

    public final void exportFilteredVideo(View view, boolean filterPresent) {
        // Without a filter bitmap nothing is encoded: the host gets an empty path, index 0 and the
        // thumbnails, and the fragment is removed.
        if (!filterPresent || filteredBitmap == null) {
            exportCallback.onExported("", 0, thumbnails);
            returnToPrevious();
            return;
        }
        loadingAnimation.playAnimation();
        lottieContainer.setVisibility(View.VISIBLE);
        File directory = new File(view.getContext().getCacheDir().getAbsolutePath() + "/temp/");
        // Output goes to cache/temp, named by the current time in milliseconds followed by the
        // R.string.MP4 text.
        File outputFile = new File(directory, System.currentTimeMillis() + getString(R.string.MP4));
        if (!directory.exists()) {
            // When the directory is missing and cannot be made, the method returns before any
            // encoding starts.
            if (!directory.mkdirs()) {
                return;
            }
            // Both branches run the same job: Mp4Composer rewrites the source video through a
            // GlLutFilter built from filteredBitmap.
            Mp4Composer trimmer = new Mp4Composer(videoFile.getAbsolutePath(), outputFile.getAbsolutePath());
            trimmer.filter(new GlLutFilter(filteredBitmap));
            trimmer.listener(new Mp4Composer.Listener() {
                @Override
                public void onProgress(double progress) {
                    // Composer callbacks are posted to the UI thread before they touch views.
                    // Example: progress 0.4237 becomes Math.round(42.37) = 42 and shows as 42%.
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> progressText.setText(String.format("%s%%", Math.round(progress * 100))));
                }

                @Override
                public void onCompleted() {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        // On success the host receives the output path, the filter index and the
                        // thumbnails, and then the fragment removes itself.
                        exportCallback.onExported(outputFile.getAbsolutePath(), filterIndex, thumbnails);
                        returnToPrevious();
                    });
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure the overlay is hidden and a toast is shown, and the fragment
                    // stays open.
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        lottieContainer.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                        Toast.makeText(view.getContext(), getString(R.string.err_trim), Toast.LENGTH_SHORT).show();
                    });
                }
            });
            trimmer.start();
        } else {
            Mp4Composer trimmer = new Mp4Composer(videoFile.getAbsolutePath(), outputFile.getAbsolutePath());
            trimmer.filter(new GlLutFilter(filteredBitmap));
            trimmer.listener(new Mp4Composer.Listener() {
                @Override
                public void onProgress(double progress) {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> progressText.setText(String.format("%s%%", Math.round(progress * 100))));
                }

                @Override
                public void onCompleted() {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        exportCallback.onExported(outputFile.getAbsolutePath(), filterIndex, thumbnails);
                        returnToPrevious();
                    });
                }

                @Override
                public void onFailed(Exception e) {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        lottieContainer.setVisibility(View.GONE);
                        loadingAnimation.cancelAnimation();
                        Toast.makeText(view.getContext(), getString(R.string.err_trim), Toast.LENGTH_SHORT).show();
                    });
                }
            });
            trimmer.start();
        }
    }

    /**
     * Removes this fragment with a fragment transaction and then asks the host to hide its text
     * container; requireNonNull throws if the fragment is no longer attached to an activity.
     */
    public final void returnToPrevious() {
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
        editorCallback.hideTextContainer();
    }

    /**
     * True only while the player is both ready and set to play, so a buffering or ended player
     * counts as not playing.
     */
    public final boolean isPlaying() {
        // 3 is the player's ready state
        return player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }
}
