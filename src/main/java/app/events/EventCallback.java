/*
 * One generic callback; each caller fixes the order and types of its untyped arguments.
 */
package app.events;

public interface EventCallback {
    void onEvent(Object... params);
}
