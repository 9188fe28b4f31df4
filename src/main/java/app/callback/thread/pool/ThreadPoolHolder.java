/*
 * Builds one set of executors when the class loads and shares it with the whole app: a fixed pool
 * for background work, a single-thread scheduler, and an executor service and a plain executor
 * that both post to the main thread through one Handler. Each getter returns one of these same
 * objects, so all the background getters give one pool.
 */
package app.callback.thread.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared executors: a pool for background work (network, disk), one for callbacks (they
 * reach views, so they run on the main thread), a scheduler, and the main thread.
 */
public class ThreadPoolHolder {
    private static final ThreadPoolHolder instance = new ThreadPoolHolder();

    /**
     * The pool has one thread per reported processor, but never fewer than two: a single-core
     * device gets 2 threads and an 8-core one gets 8.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Posts each task to the main looper, so work given through submit(), inherited from
     * AbstractExecutorService, also runs on the main thread. The shutdown methods change nothing,
     * and it never reports itself shut down or terminated.
     */
    private final ExecutorService callbacks = new AbstractExecutorService() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    };
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This field must stay below mainHandler. The bound method reference reads mainHandler when
     * this field is set, and a null receiver would throw NullPointerException.
     */
    private final Executor main = mainHandler::post;

    public static ThreadPoolHolder getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() { return executor; }
    public ExecutorService getIoExecutor() { return executor; }
    public ExecutorService getWorkExecutor() { return executor; }
    public ExecutorService getBackgroundExecutor() { return executor; }
    public ExecutorService getRequestExecutor() { return executor; }
    public ExecutorService workerExecutor() { return executor; }
    public ExecutorService getCallbackExecutor() { return callbacks; }
    public ExecutorService callbackExecutor() { return callbacks; }
    public ScheduledExecutorService getSchedulerExecutor() { return scheduler; }
    public Executor getMainExecutor() { return main; }
}
