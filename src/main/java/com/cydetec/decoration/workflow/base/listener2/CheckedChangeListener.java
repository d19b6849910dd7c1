/*
 * Callback reporting a CheckableTextView's new checked state to a listener.
 */
package com.cydetec.decoration.workflow.base.listener2;

import com.cydetec.decoration.workflow.base.widget.CheckableTextView;

public interface CheckedChangeListener {

    void onCheckedChanged(CheckableTextView checkedTextView, boolean checked);
}
