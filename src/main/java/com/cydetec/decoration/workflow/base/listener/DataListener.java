/*
 * Callback for the data-change and completion events broadcast by ListenerManager.
 */
package com.cydetec.decoration.workflow.base.listener;

public interface DataListener {
    //数据回调监听
    void onChanged();

    //完成监听
    void finish();
}
