/*
 * Formats log output: it maps Android log priorities to one-letter tags and splits text into
 * pieces no longer than a given width, breaking first at line separators and then at the width
 * within each line.
 */
package com.zendesk.logger;

import android.util.Log;

import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps text taking into account newlines
 */
class TextWrapper {


    /**
     * Unknown priorities, including INFO, fall back to 'I'.
     */
    static char toLetter(int level){
        switch (level) {
            case Log.DEBUG:
               return 'D';
            case Log.VERBOSE:
                return 'V';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            case Log.ASSERT:
                return 'A';
            default:
                return 'I';
        }
    }

    static List<String> wrapText(final String text, final int maxNumSymbols) {
        List<String> ret = new ArrayList<>();

        // A width below one cannot split anything, so the whole text comes back as a single entry.
        if (maxNumSymbols < 1) {
            // No width
            if (!StringUtils.hasLength(text)) {
                // Nothing to wrap while the width is very small
                ret.add("");
            } else {
                ret.add(text);
            }
        } else {
            // Valid width
            if (!StringUtils.hasLength(text)) {
                // Nothing to wrap
                ret.add("");
            } else if (text.length() < maxNumSymbols) {
                // No need to wrap
                ret.add(text);
            } else {
                final int textLength = text.length();
                int wrapStart = 0;
                // Each pass handles one separator-delimited line; with width 3 and "abcdefg" the
                // inner loop yields "abc", "def" and "g", and then wrapStart moves past the end.
                while (wrapStart < textLength) {
                    int charsPerLine = maxNumSymbols;

                    int lineEnd = text.indexOf(StringUtils.LINE_SEPARATOR, wrapStart);
                    lineEnd = lineEnd == -1 ? textLength : lineEnd;

                    // An empty line still produces an empty entry
                    int wrapEnd = wrapStart;
                    do {
                        wrapEnd = Math.min(lineEnd, wrapStart + charsPerLine);
                        String line = text.substring(wrapStart, wrapEnd);
                        ret.add(line);
                        wrapStart = wrapEnd;
                    } while (lineEnd > wrapEnd);
                    // Steps past the first character of the separator that ended the line; on the
                    // last line this goes beyond textLength and ends the loop.
                    wrapStart++;
                }
            }
        }
        return ret;
    }


}
