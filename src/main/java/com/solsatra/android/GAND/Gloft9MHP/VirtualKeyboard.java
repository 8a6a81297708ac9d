/*
 * Opens and closes the soft keyboard on the given surface view through the system
 * InputMethodManager.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard that native code shows and hides through GameRenderer.setKeyboard.
 */
class VirtualKeyboard
{
    private final InputMethodManager inputMethodManager;
    private final GameGLSurfaceView view;
    
    public VirtualKeyboard(final Context context, final GameGLSurfaceView view) {
        this.inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.view = view;
    }
    
    public void show() {
        // Focus comes first because showSoftInput only acts on the view that holds focus.
        this.view.requestFocus();
        this.inputMethodManager.showSoftInput(this.view, 0);
    }
    
    public void hide() {
        // Hiding goes by the view's window token, so focus is not needed.
        this.inputMethodManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
    }
}
