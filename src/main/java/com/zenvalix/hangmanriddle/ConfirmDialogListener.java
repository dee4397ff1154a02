/*
 * Dialog button listener that calls the activity's onDialogConfirmed on any click, ignoring which
 * button was pressed.
 */
package com.zenvalix.hangmanriddle;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onDialogConfirmed();
    }
}
