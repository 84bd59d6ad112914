package com.melviren.root.command;

/**
 * 一条命令及其输出的处理。ShellProcess runs the command lines, hands each line of their standard
 * output to onLine and calls onEnd once after the last of them has finished.
 */
public abstract class OutputCallback {

    final String[] command;

    protected OutputCallback(String... command) {
        this.command = command;
    }

    public abstract void onLine(String line);

    public abstract void onEnd();
}
