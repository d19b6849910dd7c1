/*
 * Builds one shared thread pool, parallelExecutor, sized from the number of CPU directories found
 * under /sys/devices/system/cpu. Static initializers run in declaration order: the filter, the CPU
 * count, the pool sizes derived from it, the bounded queue, the thread factory, the rejection
 * policy, and finally the executor that uses them all. ThreadFactoryWrapper creates the workers
 * and numbers them from its own atomic counter. Each worker lowers itself to background priority
 * when it starts running.
 */
package com.cydetec.decorate.live.network.service;

import android.os.Build;
import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ParallelExecutorFactory {

    /**
     * Accepts directory names made of "cpu" followed only by digits, such as cpu0 or cpu12. Names
     * like cpufreq or cpuidle fail the digit check.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pathname}, this, changeQuickRedirect, false, 4276, new Class[]{File.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            String path = pathname.getName();

            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }
    };

    /**
     * CPU_FILTER must be declared above this line, because getCountOfCPU reads it during class
     * initialization. With 4 CPUs the pool keeps 5 core threads and grows to at most 9.
     */
    private static final int CPU_COUNT = getCountOfCPU();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * A ThreadPoolExecutor starts threads beyond the core size only after this 128-slot queue is
     * full. Once the queue and the maximum thread count are both saturated, DiscardOldestPolicy
     * drops the oldest queued task to make room for the new one.
     */
    private static final BlockingQueue<Runnable> threadPoolWaitQueue = new LinkedBlockingQueue<>(128);

    private static final ThreadFactory threadFactory = new ThreadFactoryWrapper();
    private static final RejectedExecutionHandler rejectedHandler =
            new ThreadPoolExecutor.DiscardOldestPolicy();

    /**
     * Threads above the core count are reclaimed after one idle second.
     */
    public static ExecutorService parallelExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L,
            TimeUnit.SECONDS, threadPoolWaitQueue, threadFactory, rejectedHandler);

    private static int getCountOfCPU() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4275, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int count = 0;
        // At or below API 10 the device is counted as single-core, and sysfs is not read.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            return 1;

        try {
            // listFiles returns null when the directory can't be listed. The resulting
            // NullPointerException is swallowed like a SecurityException, and count keeps its
            // initial 0.
            count = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }

        return count;
    }

    /**
     * Extending AtomicLong makes the factory itself the thread counter. incrementAndGet yields the
     * names ParallelThread#1, #2 and so on, unique for this factory.
     */
    private static class ThreadFactoryWrapper extends AtomicLong implements
            ThreadFactory {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 7193466399121504013L;

        public Thread newThread(Runnable r) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 4277, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
            Thread thread = new ParallelThread(r, "ParallelThread#" + incrementAndGet());
            // Non-daemon threads keep the process's JVM running while they are alive.
            thread.setDaemon(false);
            return thread;
        }
    }

    private static class ParallelThread extends Thread {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ParallelThread(Runnable runnable, String string) {
            super(runnable, string);
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4278, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Process.setThreadPriority without a thread id applies to the calling thread, so it
            // has to run here, inside the worker, before the wrapped runnable starts.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
