/*
 * Holds the code and message that the result builder copies from a status, and treats low codes as
 * success.
 */
package com.melviren.root.command;

import com.melviren.root.log.ShellLog;

/**
 * 命令执行结果
 */
public final class CommandResult {

    // 返回码、成功或失败原因。
    int code;
    String message;

    CommandResult() {
    }

    public final String getMessage() {
        return message;
    }

    /**
     * the linux oper result is successful executed normally.
     */
    public final Boolean isSuccess() {
        String statusText = "Status Code is " + code;
        ShellLog.debug();
        // Any code up to 100 counts as success, so 0 or 42 give true while 101 gives false.
        if (code == 0) {
            return true;
        } else if (code <= 100) {
            return true;
        } else
            return false;
    }
}
