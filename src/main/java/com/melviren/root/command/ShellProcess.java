package com.melviren.root.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 通过su执行一个OutputCallback的命令。<br>
 * su must answer the handshake "echo Started" within the timeout; the command lines then run,
 * followed by an end marker that tells the reader to call onEnd. Failures of the shell itself
 * go to the ResultBuilder.
 */
public final class ShellProcess {

    private static final String STARTED = "Started";
    private static final String END_MARKER = "-shell-command-end-";
    private static final long TIMEOUT = 30 * 1000;

    private final OutputCallback callback;
    private final ResultBuilder resultBuilder;
    private Process process;
    private BufferedReader output;
    private BufferedReader error;
    /**
     * Set by the output reader: started after the handshake line, finished when stdout closes,
     * ended after the end marker.
     */
    private boolean started = false;
    private boolean finished = false;
    private boolean ended = false;

    public ShellProcess(OutputCallback callback, ResultBuilder resultBuilder) {
        this.callback = callback;
        this.resultBuilder = resultBuilder;
    }

    /**
     * Blocks until the command has run, so it must not be called on the UI thread.
     */
    public final void run() {
        try {
            process = new ProcessBuilder("su").start();
            output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            Thread outputThread = new Thread(new OutputReaderTask(this));
            outputThread.start();
            new Thread(new ErrorReaderTask(this)).start();

            OutputStream input = process.getOutputStream();
            try {
                input.write(("echo " + STARTED + "\n").getBytes());
                input.flush();
            } catch (IOException e) {
                // An su that refuses may already have closed; the output reader's end tells so.
            }
            synchronized (this) {
                long deadline = System.currentTimeMillis() + TIMEOUT;
                long left;
                while (!started && !finished && (left = deadline - System.currentTimeMillis()) > 0) {
                    wait(left);
                }
            }
            if (!started && !finished) {
                resultBuilder.withTimeout();
                process.destroy();
                return;
            }
            if (!started) {
                // su closed without running anything: root was refused.
                resultBuilder.withDenied();
                return;
            }

            StringBuilder commands = new StringBuilder();
            for (String line : callback.command) {
                commands.append(line).append("\n");
            }
            commands.append("echo ").append(END_MARKER).append("\n");
            commands.append("exit 0\n");
            input.write(commands.toString().getBytes());
            input.close();
            outputThread.join(TIMEOUT);
            if (outputThread.isAlive()) {
                resultBuilder.withTimeout();
                process.destroy();
            } else if (!ended) {
                resultBuilder.withRunFailed();
            }
        } catch (IOException e) {
            resultBuilder.withRunFailed();
        } catch (InterruptedException e) {
            resultBuilder.withInterrupted();
            process.destroy();
        }
    }

    final void readOutput() throws IOException {
        try {
            String line;
            while ((line = output.readLine()) != null) {
                if (!started) {
                    if (STARTED.equals(line)) {
                        synchronized (this) {
                            started = true;
                            notifyAll();
                        }
                    }
                } else if (END_MARKER.equals(line)) {
                    ended = true;
                    callback.onEnd();
                } else if (!ended) {
                    callback.onLine(line);
                }
            }
        } finally {
            synchronized (this) {
                finished = true;
                notifyAll();
            }
        }
    }

    /**
     * Drains the error output so su never blocks on a full pipe, then waits for su to exit.
     */
    final void readError() throws IOException, InterruptedException {
        while (error.readLine() != null) {
        }
        process.waitFor();
    }
}
