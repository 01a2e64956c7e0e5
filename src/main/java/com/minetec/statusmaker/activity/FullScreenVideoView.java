/*
 * Plays one local video file full screen. onCreate reads the path extra and hands it to play,
 * which builds an ExoPlayer, binds it to the layout's player view and starts it. The gallery
 * viewer calls the same static play for its videos. onPause stops playback and onDestroy releases
 * the player, so both rely on onCreate having set player.
 */
package com.minetec.statusmaker.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.minetec.statusmaker.R;

import java.io.File;

/**
 * Plays the status video given as "path" full screen; close finishes.
 */
public class FullScreenVideoView extends AppCompatActivity {

    public SimpleExoPlayer player;

    /**
     * Builds a player on the file, shows it in the view and starts playing.
     */
    public static SimpleExoPlayer play(Context context, PlayerView playerView, String path) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context);
        // A progressive source reads the file as one plain container stream, using a file URI
        // built from the given path.
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(path)))));
        player.prepare();
        // Playback starts as soon as prepare has buffered enough, with no tap needed.
        player.setPlayWhenReady(true);
        return player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextSize.applyTextSize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_view);

        String path = getIntent().getStringExtra(getString(R.string.path));
        player = play(this, findViewById(R.id.full_video), path);
        findViewById(R.id.close_video).setOnClickListener(v -> finish());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player and its position are kept until onDestroy.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoders and other resources; the player cannot be used after this.
        player.release();
    }
}
