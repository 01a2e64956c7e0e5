package com.minetec.statusmaker.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.minetec.statusmaker.R;

import java.io.File;

/**
 * Shows a saved picture or GIF, or plays a saved video, given as "path"; close finishes.
 */
public class FullScreenGalleryView extends AppCompatActivity {

    /** Null unless the file is a video. */
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextSize.applyTextSize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_gallery_view);

        // The caller must put "path"; without it this is null and the endsWith below throws.
        String path = getIntent().getStringExtra(getString(R.string.path));
        // The MP4 suffix is compared case-sensitively; every other file goes to the image view.
        if (path.endsWith(getString(R.string.MP4))) {
            PlayerView playerView = findViewById(R.id.gallery_video);
            playerView.setVisibility(View.VISIBLE);
            player = FullScreenVideoView.play(this, playerView, path);
        } else {
            PhotoView photoView = findViewById(R.id.gallery_image);
            photoView.setVisibility(View.VISIBLE);
            // The image loader animates GIFs and shows JPG/PNG as they are.
            Glide.with(this).load(new File(path)).into(photoView);
        }
        findViewById(R.id.close_gallery).setOnClickListener(v -> finish());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null for images, so both callbacks check it first.
        if (player != null) {
            // Only pauses; the player is freed in onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the decoder and other resources the player holds.
            player.release();
        }
    }
}
