/*
 * Writes to the Android log at info or warn level. Each message is prefixed with the current
 * thread's name and id and the file and line of the first stack frame outside the logger. All
 * static entry points go through one private instance. The untagged ones use the static TAG, and
 * every path is skipped when enabled is false.
 */
package com.selvobex.util;

import android.util.Log;

public final class Logger {

    /**
     * Public and not final, so reassigning it changes the tag of every later log, logFormat and
     * warn call.
     */
    public static String TAG = "Logger";

    private static boolean enabled = true;

    private static Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static void log(String info) {
        INSTANCE.logInfo(info);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) {
            msg = INSTANCE.addCallerInfo(msg);
            Log.i(tag, msg);
        }
    }

    public static void logWithTagFormat(String tag, String format, Object ... args) {
        if (enabled) {
            String info = String.format(format, args);
            info = INSTANCE.addCallerInfo(info);
            Log.i(tag, info);
        }
    }

    /**
     * The message is formatted before logInfo checks enabled, so formatting still runs when
     * logging is off.
     */
    public static void logFormat(String format, Object ... args) {
        INSTANCE.logInfo(String.format(format, args));
    }

    public static void warn(String info) {
        if (enabled) {
            String tag = TAG;
            info = INSTANCE.addCallerInfo(info);
            Log.w(tag, info);
        }
    }

    // Prefixes the message with the thread and the first caller frame outside this class.
    private String addCallerInfo(String info) {
        String msgPrefix = null;
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks != null) {
            for (StackTraceElement s : stacks) {
                if (!s.isNativeMethod() && !s.getClassName().equals(Thread.class.getName())
                    && !s.getClassName().equals(getClass().getName())) {
                    msgPrefix = "[" + Thread.currentThread().getName() + "("
                        + Thread.currentThread().getId() + "): " + s.getFileName() + ":"
                        + s.getLineNumber() + "]";
                    break;
                }
            }
        }
        // If every frame was filtered out, the message is logged without a prefix.
        return msgPrefix != null ? msgPrefix + " - " + info : info;
    }

    private void logInfo(String info) {
        if (enabled) {
            String tag = TAG;
            info = INSTANCE.addCallerInfo(info);
            Log.i(tag, info);
        }
    }

}
