/*
 * Single-method handle that lets button callbacks and configs close a dialog.
 */
package com.cydetec.decorationworkflow.dialog.base;

public interface Dismissable {
    void dismiss();
}
