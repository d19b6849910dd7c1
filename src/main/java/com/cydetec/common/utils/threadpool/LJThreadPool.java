/*
 * Runs fire-and-forget tasks on a shared pool of at most six daemon threads, which are created as
 * work arrives. post hands each task to the executor. When all threads are busy and the 128-slot
 * queue is full, the oldest queued task is dropped to make room.
 */
package com.cydetec.common.utils.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class LJThreadPool {

    private static int CORE_POOL_SIZE = 6;
    private static int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE;
    private static final int KEEP_ALIVE_TIME = Integer.MAX_VALUE;
    private static final int QUEUE_SIZE = 128;

    /**
     * Equal core and maximum sizes keep the pool at six threads. Core threads never time out here,
     * so the keep-alive value has no effect.
     */
    private static final ThreadPoolExecutor SERVICE = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
            new LJThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());


    public static void post(Runnable runnable) {

        if (runnable == null) {
            throw new NullPointerException();
        } else {
            SERVICE.execute(runnable);
        }
    }

    private static AtomicReference<Boolean> initialized = new AtomicReference<Boolean>(false);


    static class LJThreadFactory extends AtomicInteger implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "LJThreadPool-" + getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            thread.setDaemon(true);
            return thread;
        }
    }

}
