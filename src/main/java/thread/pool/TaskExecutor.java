/*
 * Runs submitted Runnables on a ThreadPoolExecutor that is built on the first execute call and
 * built again whenever the current one is shut down or terminated. The core and maximum sizes are
 * fixed in the constructor and reused for every rebuild. Work waits in an unbounded
 * LinkedBlockingDeque, and any task the pool rejects is dropped without an error because of the
 * DiscardPolicy handler.
 */
package thread.pool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private int corePoolSize;
    private int maximumPoolSize;

    volatile ThreadPoolExecutor pool;


    public TaskExecutor(int corePoolSize, int maximumPoolSize) {

        this.corePoolSize = corePoolSize;

        this.maximumPoolSize = maximumPoolSize;

    }


    // Creates the pool lazily, and again after it has been shut down.
    private void ensurePool() {

        if (pool == null || pool.isShutdown() || pool.isTerminated()) {

            // The lock is the TaskExecutor class object, so all instances share it; the second
            // check inside stops two threads that both saw a dead pool from each building a new
            // one.
            synchronized (TaskExecutor.class) {

                if (pool == null || pool.isShutdown() || pool.isTerminated()) {

                    TimeUnit unit = TimeUnit.MILLISECONDS;

                    LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();

                    ThreadFactory threadFactory = Executors.defaultThreadFactory();

                    ThreadPoolExecutor.DiscardPolicy rejectionHandler = new ThreadPoolExecutor.DiscardPolicy();

                    // 3000 ms is how long a thread above corePoolSize may sit idle before it is
                    // ended.
                    pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 3000L, unit, workQueue, threadFactory, rejectionHandler);

                }

            }

        }

    }


    public void execute(Runnable task) {

        ensurePool();

        // A pool shut down after ensurePool returns rejects the task, and DiscardPolicy drops it
        // without an exception.
        pool.execute(task);

    }


}
