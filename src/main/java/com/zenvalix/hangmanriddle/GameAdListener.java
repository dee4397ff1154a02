package com.zenvalix.hangmanriddle;

/**
 * Callback a() sends the player on to MainActivity through game.
 */
class GameAdListener extends com.google.android.gms.ads.a {
    final HangmanGame game;

    GameAdListener(HangmanGame game) {
        this.game = game;
    }

    @Override
    public void a() {
        game.openMainActivity();
    }
}
