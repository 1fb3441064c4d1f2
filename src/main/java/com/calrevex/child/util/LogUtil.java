/*
 * Static wrappers over android.util.Log that filter by level and tag each line with the caller's
 * position. The caller is the first stack frame that is not native and not in Thread or LogUtil.
 * Example tag: "hzg-->1:MainActivity.java->onCreate:42", giving thread ID, file, method and line.
 * The short and alternative names all forward to debug, info, error or logException.
 */
package com.calrevex.child.util;

import android.util.Log;

public class LogUtil {

    /**
     * VERBOSE is the lowest level, so every call logs; setting Log.ERROR would keep only error and
     * logException.
     */
    private static int logLevel = Log.VERBOSE;

    /**
     * When this is true, every level passes, whatever logLevel says.
     */
    private static boolean debugEnabled = false;

    public static void debug(Object object) {
        if (isLoggable(Log.DEBUG)) {
            // A null object is logged as the text "NULL".
            Log.d(getLogTag(), object == null ? "NULL" : object.toString());
        }
    }

    public static void error(Object object) {
        if (isLoggable(Log.ERROR)) {
            Log.e(getLogTag(), object == null ? "NULL" : object.toString());
        }
    }

    public static void info(Object object) {
        if (isLoggable(Log.INFO)) {
            Log.i(getLogTag(), object == null ? "NULL" : object.toString());
        }
    }

    public static void logException(Throwable ex) {
        if (isLoggable(Log.ERROR)) {
            if (ex != null) {
                // The message is empty, so only the exception and its stack trace appear.
                Log.e(getLogTag(), "", ex);
            } else {
                Log.e(getLogTag(), "NULL");
            }
        }
    }

    // Other names used by the callers: text goes to debug, info or error, a Throwable to
    // logException.

    public static void d(Object object) {
        debug(object);
    }

    public static void log(String text) {
        debug(text);
    }

    public static void logDebug(String text) {
        debug(text);
    }

    public static void b(String text) {
        debug(text);
    }

    public static void i(String text) {
        info(text);
    }

    public static void logInfo(String text) {
        info(text);
    }

    public static void e(String text) {
        error(text);
    }

    public static void e(Throwable ex) {
        logException(ex);
    }

    public static void log(Throwable ex) {
        logException(ex);
    }

    public static void logError(Throwable ex) {
        logException(ex);
    }

    public static void print(Throwable ex) {
        logException(ex);
    }

    public static void printError(Throwable ex) {
        logException(ex);
    }

    public static void printException(Throwable ex) {
        logException(ex);
    }

    public static void printStackTrace(Throwable ex) {
        logException(ex);
    }

    public static void a(Throwable ex) {
        logException(ex);
    }

    private static boolean isLoggable(int level) {
        return debugEnabled || level >= logLevel;
    }

    // Stack frames from the first one outside Thread and LogUtil onwards
    private static StackTraceElement[] getCallerStack() {
        // The first frames belong to the VM and Thread.getStackTrace, followed by LogUtil's own
        // frames; the loop skips past them.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            int start = 0;
            for (int index = start; index < stackTrace.length; index++) {
                if (!stackTrace[index].isNativeMethod() &&
                        !stackTrace[index].getClassName().equals(Thread.class.getName()) &&
                        !stackTrace[index].getClassName().equals(LogUtil.class.getName())) {
                    start = index;
                    break;
                }
            }
            // When the first matching frame is the last one, null is returned, and getLogTag falls
            // back to the plain tag "hzg".
            if (start != stackTrace.length - 1) {
                StackTraceElement[] elements = new StackTraceElement[stackTrace.length - start];
                for (int index = start; index < stackTrace.length; index++) {
                    elements[index - start] = stackTrace[index];
                }
                return elements;
            }
        }
        return null;
    }

    private static String getLogTag() {
        String ret = "hzg";
        StackTraceElement[] elements = getCallerStack();
        if (elements != null) {
            ret = "hzg-->";
            ret += Thread.currentThread().getId();
            ret += ":";
            ret += elements[0].getFileName();
            ret += "->";
            ret += elements[0].getMethodName();
            ret += ":";
            ret += elements[0].getLineNumber();
        }
        return ret;
    }
}
