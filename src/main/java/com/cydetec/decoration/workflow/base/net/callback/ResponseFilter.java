/*
 * Receives only non-null 2xx bodies other than 204 and 205 from LinkCallAdapter.
 */
package com.cydetec.decoration.workflow.base.net.callback;

/**
 * 在成功响应回调之前对响应体进行过滤处理
 */
public interface ResponseFilter<T> {
    void doFilter(T body);
}
