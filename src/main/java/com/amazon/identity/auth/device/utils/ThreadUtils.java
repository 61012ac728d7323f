/*
 * Provides a shared named thread pool, posting to the main thread, a main-thread check, and one
 * lazily started background looper thread whose Handler is handed to callers. getHandler and that
 * thread share handler, workerThread and lock: callers block on lock until the thread has built
 * its Handler.
 */
package com.amazon.identity.auth.device.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadUtils
{
    public static Thread workerThread;
    public static Handler handler;
    public static final Executor threadPool;
    public static final Object[] lock;

    static {
        threadPool = new NamedExecutor("MAPCommonThreadPool");
        lock = new Object[0];
    }

    public static Handler setHandler(final Handler handler) {
        return ThreadUtils.handler = handler;
    }

    public static void execute(final Runnable runnable) {
        ThreadUtils.threadPool.execute(runnable);
    }

    public static void postToMainThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Off the main thread the runnable runs inline and the caller waits for it; on the main thread
     * it is queued on the pool and this returns at once.
     */
    public static void runOffUiThread(final Runnable runnable) {
        if (!isOnMainThread()) {
            runnable.run();
        }
        else {
            execute(runnable);
        }
    }

    public static NamedThreadFactory createThreadFactory(final String name) {
        return new NamedThreadFactory(name);
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper() == Looper.myLooper();
    }

    public static Handler getHandler() {
        synchronized (ThreadUtils.lock) {
            if (ThreadUtils.handler != null) {
                return ThreadUtils.handler;
            }
            // The handler is created on the worker thread once its looper is prepared
            if (ThreadUtils.workerThread == null)
            (ThreadUtils.workerThread = new Thread() {
                @Override
                public void run() {
                    // prepare must come first, because the no-argument Handler binds to the looper
                    // of the current thread.
                    Looper.prepare();
                    synchronized (ThreadUtils.lock) {
                        ThreadUtils.setHandler(new Handler());
                        ThreadUtils.lock.notifyAll();
                    }
                    Looper.loop();
                }
            }).start();
            boolean interrupted = false;
            // wait releases lock so the worker can enter its synchronized block, and the loop also
            // covers spurious wakeups.
            while (ThreadUtils.handler == null) {
                try {
                    ThreadUtils.lock.wait();
                }
                catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return ThreadUtils.handler;
        }
    }
}
