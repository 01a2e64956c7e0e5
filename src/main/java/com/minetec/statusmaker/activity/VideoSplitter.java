/*
 * Lets the user choose one of two piece lengths, 14.5 or 29.5 seconds, for a local video and
 * starts SplittingProcess with it. onCreate applies the stored theme, loads an adaptive banner ad,
 * turns the path extra into a Uri for an ExoPlayer preview and sets up a two-value NumberPicker
 * whose choice sets splitSeconds. The start button goes on only when the video is longer than the
 * rounded piece length and its path ends with the MP4 suffix string. Otherwise it shows a toast.
 * The player is released in onPause and rebuilt in onResume through resumePending.
 */
package com.minetec.statusmaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.minetec.statusmaker.R;
import com.shawnlin.numberpicker.NumberPicker;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Objects;

public class VideoSplitter extends AppCompatActivity {

    public Uri videoUri;
    public PlayerView playerView;

    public SimpleExoPlayer player;
    /**
     * Starts at 14.5 to match the picker's first value, which is selected before any change event
     * fires.
     */
    public double splitSeconds = 14.5;
    public AdView adView;
    /**
     * Marks that onPause released the player, so onResume must build a new one.
     */
    public boolean resumePending = false;

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying()) {
            player.setPlayWhenReady(false);
        }
        // Released on every pause; onResume rebuilds it because resumePending is set just after.
        player.release();

        resumePending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && resumePending) {
            initPlayer();
            resumePending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            if (isPlaying()) {
                player.setPlayWhenReady(false);
            }
            player.release();
        }
    }

    /**
     * Builds a paused preview player for videoUri, which must be set before the call; unlike the
     * trim screen, no state listener is registered.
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
        player.prepare(videoSource);
        player.setPlayWhenReady(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Themes are set before super.onCreate so the layout uses them; light mode also sets the
        // status bar color directly below API 23, and a Mode outside 0 to 2 sets no mode theme.
        switch (preferences.getInt("Mode", 0)) {
            case 0:
                this.setTheme(R.style.LightAppTheme_NoActionBarMain);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            case 1:
                this.setTheme(R.style.DarkAppTheme_NoActionBarMain);
                break;
            case 2:
                this.setTheme(R.style.DarkBlueAppTheme_NoActionBarMain);
                break;
        }

        // A missing text size preference means level 1; any value outside 0 to 8 uses
        // txtSizeLeveDefault.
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

        setContentView(R.layout.activity_video_splitter);

        FrameLayout adContainer = findViewById(R.id.adContainer);
        // The banner is created in code and added to adContainer so its size can be computed from
        // the screen width first.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Banner width in dp, taken from the full screen width
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size: 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

        // The path is read from the extra keyed by R.string.image; a missing value makes
        // Objects.requireNonNull throw a NullPointerException.
        String path = getIntent().getStringExtra(getString(R.string.image));

        File videoFile = new File(Objects.requireNonNull(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(this,
                    "com.minetec.statusmaker.provider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }

        playerView = findViewById(R.id.video_split);
        NumberPicker numberPicker = findViewById(R.id.number_picker);
        Button startProcess = findViewById(R.id.start_process);
        ImageView back = findViewById(R.id.back_button);

        initPlayer();

        // Display labels for picker values 1 and 2, in that order.
        String[] timings = new String[2];
        timings[0] = getString(R.string.fifteen);
        timings[1] = getString(R.string.thirty);


        // With min 1 and max 2, getValue returns only 1 or 2, and wrapping lets the wheel scroll
        // from 2 back to 1.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(2);
        numberPicker.setDisplayedValues(timings);
        numberPicker.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_medium));
        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setWrapSelectorWheel(true);

        back.setOnClickListener(v -> finish());

        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Value 1 means 14.5 seconds; any other value, here only 2, means 29.5.
            splitSeconds = picker.getValue() == 1 ? 14.5 : 29.5;
        });

        startProcess.setOnClickListener(v -> {
            // Whole seconds, truncated: 15900 ms gives 15.
            int videoDuration = (int) (player.getDuration() / 1000);
            // Math.round rounds half up, so 14.5 becomes 15 and 29.5 becomes 30; a 15.9 s video
            // gives 15, which is not greater than 15, so it is refused.
            if (videoDuration > Math.round(splitSeconds)) {
                // A plain case-sensitive suffix test on the path decides whether the file counts
                // as MP4.
                if (videoFile.getAbsolutePath().endsWith(VideoSplitter.this.getString(R.string.MP4))) {
                    Intent intent = new Intent(VideoSplitter.this, SplittingProcess.class);
                    intent.putExtra(getString(R.string.vPath), videoFile.getAbsolutePath());
                    intent.putExtra(getString(R.string.seconds), splitSeconds);
                    // Total length is sent in tenths of a second, not seconds: 47350 ms / 100
                    // gives 473.
                    intent.putExtra(getString(R.string.total_seconds), (int) (player.getDuration() / 100));
                    startActivity(intent);
                    // Closes this screen so that going back from the splitting screen skips it.
                    finish();
                } else {
                    Toast.makeText(this, R.string.please_mp4, Toast.LENGTH_LONG).show();
                }
            } else {
                // Adding 0.5 before rounding shows 15 for 14.5 and 30 for 29.5 in the message.
                Toast.makeText(this, "Please choose video greater than " + (Math.round(splitSeconds + 0.5) + " seconds"), Toast.LENGTH_LONG).show();
            }
        });
    }

    public boolean isPlaying() {
        // Returns true only when the player is ready and playback is requested; while buffering it
        // returns false.
        return player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady();
    }
}
