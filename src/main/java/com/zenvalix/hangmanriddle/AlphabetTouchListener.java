/*
 * Forwards a finger-down on a letter button to the game's guess handler. Returning true consumes
 * every touch, so the button's own touch handling never sees it.
 */
package com.zenvalix.hangmanriddle;

import android.view.MotionEvent;
import android.view.View;

class AlphabetTouchListener implements View.OnTouchListener {
    final HangmanGame game;

    AlphabetTouchListener(HangmanGame game) {
        this.game = game;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            game.selectAlphabet(view);

        return true;
    }
}
