package com.minetec.statusmaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.minetec.statusmaker.R;

import app.callback.SplittingProcessFfmpegListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;

/**
 * Splits the video "vPath" with ffmpeg into parts of at most "seconds" each, shows the progress,
 * and then shares all parts to WhatsApp or through a chooser. SplittingProcessFfmpegListener drives
 * the progress, failure and success views through the public fields.
 */
public class SplittingProcess extends AppCompatActivity {

    /** Length of the video in hundredths of a second, so elapsed ms / totalSeconds is a percentage. */
    public int totalSeconds;
    public TextView messageInfo;
    public LottieAnimationView loadingAnimation;
    public TextView cancelButton;
    public View whatsAppButton;
    public View appsButton;
    /** Fresh folder that holds only this run's parts. */
    public File tempDir;
    public Uri videoUri;
    public ArrayList<Uri> videoUris = new ArrayList<>();
    public ShareCompat.IntentBuilder shareBuilder;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DayNightActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splitting_process);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        loadingAnimation = findViewById(R.id.loading_animation);
        messageInfo = findViewById(R.id.message_info);
        cancelButton = findViewById(R.id.cancel_button);
        whatsAppButton = findViewById(R.id.whatsapp_button);
        appsButton = findViewById(R.id.apps_button);

        String videoPath = getIntent().getStringExtra(getString(R.string.vPath));
        // 14.5 s is the part length when the caller gives none.
        double seconds = getIntent().getDoubleExtra(getString(R.string.seconds), 14.5);
        // 0 when the caller gives no total.
        totalSeconds = getIntent().getIntExtra(getString(R.string.total_seconds), 0);

        // Named by the current time in ms, for example ".../temp/<ms>", so a new run never reuses
        // an earlier folder.
        tempDir = new File(getCacheDir().getAbsolutePath() + "/temp/" + System.currentTimeMillis());
        tempDir.mkdirs();
        // Both share buttons use this one builder, so they share the same type and streams.
        shareBuilder = ShareCompat.IntentBuilder.from(this).setType(getString(R.string.video_ext));

        // Forced key frames at every multiple of "seconds" let the segment muxer cut there, so no
        // part is longer than "seconds"; the zero-padded names sort in play order.
        String[] cmd = {"-y", "-i", videoPath, "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-preset", "ultrafast", "-force_key_frames", "expr:gte(t,n_forced*" + seconds + ")",
                "-c:a", "copy", "-f", "segment", "-segment_time", String.valueOf(seconds),
                "-reset_timestamps", "1", tempDir.getAbsolutePath() + "/part%03d" + getString(R.string.MP4)};
        // Runs asynchronously; the listener reports progress, failure and success. Example: with
        // seconds 14.5, a 40 s video gives part000 (0 to 14.5 s), part001 (14.5 to 29 s) and
        // part002 (29 to 40 s), each starting at time 0.
        FFmpeg.getInstance(this).execute(cmd, new SplittingProcessFfmpegListener(this));

        whatsAppButton.setOnClickListener(v -> {
            // A copy, so the package is not kept for the chooser.
            Intent intent = new Intent(shareBuilder.getIntent());
            // Limits the intent to WhatsApp; if it is not installed, startActivity throws and the
            // toast below is shown.
            intent.setPackage("com.whatsapp");
            // Lets the receiving app read the parts' content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.ws_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Any app that takes the video type can receive the parts through the chooser.
        appsButton.setOnClickListener(v -> shareBuilder.setChooserTitle(getString(R.string.sv)).startChooser());
        cancelButton.setOnClickListener(v -> finish());
    }
}
