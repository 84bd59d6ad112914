package com.lorrilor.itools.net;

import java.util.concurrent.Executor;

/**
 * 通用的后台任务类，使用统一的线程池
 */
public abstract class BackgroundTask implements Runnable {

    /**
     * Same pool as the imageutil BackgroundTask, so tasks from both classes queue together.
     */
    private static final Executor EXECUTOR = com.lorrilor.itools.imageutil.BackgroundTask.THREAD_POOL_EXECUTOR;

    public static void execute(Runnable task, boolean newThread) {
        if (newThread) {
            // 单独创建一个新线程执行任务
            new Thread(task).start();
        } else {
            // 由应用程序统一的后台线程池执行任务
            EXECUTOR.execute(task);
        }
    }
}
