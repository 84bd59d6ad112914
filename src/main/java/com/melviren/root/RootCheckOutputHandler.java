/*
 * Watches a root-check command's output and tells the shell manager about root whenever a line
 * shows uid=0.
 */
package com.melviren.root;

import com.melviren.root.command.OutputCallback;

final class RootCheckOutputHandler extends OutputCallback {
    final ShellManager manager;


    RootCheckOutputHandler(ShellManager manager, String... command) {
        super(command);
        this.manager = manager;
    }


    @Override
    public final void onEnd() {
    }

    @Override
    public final void onLine(String line) {
        // Lowercasing lets "UID=0" match too; each matching line triggers the report again.
        if (line != null && line.toLowerCase().contains("uid=0")) {
            ShellManager.onRootDetected();
        }
    }
}
