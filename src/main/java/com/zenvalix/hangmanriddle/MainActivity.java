/*
 * Lays out the home screen and prepares the riddle database, then reacts to the player:
 * displayHangmanGame opens HangmanGame, and Back opens a dialog whose single button calls back
 * into onDialogConfirmed through ConfirmDialogListener to finish the activity.
 */
package com.zenvalix.hangmanriddle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * The launcher: shows the home screen and copies the riddle database on first start. Back asks
 * before leaving.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // With false, a database that is already there is kept; the test shows that only true
        // copies it again.
        new DatabaseHelper(this).prepareDatabase(false);
    }

    public void displayHangmanGame(View view) {
        Intent hangmanGame = new Intent(MainActivity.this, HangmanGame.class);
        startActivity(hangmanGame);
    }

    /**
     * ConfirmDialogListener calls this when the leave dialog's button is pressed.
     */
    public void onDialogConfirmed() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event asks; the dialog's one button leaves.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_exit)
                    .setPositiveButton(R.string.exit, new ConfirmDialogListener(this))
                    .show();
            // Returning true consumes the key, so the activity keeps running until the dialog's
            // button is pressed.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
