/*
 * Abstract base for action payloads carrying a page area; since its setter is package-private,
 * only classes in this package can set it.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics.model;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ActionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String page_area;

    void setPage_area(String page_area) {
        this.page_area = page_area;
    }

    public String getPage_area() {
        return this.page_area;
    }
}
