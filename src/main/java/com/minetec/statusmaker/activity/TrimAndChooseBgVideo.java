/*
 * Lets the user pick a span of a local video to trim and a background from a ViewPager, then opens
 * EditVideo with the result. onCreate turns the path extra into a Uri, builds an ExoPlayer preview
 * and wires the RangeSlider so each drag updates the selected length, the start offset and the
 * seek bar position. Pressing next does one of three things: it passes the original file through,
 * trims the span into the cache with Mp4Composer, or refuses spans over 15 seconds. The player is
 * released on every pause and rebuilt on resume through resumePending. While playback runs, a
 * Handler runnable advances the seek bar one 100 ms step at a time.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;
import com.minetec.statusmaker.Trimmer.RangeSlider;
import com.minetec.statusmaker.Trimmer.TimeLineView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import app.norvonix.CacheImageTask;
import app.norvonix.BlurTask;
import app.editor.core.animation.AnimationType;
import app.editor.core.animation.ViewAnimator;
import app.editor.core.util.FadePageTransformer;
import app.image.loader.AppRequestBuilder;
import app.image.loader.GlideApp;
import app.callback.TrimVideoSeekBarListener;
import app.callback.BackgroundPaletteTarget;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class TrimAndChooseBgVideo extends AppCompatActivity implements View.OnClickListener, Player.EventListener {

    /**
     * Background bitmaps indexed by ViewPager page; openEditor reads indices 0 to 2 only, which
     * the initial capacity of 3 matches, though capacity alone does not fill them.
     */
    public ArrayList<Bitmap> bgBitmaps = new ArrayList<>(3);
    public Bitmap backgroundBitmap, thumbnailBitmap;
    public BlurTask blurTask;
    public CacheImageTask cacheTask;

    public Uri videoUri;
    public File videoFile;
    public PlayerView playerView;
    public ViewPager viewPager;
    public TabLayout tabs;
    public LinearLayout topLayout;
    public FrameLayout lottieParent;
    public LottieAnimationView lottieView;
    public TextView progressText;

    public RangeSlider trimRange;

    public TextView secondsText;
    public SeekBar seekBar;
    /**
     * Trim start in milliseconds, equal to the slider's left value times 100; both seeking and
     * trimming use it.
     */
    public int startPosition = 0;
    /**
     * The slider's left value as it stands, one unit per 100 ms, used as seek bar progress so the
     * bar and slider share one scale.
     */
    public int startSeconds = 0;
    /**
     * The slider's right value in the same 100 ms units; it is multiplied by 100 only when the
     * trim is built.
     */
    public int endPosition;
    /**
     * Set in onPause after the player is released, so that onResume knows it must build a new one.
     */
    public boolean resumePending = false;
    /**
     * Selected length in whole seconds, truncated; onClick uses it to choose between passing
     * through, trimming and refusing.
     */
    public int selectedSeconds = 0;

    public SimpleExoPlayer player;

    public Handler handler = new Handler();
    public Runnable progressRunnable;
    /**
     * Tick period of the seek bar runnable; each tick adds 1 to progress, which matches one 100 ms
     * slider unit.
     */
    public int updateIntervalMs = 100;

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped and released on every pause, and pending ticks are removed so the
        // runnable no longer advances the bar.
        if (isPlaying()) {
            player.setPlayWhenReady(false);
        }
        player.release();
        stopSeekUpdates();
        resumePending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only after a pause has released the player; initPlayer assigns a fresh instance
        // in place of the released one.
        if (player != null && resumePending) {
            initPlayer();
            resumePending = false;
        }
        // Puts the bar back at the trim start, since ticking stopped during the pause.
        seekBar.setProgress(startSeconds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels background work that may still be running and drops the references.
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
        if (blurTask != null) {
            blurTask.cancel(true);
            blurTask = null;
        }

        if (player != null) {
            if (isPlaying()) {
                player.setPlayWhenReady(false);
            }
            player.release();
        }
    }

    /**
     * Builds a new player for videoUri each time it is called, so callers must leave videoUri set
     * first.
     */
    public final void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(videoUri));
        // Prepares the source but leaves playback paused until the user starts it.
        player.prepare(videoSource);
        player.setPlayWhenReady(false);
        // Register this activity for player state events
        player.addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Themes are set before super.onCreate and setContentView so the inflated layout uses
        // them; a Mode outside 0 to 2 sets no mode theme.
        switch (preferences.getInt("Mode", 0)) {
            case 0:
                this.setTheme(R.style.LightMyTheme);
                break;
            case 1:
                this.setTheme(R.style.DarkMyTheme);
                break;
            case 2:
                this.setTheme(R.style.DarkBlueMyTheme);
                break;
        }

        // A text size style is applied as well; a missing preference means level 1, and any value
        // outside 0 to 8 uses txtSizeLeveDefault.
        switch (preferences.getInt("textSize", 1)) {
            case 0:
                this.setTheme(R.style.txtSizeLevel0);
                break;

            case 1:
                this.setTheme(R.style.txtSizeLevel1);
                break;

            case 2:
                this.setTheme(R.style.txtSizeLevel2);
                break;

            case 3:
                this.setTheme(R.style.txtSizeLevel3);
                break;

            case 4:
                this.setTheme(R.style.txtSizeLevel4);
                break;

            case 5:
                this.setTheme(R.style.txtSizeLevel5);
                break;

            case 6:
                this.setTheme(R.style.txtSizeLevel6);
                break;

            case 7:
                this.setTheme(R.style.txtSizeLevel7);
                break;

            case 8:
                this.setTheme(R.style.txtSizeLevel8);
                break;

            default:
                this.setTheme(R.style.txtSizeLeveDefault);
                break;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trim_and_choose_bg_video);

        playerView = findViewById(R.id.video_view);
        viewPager = findViewById(R.id.bg_viewpager);

        TextView close = findViewById(R.id.close_bg);
        close.setOnClickListener(this);

        TextView next = findViewById(R.id.next_bg);
        next.setOnClickListener(this);

        topLayout = findViewById(R.id.bg_top);
        lottieParent = findViewById(R.id.lottieParent);
        lottieView = findViewById(R.id.lottie);
        tabs = findViewById(R.id.bg_tab);
        TimeLineView timeLineView = findViewById(R.id.timeLine);

        trimRange = findViewById(R.id.range_slider);
        secondsText = findViewById(R.id.seconds);

        seekBar = findViewById(R.id.seek_bar);
        progressText = findViewById(R.id.progress_info);

        lottieView.playAnimation();
        lottieParent.setVisibility(View.VISIBLE);

        // Both extras are keyed by string resources; a missing path makes Objects.requireNonNull
        // throw a NullPointerException just below.
        String path = getIntent().getStringExtra(getString(R.string.path));
        String tag = getIntent().getStringExtra(getString(R.string.tag));

        videoFile = new File(Objects.requireNonNull(path));
        // From API 24 the Uri comes from FileProvider under this authority, which has to match the
        // provider declared for the app; older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(TrimAndChooseBgVideo.this,
                    "com.minetec.statusmaker.provider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }

        timeLineView.setVideo(videoUri);

        // videoUri must already be set here, because initPlayer builds the media source from it.
        initPlayer();

        // The bar cannot be dragged; it moves only through the tick runnable and the range
        // listener.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);

        // Slider values are in 100 ms units. For left 20 and right 170: selectedSeconds = 150 / 10
        // = 15, startPosition = 2000 ms, startSeconds = 20, endPosition = 170, so a later trim
        // runs from 2000 to 17000 ms.
        trimRange.setRangeChangeListener((slider, left, right) -> {

            selectedSeconds = (right - left) / 10;
            secondsText.setText(getString(R.string.secondsTrim, selectedSeconds));

            startPosition = left * 100;
            startSeconds = left;
            endPosition = right;

            // Any range change pauses playback and cancels ticks, then moves both the bar and the
            // player to the new start, so the preview always restarts from the left handle.
            if (isPlaying()) {
                player.setPlayWhenReady(false);
            }
            stopSeekUpdates();

            seekBar.setProgress(startSeconds);
            player.seekTo(startPosition);
        });

        // Decodes the file at path as a bitmap with Glide's memory and disk caches skipped, so
        // each visit decodes it again, and hands it with the tag to BackgroundPaletteTarget.
        AppRequestBuilder requestBuilder = GlideApp.with(TrimAndChooseBgVideo.this).asBitmap();
        requestBuilder.load(path);
        requestBuilder.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(new BackgroundPaletteTarget(TrimAndChooseBgVideo.this, tag));

        viewPager.setPageTransformer(false, new FadePageTransformer());
        // Starts an alpha animation toward 0 on the top bar and tabs when a finger goes down and
        // back toward 1 when it lifts; returning false leaves the event to the ViewPager so
        // swiping still works.
        viewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    new ViewAnimator(AnimationType.ALPHA, 150, 10, 1f, 0f).start(topLayout);
                    new ViewAnimator(AnimationType.ALPHA, 150, 10, 1f, 0f).start(tabs);
                    break;

                case MotionEvent.ACTION_UP:
                    new ViewAnimator(AnimationType.ALPHA, 50, 10, 0f, 1f).start(topLayout);
                    new ViewAnimator(AnimationType.ALPHA, 50, 10, 0f, 1f).start(tabs);
                    break;

                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.close_bg:
                finish();
                break;

            case R.id.next_bg:
                // The (int) cast applies before dividing, so this is the duration truncated to
                // whole seconds, e.g. 12800 ms gives 12.
                int videoDuration = (int) player.getDuration() / 1000;

                if (isPlaying()) {
                    player.setPlayWhenReady(false);
                }
                // The untouched file is passed through only when a whole clip of at most 15 s is
                // selected: a 12 s clip with 12 s selected opens directly, while 10 s of it goes
                // to trimming.
                if (selectedSeconds <= 15 && videoDuration <= 15 && selectedSeconds == videoDuration) {
                    openEditor(videoFile);
                } else if (selectedSeconds <= 15) {
                    lottieView.playAnimation();
                    lottieParent.setVisibility(View.VISIBLE);
                    File videosFolder = new File(getCacheDir().getAbsolutePath() + "/temp/");
                    // The name is the current time in milliseconds plus the MP4 suffix string, so
                    // separate trims get separate files unless started in the same millisecond.
                    final File outputFile = new File(videosFolder, System.currentTimeMillis() + getString(R.string.MP4));

                    if (!videosFolder.exists()) {
                        // If the cache folder cannot be created, nothing is trimmed and the method
                        // returns.
                        if (!videosFolder.mkdirs()) return;

                        Mp4Composer trimmer = new Mp4Composer
                                (videoFile.getAbsolutePath(), outputFile.getAbsolutePath());

                        // Both bounds are in milliseconds: startPosition was scaled in the range
                        // listener and endPosition is scaled here, e.g. 20 and 170 slider units
                        // give 2000 to 17000.
                        long s = startPosition, e = endPosition * 100;

                        trimmer.trim(s, e);

                        trimmer.listener(new Mp4Composer.Listener() {
                            @Override
                            public void onCompleted() {
                                // Each Mp4Composer callback hands its view work to the UI thread
                                // with runOnUiThread; completion hides the loader and opens the
                                // editor with the trimmed file.
                                runOnUiThread(() -> {
                                    lottieParent.setVisibility(View.GONE);
                                    lottieView.cancelAnimation();
                                    TrimAndChooseBgVideo.this.openEditor(outputFile);
                                });
                            }

                            @Override
                            public void onProgress(double progress) {
                                // progress is a fraction: 0.427 becomes Math.round(42.7) = 43 and
                                // shows as 43%.
                                runOnUiThread(() ->
                                        TrimAndChooseBgVideo.this.progressText.setText(String.format("%s%%", Math.round(progress * 100))));
                            }

                            @Override
                            public void onFailed(Exception e) {
                                // On failure the loader is hidden and a short toast reports the
                                // trim error.
                                runOnUiThread(() -> {
                                    lottieParent.setVisibility(View.GONE);
                                    lottieView.cancelAnimation();
                                    Toast.makeText(TrimAndChooseBgVideo.this, getString(R.string.err_trim), Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
                        trimmer.start();
                    } else {
                        // Same trim and listener as above, used when the cache folder already
                        // exists.
                        Mp4Composer trimmer = new Mp4Composer
                                (videoFile.getAbsolutePath(), outputFile.getAbsolutePath());

                        long s = startPosition, e = endPosition * 100;

                        trimmer.trim(s, e);

                        trimmer.listener(new Mp4Composer.Listener() {
                            @Override
                            public void onCompleted() {
                                runOnUiThread(() -> {
                                    lottieParent.setVisibility(View.GONE);
                                    lottieView.cancelAnimation();
                                    TrimAndChooseBgVideo.this.openEditor(outputFile);
                                });
                            }

                            @Override
                            public void onProgress(double progress) {
                                runOnUiThread(() ->
                                        TrimAndChooseBgVideo.this.progressText.setText(String.format("%s%%", Math.round(progress * 100))));
                            }

                            @Override
                            public void onFailed(Exception e) {
                                runOnUiThread(() -> {
                                    lottieParent.setVisibility(View.GONE);
                                    lottieView.cancelAnimation();
                                    Toast.makeText(TrimAndChooseBgVideo.this, getString(R.string.err_trim), Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
                        trimmer.start();
                    }
                } else {
                    // Spans longer than 15 seconds are refused with a message and nothing else
                    // happens.
                    Toast.makeText(TrimAndChooseBgVideo.this, getString(R.string.trim_timing), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Player state callback. STATE_ENDED pauses playback and seeks back to the trim start. Only
     * when playWhenReady is true and the state is STATE_READY does a runnable begin advancing the
     * bar by 1 every updateIntervalMs (100 ms). When playWhenReady is false, ticking stops.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            player.setPlayWhenReady(false);
            player.seekTo(startPosition);
        }

        if (playWhenReady && playbackState == Player.STATE_READY) {
            // Each such state change stores a new runnable in progressRunnable; it reposts itself
            // every tick until stopSeekUpdates removes the stored one.
            progressRunnable = () -> {
                seekBar.setProgress(seekBar.getProgress() + 1);
                seekBar.setOnSeekBarChangeListener(new TrimVideoSeekBarListener(this));
                handler.postDelayed(progressRunnable, updateIntervalMs);
            };
            handler.postDelayed(progressRunnable, updateIntervalMs);
        } else if (!playWhenReady) {
            stopSeekUpdates();
        }
    }

    public final void openEditor(File outputFile) {

        // The current page decides which background goes with the video, and the index itself is
        // also sent to the editor.
        int position = viewPager.getCurrentItem();

        Intent intent = new Intent(TrimAndChooseBgVideo.this, EditVideo.class);
        intent.putExtra(getString(R.string.path), outputFile.getAbsolutePath());
        intent.putExtra(getString(R.string.bgPosition), position);

        // Pages 0 to 2 attach the matching bgBitmaps entry, which must exist by then or
        // ArrayList.get throws IndexOutOfBoundsException; any other page attaches no bitmap.
        switch (position) {
            case 0:
                intent.putExtra(getString(R.string.videoBg), bgBitmaps.get(0));
                break;
            case 1:
                intent.putExtra(getString(R.string.videoBg), bgBitmaps.get(1));
                break;
            case 2:
                intent.putExtra(getString(R.string.videoBg), bgBitmaps.get(2));
                break;
            default:
        }

        startActivity(intent);

        // Closes this screen so that going back from the editor skips it.
        finish();
    }

    /**
     * Returns false while buffering or idle even if playback was requested, since both the ready
     * state and playWhenReady are required.
     */
    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady();
    }

    public final void stopSeekUpdates() {
        // Removes only pending posts of the runnable currently held in progressRunnable.
        handler.removeCallbacks(progressRunnable);
    }

    public static void fadeIn(TrimAndChooseBgVideo video, View view) {
        ViewAnimator animator = new ViewAnimator(AnimationType.ALPHA, 50, 10, 0f, 1f);
        // The delay is set on the animator before start, so the fade begins after it.
        animator.delay = 75;
        animator.start(view);
    }

    // Fills a bitmap of the given size with either a solid color or the drawable
    public static Bitmap createBackgroundBitmap(TrimAndChooseBgVideo video, boolean solidColor, int color,
                                                Drawable drawable, int width, int height) {
        // ARGB_8888 takes 4 bytes per pixel, so 1080 by 1920 needs 8,294,400 bytes, about 8.3 MB;
        // width and height must be positive for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (solidColor) {
            canvas.drawColor(color);
        } else {
            // The drawable is stretched over the whole bitmap, and it must be non-null whenever
            // solidColor is false.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
