/*
 * Lazily creates one process-wide TaskExecutor with five core and five maximum threads, using
 * double-checked locking on a volatile field; getExecutor simply delegates to getInstance.
 */
package thread.pool;

public class SharedTaskExecutor {

    static volatile TaskExecutor instance;


    public static TaskExecutor getInstance() {

        if (instance == null) {

            synchronized (SharedTaskExecutor.class) {

                if (instance == null) {

                    instance = new TaskExecutor(5, 5);

                }

            }

        }

        return instance;

    }

    public static TaskExecutor getExecutor() {
        return getInstance();
    }

}
