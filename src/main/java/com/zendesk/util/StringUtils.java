package com.zendesk.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String helpers shared by the SDK: length checks and comma separated lists.
 */
public class StringUtils {

    /**
     * A single character, so that a line wrapper can step over it.
     */
    public static final String LINE_SEPARATOR = "\n";

    private static final String CSV_SEPARATOR = ",";

    /**
     * True when the string is neither null nor empty.
     */
    public static boolean hasLength(String string) {
        return string != null && string.length() > 0;
    }

    /**
     * Joins the strings with commas; null gives an empty string.
     */
    public static String toCsvString(List<String> strings) {
        StringBuilder builder = new StringBuilder();
        if (strings != null) {
            for (String string : strings) {
                // A separator goes before every element but the first. A null element is appended
                // as "null".
                if (builder.length() > 0) {
                    builder.append(CSV_SEPARATOR);
                }
                builder.append(string);
            }
        }
        return builder.toString();
    }

    public static String toCsvString(String... strings) {
        // A null array is treated like a null list and gives an empty string.
        return toCsvString(strings == null ? null : Arrays.asList(strings));
    }

    /**
     * Splits a comma separated string; null or empty gives an empty list.
     */
    public static List<String> fromCsv(String csv) {
        List<String> strings = new ArrayList<>();
        if (hasLength(csv)) {
            // split drops trailing empty strings, so "a,b," gives [a, b], while ",a" keeps a
            // leading "". Nothing is trimmed: "a, b" gives "a" and " b".
            strings.addAll(Arrays.asList(csv.split(CSV_SEPARATOR)));
        }
        return strings;
    }
}
