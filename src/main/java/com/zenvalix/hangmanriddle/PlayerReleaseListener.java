/*
 * Releases the MediaPlayer it is attached to once playback completes; playSound attaches it to
 * every sound it starts.
 */
package com.zenvalix.hangmanriddle;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    final HangmanGame game;

    PlayerReleaseListener(HangmanGame game) {
        this.game = game;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
    }
}
