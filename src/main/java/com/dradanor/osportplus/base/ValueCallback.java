package com.dradanor.osportplus.base;

/**
 * 数据回调类
 */
public interface ValueCallback<T> {
    /**
     * Hands a single value of type T back to the caller.
     */
    void onResult(T data);
}
