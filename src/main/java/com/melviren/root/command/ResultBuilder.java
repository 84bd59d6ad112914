/*
 * Fluent builder that keeps a single status. Every with method overwrites it and returns the same
 * builder, so the last call before build decides the result. Command, install and uninstall
 * outcomes all share this one field. Build copies the status's message and code into a new
 * CommandResult.
 */
package com.melviren.root.command;

/**
 * 结果构造器。<br>
 *  授权或是几个大类：<br>
 * 命令执行结果:<br>
 * INTERRUPTED，DENIED，TIMEOUT，FAILED , SUCCESS<br>
 * 安装结果结果<br>
 * SUCCESS ,FAILED_NOSPACE,FAILED
 */
public final class ResultBuilder {
    /**
     * Stays null until some with method is called; build refuses a null status.
     */
    private ResultStatus status = null;

    /**
     * the command was initiated correctly, but not ended correctly.
     */
    public final ResultBuilder withTimeout() {
        status = ResultStatus.RUNCOMMAND_FAILED_TIMEOUT;
        return this;
    }

    /**
     * your authorization denied it.
     */
    public final ResultBuilder withDenied() {
        status = ResultStatus.RUNCOMMAND_FAILED_DENIED;
        return this;
    }

    /**
     * the initiated command was interrupted.
     */
    public final ResultBuilder withInterrupted() {
        status = ResultStatus.RUNCOMMAND_FAILED_INTERRUPTED;
        return this;
    }

    /**
     * basic failed
     */
    public final ResultBuilder withRunFailed() {
        status = ResultStatus.RUNCOMMAND_FAILED;
        return this;
    }

    public final ResultBuilder withInstallSuccess() {
        status = ResultStatus.INSTALL_SUCCESS;
        return this;
    }

    public final ResultBuilder withInstallNoSpace() {
        status = ResultStatus.INSTALL_FAILED_NOSPACE;
        return this;
    }

    public final ResultBuilder withInstallWrongCert() {
        status = ResultStatus.INSTALL_FAILED_WRONGCER;
        return this;
    }

    public final ResultBuilder withInstallFailed() {
        status = ResultStatus.INSTALL_FIALED;
        return this;
    }


    public final ResultBuilder withUninstallSuccess() {
        status = ResultStatus.UNINSTALL_SUCCESS;
        return this;
    }

    public final ResultBuilder withUninstallUnknown() {
        // Output without a success marker may be a failure, so it is stored as failed.
        status = ResultStatus.FAILED;
        return this;
    }


    /**
     * Sets the same status as withUninstallUnknown, so results from the two cannot be told apart.
     */
    public final ResultBuilder withFailed() {
        status = ResultStatus.FAILED;
        return this;
    }

    /**
     * 构造结果。
     */
    public final CommandResult build() {
        // The builder can be built repeatedly, and each call yields a separate CommandResult for
        // the status at that moment. For example, withInstallSuccess, then withFailed, then build
        // gives the FAILED status.
        if (status == null) {
            throw new IllegalStateException(
                    "Get a empty or null error message during command execution, can not generate result object");
        }

        CommandResult result = new CommandResult();
        result.message = status.getMessage();
        result.code = status.getCode();

        return result;
    }

}
