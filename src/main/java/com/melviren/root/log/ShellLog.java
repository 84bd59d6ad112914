package com.melviren.root.log;

/**
 * Debug log of the shell layer. Callers build their text but pass none of it, so nothing is
 * printed.
 */
public final class ShellLog {

    public static void debug() {
    }
}
