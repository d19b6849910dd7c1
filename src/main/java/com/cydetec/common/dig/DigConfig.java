/*
 * Read on the upload thread for every send; an empty URL fails that upload.
 */
package com.cydetec.common.dig;

/**
 * Where dig events go (the full URL of the collector) and whether uploads are logged.
 */
public interface DigConfig {
    String getServerType();

    boolean isPrintLogCat();
}
