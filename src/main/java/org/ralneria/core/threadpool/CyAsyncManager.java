/*
 * Runs fire-and-forget tasks on one shared pool of five daemon threads. Callers get the single
 * instance through me() and hand a TimerTask to execute(), which schedules it to start 10 ms
 * later. Any exception the task throws is logged and not passed on.
 */
package org.ralneria.core.threadpool;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异步任务管理器
 */
public class CyAsyncManager {
    private static final Logger log = LoggerFactory.getLogger(CyAsyncManager.class);

    /**
     * 操作延迟10毫秒
     */
    private static final int OPERATE_DELAY_TIME = 10;

    private static final CyAsyncManager ME = new CyAsyncManager();

    private final ScheduledExecutorService executor;

    private CyAsyncManager() {
        AtomicInteger index = new AtomicInteger();
        executor = new ScheduledThreadPoolExecutor(5, r -> {
            Thread thread = new Thread(r, "cy-async-" + index.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so queued tasks can be dropped at
            // shutdown.
            thread.setDaemon(true);
            return thread;
        });
    }

    public static CyAsyncManager me() {
        return ME;
    }

    /**
     * 执行任务
     *
     * @param task 任务
     */
    public void execute(TimerTask task) {
        executor.schedule(() -> {
            // The scheduled future is never read, so without this catch a failing task's exception
            // would go unreported.
            try {
                task.run();
            } catch (Exception e) {
                log.error("异步任务执行失败:{}", e.getMessage(), e);
            }
        }, OPERATE_DELAY_TIME, TimeUnit.MILLISECONDS);
    }
}
