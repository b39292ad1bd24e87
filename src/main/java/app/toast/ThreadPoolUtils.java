/*
 * Runs background tasks on one lazily created shared thread pool. execute and submit create the
 * pool on first use through createExecutor, whose synchronized recheck makes concurrent first
 * calls build only one pool. The name passed by whichever call gets there first is kept, and later
 * names are ignored. Threads come from NamedThreadFactory, which gives them numbered names,
 * non-daemon status and normal priority.
 */
package app.toast;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolUtils {

    private static ExecutorService executor ;

    /**
     * Sizes the pool: with 4 processors there are 4 core threads and a maximum of 8.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup threadGroup;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        @Override
        public Thread newThread(@NonNull Runnable runnable) {

            // Stack size 0 leaves the stack size to the platform. Names run name-pool-1-thread-1,
            // name-pool-1-thread-2 and so on, with the pool number starting at 1 for each factory.
            Thread thread = new Thread(this.threadGroup, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here to keep pool threads non-daemon and at normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }

        private NamedThreadFactory(String name) {

            SecurityManager securityManager = System.getSecurityManager();
            this.threadGroup = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = name + "-pool-" + this.poolNumber.getAndIncrement() + "-thread-";
        }
    }

    public static void execute(Runnable runnable) {
        if(executor == null){
            createExecutor("CustomDefault");
        }
        executor.execute(runnable);
    }

    /**
     * As execute, with a Future that can cancel the task.
     */
    public static Future<?> submit(Runnable runnable) {
        if (executor == null) {
            createExecutor("CustomDefault");
        }
        // Unlike execute, an exception thrown by the task is held in the Future instead of
        // reaching the thread's uncaught-exception handler.
        return executor.submit(runnable);
    }

    public static synchronized void createExecutor(String name){
        if (executor == null) {
            // The LinkedBlockingQueue has no capacity bound, so tasks beyond the core threads wait
            // in the queue instead of starting extra threads; idle threads above the core count
            // would end after 1 second.
            executor = new ThreadPoolExecutor(cpuCount,
                    cpuCount * 2,
                    1L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new NamedThreadFactory(name),
                    new ThreadPoolExecutor.CallerRunsPolicy());
        }
    }
}
