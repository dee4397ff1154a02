package com.zenvalix.hangmanriddle;

import com.google.android.gms.ads.AdListener;

/**
 * Callback onAdClosed() sends the player on to MainActivity through game.
 */
class GameAdListener extends AdListener {
    final HangmanGame game;

    GameAdListener(HangmanGame game) {
        this.game = game;
    }

    @Override
    public void onAdClosed() {
        game.openMainActivity();
    }
}
