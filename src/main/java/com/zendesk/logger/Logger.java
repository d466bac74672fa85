package com.zendesk.logger;

import android.util.Log;

import com.zendesk.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Logs through android.util.Log, splitting long messages into lines that the log accepts. Where
 * android.util.Log cannot be called (a plain JVM), the lines go to standard out. Logging is off
 * until setLoggable(true) is called.
 */
public class Logger {

    /**
     * The longest line that the Android log prints in one entry.
     */
    private static final int MAX_LINE_LENGTH = 4000;

    /**
     * Shared by all callers. While false, every log call returns before formatting, so nothing is
     * built or printed.
     */
    private static boolean loggable = false;

    public static void d(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, null, args);
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, null, args);
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, null, args);
    }

    public static void e(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, null, args);
    }

    public static void e(String tag, String message, Throwable throwable, Object... args) {
        log(Log.ERROR, tag, message, throwable, args);
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }

    /**
     * Formats the message when arguments are given, appends the stack trace of a throwable and
     * prints the wrapped lines.
     */
    private static void log(int priority, String tag, String message, Throwable throwable, Object... args) {
        if (!loggable) {
            return;
        }

        // Formats only when arguments are given, so a message holding a bare "%" prints as is.
        // Locale.US keeps numbers the same on every device; "took %d ms" with 1500 gives "took
        // 1500 ms".
        String text = args != null && args.length > 0 && message != null
                ? String.format(Locale.US, message, args)
                : message;

        if (throwable != null) {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            text = text + StringUtils.LINE_SEPARATOR + stackTrace.toString();
        }

        // Each wrapped line is a separate log entry, so a long stack trace spans several entries.
        for (String line : TextWrapper.wrapText(text, MAX_LINE_LENGTH)) {
            try {
                Log.println(priority, tag, line);
            } catch (RuntimeException | LinkageError e) {
                // Mirrors the priority/tag prefix of a log entry so the output reads the same on a
                // plain JVM.
                System.out.println(TextWrapper.toLetter(priority) + "/" + tag + ": " + line);
            }
        }
    }
}
