package app.image.util;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Logger. Debug messages are logged only if {@link #setDebugEnabled(boolean)} was called with
 * "true" parameter.
 */
public final class Logger {

    /**
     * Message, newline, then the stack trace.
     */
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * Volatile so a toggle made on one thread is seen by logging calls on others.
     */
    private static volatile boolean debugEnabled;
    private static volatile boolean loggingEnabled = true;

    private Logger() {
    }

    /**
     * Logs debug messages
     *
     * @param message Message to log
     * @param args    Arguments to be inserted in place of format specifiers
     */
    public static void debug(String message, Object... args) {
        // Debug output needs both this flag and loggingEnabled.
        if (!debugEnabled) {
            return;
        }
        logInternal(Log.DEBUG, null, message, args);
    }

    /**
     * Disables logging
     *
     * @deprecated Use {@link #setLoggingEnabled(boolean)} with <b>false</b> argument instead
     */
    @Deprecated
    public static void disableLogging() {
        setLoggingEnabled(false);
    }

    /**
     * Logs error messages
     *
     * @param message Message to log
     * @param args    Arguments to be inserted in place of format specifiers
     */
    public static void error(String message, Object... args) {
        logInternal(Log.ERROR, null, message, args);
    }

    /**
     * Logs exception message and stacktrace at debug level
     *
     * @param throwable Exception to log
     */
    public static void debugException(Throwable throwable) {
        // Without a message, the exception's own message is logged above the stack trace.
        logInternal(Log.DEBUG, throwable, null);
    }

    /**
     * Logs debug messages and exception message and stacktrace
     *
     * @param message   Message to log
     * @param throwable Exception to log
     * @param args      Arguments to be inserted in place of format specifiers
     */
    public static void debugWithException(Throwable throwable, String message, Object... args) {
        logInternal(Log.DEBUG, throwable, message, args);
    }

    /**
     * Enables logging
     *
     * @deprecated Use {@link #setLoggingEnabled(boolean)} with <b>true</b> argument instead
     */
    @Deprecated
    public static void enableLogging() {
        setLoggingEnabled(true);
    }

    /**
     * Logs info messages
     *
     * @param message Message to log
     * @param args    Arguments to be inserted in place of format specifiers
     */
    public static void info(String message, Object... args) {
        logInternal(Log.INFO, null, message, args);
    }

    /**
     * Every public log method funnels through here, so loggingEnabled silences all levels at once.
     */
    private static void logInternal(int priority, Throwable ex, String message, Object... args) {
        if (loggingEnabled) {

            // Formatting happens only when arguments are given. A message with a literal '%' and
            // no arguments prints unchanged, but with arguments it must be a valid format string
            // or String.format throws.
            if (args.length > 0) {
                message = String.format(message, args);
            }

            String log = message;
            if (ex != null) {
                // When both are null, the first line is the exception's getMessage().
                log = String.format(LOG_FORMAT, message != null ? message : ex.getMessage(), Log.getStackTraceString(ex));
            }
            Log.println(priority, ImageLoader.TAG, log);
        }
    }

    /**
     * Logs warning messages
     *
     * @param message Message to log
     * @param args    Arguments to be inserted in place of format specifiers
     */
    public static void warn(String message, Object... args) {
        logInternal(Log.WARN, null, message, args);
    }

    /**
     * Switch on/off debug logging {@linkplain Log#DEBUG Log.DEBUG} level
     *
     * @param debugEnabled <b>true</b> - to print debug messages; <b>false</b> - otherwise.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    /**
     * Enables/disables all {@linkplain Log logging}.<br />
     * If logging is disabled then all logging calls via {@linkplain Logger} will be ignored.
     *
     * @param enable pass the true if logging is need
     */
    public static void setLoggingEnabled(boolean enable) {
        loggingEnabled = enable;
    }
}
