package com.zendesk.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers for views.
 */
public class UiUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UiUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void dismissKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token works whichever view has focus. Flag 0 hides the keyboard however
        // it was shown.
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sets the visibility of the view; a null view is ignored.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
