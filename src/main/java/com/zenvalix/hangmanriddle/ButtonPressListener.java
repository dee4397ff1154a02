/*
 * Swaps a button's background while a finger is down and restores it on release. This gives press
 * feedback to buttons wired through setPressFeedback.
 */
package com.zenvalix.hangmanriddle;

import android.view.MotionEvent;
import android.view.View;

class ButtonPressListener implements View.OnTouchListener {
    final VietnameseText owner;
    private final int releasedBackground;
    private final int pressedBackground;

    /**
     * The pressed drawable comes first and the released one second.
     */
    ButtonPressListener(VietnameseText owner, int pressedBackground, int releasedBackground) {
        this.owner = owner;
        this.pressedBackground = pressedBackground;
        this.releasedBackground = releasedBackground;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            view.setBackgroundResource(pressedBackground);
        else if (event.getAction() == MotionEvent.ACTION_UP)
            view.setBackgroundResource(releasedBackground);

        // Returning false leaves the event unconsumed, so the view's default handling still runs
        // and its click can fire.
        return false;
    }
}
