/*
 * Runs submitted tasks on one process-wide thread pool, created on the first getInstance call
 * behind a double-checked lock. The pool keeps five core threads. Its work queue has no bound, so
 * once all five are busy, extra tasks wait in the queue rather than starting more threads. Threads
 * are named by a counter in the factory.
 */
package com.nortatra.finance.support;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor implements Executor {

    private static BackgroundExecutor instance = null;
    private final ThreadPoolExecutor executor;

    public static BackgroundExecutor getInstance() {
        if (null == instance) {
            synchronized (BackgroundExecutor.class) {
                if (null == instance) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    private BackgroundExecutor() {
        executor = new ThreadPoolExecutor(5,
                10,
                10,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executor.execute(command);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private int counter = 0;

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Names run android_0, android_1 and so on, in creation order.
            return new Thread(runnable, "android_" + counter++);
        }
    }


}
