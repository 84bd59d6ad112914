/*
 * Runnable that reads a shell process's normal output on its own thread; an IOException only
 * triggers a debug log call and then the task ends.
 */
package com.melviren.root.command;

import com.melviren.root.log.ShellLog;

import java.io.IOException;

/**
 * 提供异步读取Shell的输出
 */
final class OutputReaderTask implements Runnable {

    final ShellProcess reader;

    OutputReaderTask(ShellProcess reader) {
        this.reader = reader;

    }

    @Override
    public final void run() {
        try {
            this.reader.readOutput();
        } catch (IOException e) {
            e.getMessage();
            ShellLog.debug();
        }
    }
}
