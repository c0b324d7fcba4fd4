package com.dradanor.osportplus.base;

/**
 * 数据回调类
 */
public interface ValueCallback<T> {
    /**
     * Hands a single value of type T back to the caller.
     */
    default void onResult(T data) {
        setPresenter(data);
    }

    /**
     * The same hand-over under the name most views and presenters use; an implementer overrides
     * one of the two.
     */
    default void setPresenter(T data) {
        onResult(data);
    }
}
