/*
 * One shared pool of four daemon threads runs the IM's background work. It is exposed both as a
 * plain Executor and as an RxJava Scheduler that wraps the same pool, so both paths compete for
 * the same four threads.
 */
package com.cydetec.sdk.im.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The IM's own background pool (network calls, database work).
 */
public class IMExecutor {
    private static final ThreadPoolExecutor EXECUTOR;
    private static final Scheduler SCHEDULER;

    static {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are both 4 with an unbounded queue, so the pool never grows past
        // four threads and extra work waits in line. Daemon threads do not keep the JVM alive.
        EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "im-worker-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Lets idle core threads end after 30 seconds, so a quiet IM holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
        SCHEDULER = Schedulers.from(EXECUTOR);
    }

    public static Executor getIMExecutor() {
        return EXECUTOR;
    }

    public static Scheduler getIMScheduler() {
        return SCHEDULER;
    }
}
