/*
 * Contract for pages that expose a page id and refer values.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics;

public interface IStatistics {
    public void setPageId(String pageId);

    public String getPageId();

    public String getRefer();

    public String getReferClassName();
}
