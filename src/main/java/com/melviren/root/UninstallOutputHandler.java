/*
 * Buffers each output line of an uninstall command. When the command ends, it sets the builder to
 * uninstall success if the text mentions success in either spelling, and to the unknown result
 * otherwise.
 */
package com.melviren.root;

import android.text.TextUtils;

import com.melviren.root.command.OutputCallback;
import com.melviren.root.command.ResultBuilder;

/**
 * 用于卸载输出的解析
 */
final class UninstallOutputHandler extends OutputCallback {

    final ShellManager manager;
    private final StringBuilder output;
    private final ResultBuilder resultBuilder;


    UninstallOutputHandler(ShellManager manager, String[] command,
                           StringBuilder output, ResultBuilder resultBuilder) {
        super(command);
        this.manager = manager;
        this.output = output;
        this.resultBuilder = resultBuilder;
    }

    @Override
    public final void onEnd() {

        String out = output.toString();
        // Empty output and any output without "success" both give the unknown result, which the
        // builder records as a failure.
        if (TextUtils.isEmpty(out)) {
            resultBuilder.withUninstallUnknown();
        } else if (out.contains("Success") || out.contains("success")) {
            resultBuilder.withUninstallSuccess();
        } else {
            resultBuilder.withUninstallUnknown();
        }

    }

    @Override
    public final void onLine(String line) {
        // A newline follows every line, so the buffer is non-empty once any line has arrived, even
        // a blank one.
        output.append(line + "\n");
    }
}
