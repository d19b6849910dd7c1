/*
 * Callback for a click on item V, giving the clicked view and position.
 */
package com.cydetec.decoration.workflow.base.listener2;

import android.view.View;

/**
 * description: 点击事件接口
 */

public interface ItemClickListener<V> {

    void onItemClick(V v, View view, int position);
}
