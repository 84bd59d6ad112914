package com.melviren.root;

import com.melviren.root.command.CommandResult;
import com.melviren.root.command.ResultBuilder;
import com.melviren.root.command.ShellProcess;

import java.io.File;

/**
 * 通过su执行安装、卸载和root检查。install, uninstall and isRooted block while su runs, so they are
 * for worker threads; isSuPresent only looks at the file system.
 */
public final class ShellManager {

    /**
     * Set once a root check has seen uid=0.
     */
    private static volatile boolean rootGranted = false;

    static void onRootDetected() {
        rootGranted = true;
    }

    /**
     * Looks for an su binary along PATH (Android's PATH holds the usual su folders).
     */
    public static boolean isSuPresent() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (new File(dir, "su").exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs id through su; true once a line has shown uid=0.
     */
    public final boolean isRooted() {
        new ShellProcess(new RootCheckOutputHandler(this, "id"), new ResultBuilder()).run();
        return rootGranted;
    }

    public final CommandResult install(String apkPath) {
        ResultBuilder resultBuilder = new ResultBuilder();
        String[] command = {"pm install -r \"" + apkPath + "\""};
        new ShellProcess(new InstallOutputHandler(this, command, new StringBuilder(), resultBuilder),
                resultBuilder).run();
        return resultBuilder.build();
    }

    public final CommandResult uninstall(String packageName) {
        ResultBuilder resultBuilder = new ResultBuilder();
        String[] command = {"pm uninstall " + packageName};
        new ShellProcess(new UninstallOutputHandler(this, command, new StringBuilder(), resultBuilder),
                resultBuilder).run();
        return resultBuilder.build();
    }
}
