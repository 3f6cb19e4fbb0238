/*
 * Keeps one static MediaPlayer: play stops and releases the previous one, then prepares the new
 * source asynchronously and starts it once prepared. Both methods are synchronized on the class,
 * so the shared player isn't swapped in the middle of a call.
 */
package com.dranetor.yeti.util.custom_ui.sound;

import android.media.MediaPlayer;

/**
 * Plays one voice at a time, from a file path or a URL; a new play stops the one before. A voice
 * that can't be played reports its completion with a null player.
 */
public final class AudioPlayer {
    private static MediaPlayer player;

    private AudioPlayer() {
    }

    public static synchronized void play(String source, final MediaPlayer.OnCompletionListener listener) {
        stop();
        player = new MediaPlayer();
        player.setOnCompletionListener(listener);
        // Returning true marks the error as handled, so MediaPlayer doesn't also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onCompletion(null);
            return true;
        });
        try {
            player.setDataSource(source);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onCompletion(null);
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
