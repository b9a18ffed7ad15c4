/*
 * A movie view around an ExoPlayer supplied from outside. It shows the player's video on its
 * surface, toggles play and pause when the surface is tapped, and forwards player errors to one
 * listener. It also remembers across pause and resume whether the movie was playing. setPlayer
 * must come before loadUrl, pause, resume, goTo or a tap.
 */
package com.allalin.pageslibrary.views.movie;

import android.content.Context;
import android.widget.FrameLayout;

import com.allalin.pageslibrary.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.function.Consumer;

public class TWXMoviePlayer extends FrameLayout {

    private SimpleExoPlayer player;
    private Consumer<ExoPlaybackException> exceptionListener;
    /**
     * Set by pause from the play-when-ready flag, so resume restarts only a movie that was
     * playing.
     */
    private boolean wasPlaying;

    public TWXMoviePlayer(Context context) {
        super(context);
        inflate(context, R.layout.twx_movie_player, this);
        findViewById(R.id.video_surface).setOnClickListener(v -> player.setPlayWhenReady(!player.getPlayWhenReady()));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.setVideoSurfaceView(findViewById(R.id.video_surface));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Needs setExceptionListener to have been called before an error arrives.
                exceptionListener.accept(error);
            }
        });
    }

    public void setExceptionListener(Consumer<ExoPlaybackException> exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public void loadUrl(String url, boolean autoPlay, long startPositionMs) {
        // The start position is set with the item; after prepare, playback begins once ready only
        // if autoPlay is true.
        player.setMediaItem(MediaItem.fromUri(url), startPositionMs);
        player.setPlayWhenReady(autoPlay);
        player.prepare();
    }

    public void pause() {
        wasPlaying = player.getPlayWhenReady();
        player.pause();
    }

    public void resume() {
        if (wasPlaying) player.play();
    }

    public void goTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setTopBarMode(int mode) {
        // Mode 2 hides the top bar; any other value shows it.
        findViewById(R.id.top_bar).setVisibility(mode == 2 ? GONE : VISIBLE);
    }
}
