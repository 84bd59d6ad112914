package com.melviren.root.command;

/**
 * 执行结果状态。Codes up to 100 are successes (see CommandResult.isSuccess), every other code is
 * a failure; the message is shown to the user.
 */
public enum ResultStatus {
    RUNCOMMAND_FAILED_TIMEOUT(101, "执行超时"),
    RUNCOMMAND_FAILED_DENIED(102, "未获得root授权"),
    RUNCOMMAND_FAILED_INTERRUPTED(103, "执行被中断"),
    RUNCOMMAND_FAILED(104, "执行失败"),
    INSTALL_SUCCESS(1, "安装成功"),
    INSTALL_FAILED_NOSPACE(105, "存储空间不足"),
    INSTALL_FAILED_WRONGCER(106, "签名不一致"),
    INSTALL_FIALED(107, "安装失败"),
    UNINSTALL_SUCCESS(2, "卸载成功"),
    FAILED(108, "失败");

    private final int code;
    private final String message;

    ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
