package com.root.shell;

import com.melviren.root.ShellManager;
import com.melviren.root.command.CommandResult;

/**
 * Root access for the app: whether su is there, whether it grants root, and install / uninstall
 * through it.
 */
public final class RootManager {

    private static final RootManager instance = new RootManager();

    private final ShellManager shell = new ShellManager();

    public static RootManager getInstance() {
        return instance;
    }

    /**
     * Cheap enough for the UI thread: it only looks for su and runs nothing.
     */
    public final boolean isRootAvailable() {
        return ShellManager.isSuPresent();
    }

    /**
     * Asks su for root; blocks, so call it from a worker thread.
     */
    public final boolean isRooted() {
        return shell.isRooted();
    }

    public final CommandResult install(String apkPath) {
        return shell.install(apkPath);
    }

    public final CommandResult uninstall(String packageName) {
        return shell.uninstall(packageName);
    }
}
