package com.cydetec.decoration.workflow.base.view2;

/**
 * Single-method callback delivering one string result to its caller.
 */
public interface StringCallback {
    void onResult(String string);
}
