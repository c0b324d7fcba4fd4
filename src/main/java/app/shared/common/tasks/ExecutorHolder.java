package app.shared.common.tasks;

import thread.pool.SharedTaskExecutor;

/**
 * thread.pool.SharedTaskExecutor under the package some callers import.
 */
public class ExecutorHolder extends SharedTaskExecutor {
}
