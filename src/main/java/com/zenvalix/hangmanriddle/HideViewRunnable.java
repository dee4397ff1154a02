/*
 * Hides the given view when run; selectAlphabet posts it with a delay, so a pressed letter
 * disappears shortly after the touch.
 */
package com.zenvalix.hangmanriddle;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HangmanGame game;
    private final View view;

    HideViewRunnable(HangmanGame game, View view) {
        this.game = game;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
