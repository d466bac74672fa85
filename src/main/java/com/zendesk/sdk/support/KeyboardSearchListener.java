package com.zendesk.sdk.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendesk.logger.Logger;

/**
 * Listener that will respond to a user inputting text and searching through the virtual
 * and hardware keyboards.
 *
 * You must provide a {@link Searchable} to be notified about a search being executed or cleared.
 */
class KeyboardSearchListener implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener {

    private final static String LOG_TAG = KeyboardSearchListener.class.getSimpleName();

    /**
     * Description of a class that handles search requests
     *
     * @see KeyboardSearchListener
     */
    public interface Searchable {

        /**
         * When a search should be started with the provided query
         *
         * @param query String part of a keyword search
         */
        void onSearchRequested(String query);

        /**
         * When text has been entered but is now empty
         */
        void onSearchCleared();
    }

    private final TextView textView;
    private final Searchable searchable;

    public KeyboardSearchListener(TextView textView, Searchable searchable) {
        this.textView = textView;
        this.searchable = searchable;

        // The constructor registers itself on the view, so building one is enough to wire it up.
        this.textView.setOnKeyListener(this);
        this.textView.setOnEditorActionListener(this);
        this.textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This fires on every edit that leaves the text empty, including a clear done in code.
        if (s != null && s.length() == 0 && searchable != null) {
            Logger.d(LOG_TAG, "No text entered, will trigger onSearchCleared");
            searchable.onSearchCleared();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Only the search IME action is consumed; other actions return false so the default
        // handling runs.
        if (android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH == actionId) {
            String query = textView.getText().toString();
            Logger.d(LOG_TAG, "Software keyboard triggered search");
            if (searchable != null) {
                Logger.d(LOG_TAG, "Search requested for: " + query);
                searchable.onSearchRequested(query);
            }
            result = true;
        }

        return result;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        // Only ACTION_DOWN is handled, so one press fires a single search rather than one for down
        // and one for up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // An empty query is still passed on; filtering it is left to the Searchable.
                    String query = textView.getText().toString();
                    Logger.d(LOG_TAG, "Hardware keyboard triggered search");
                    if (searchable != null) {
                        searchable.onSearchRequested(query);
                    }
                    result = true;
                    break;

                default:
                    break;
            }
        }

        return result;
    }

}
