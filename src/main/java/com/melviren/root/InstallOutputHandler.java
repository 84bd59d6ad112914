/*
 * Gathers each line of an install command's output into a buffer supplied by the caller. When the
 * command ends, it reads the whole text and sets one install status on the result builder. Success
 * markers are checked first, then known failure codes. Anything not recognised, including empty
 * output, is recorded as a general install failure.
 */
package com.melviren.root;

import android.text.TextUtils;

import com.melviren.root.command.OutputCallback;
import com.melviren.root.command.ResultBuilder;

/**
 * 用于安装输出的解析
 */
final class InstallOutputHandler extends OutputCallback {
    final ShellManager manager;
    private final StringBuilder output;
    private final ResultBuilder resultBuilder;


    InstallOutputHandler(ShellManager manager, String[] command,
                         StringBuilder output, ResultBuilder resultBuilder) {
        super(command);
        this.manager = manager;
        this.output = output;
        this.resultBuilder = resultBuilder;
    }

    @Override
    public final void onEnd() {
        String out = output.toString();
        if (TextUtils.isEmpty(out)) {
            resultBuilder.withInstallFailed();
        } else if (out.contains("success") || out.contains("Success")) {
            resultBuilder.withInstallSuccess();
        } else if (out.contains("failed") || out.contains("FAILED")) {

            if (out.contains("FAILED_INSUFFICIENT_STORAGE")) {
                resultBuilder.withInstallNoSpace();
            } else if (out.contains("FAILED_INCONSISTENT_CERTIFICATES")) {
                resultBuilder.withInstallWrongCert();
            } else if (out.contains("FAILED_CONTAINER_ERROR")) {
                resultBuilder.withInstallWrongCert();
            } else {
                resultBuilder.withInstallFailed();
            }

        } else {
            resultBuilder.withInstallFailed();
        }

    }

    @Override
    public final void onLine(String line) {
        // The buffer is held by whoever created this handler, so the text gathered here stays
        // available to it.
        output.append(line + "\n");
    }
}
