/*
 * Runs loadNextQuestion when the Handler posted by displayNextQuestion fires.
 */
package com.zenvalix.hangmanriddle;

class NextQuestionRunnable implements Runnable {
    final HangmanGame game;

    NextQuestionRunnable(HangmanGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.loadNextQuestion();
    }
}
