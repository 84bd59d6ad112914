/*
 * Runnable that drains a shell process's error stream on its own thread; read or interrupt
 * failures are printed and end the task without rethrowing.
 */
package com.melviren.root.command;

import java.io.IOException;

/**
 * 提供异步读取Shell的错误输出
 */
final class ErrorReaderTask implements Runnable {

    final ShellProcess reader;

    ErrorReaderTask(ShellProcess reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        try {
            this.reader.readError();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
