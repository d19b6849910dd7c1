/*
 * Supplies DataUploader with its settings: the server URL, cache count and expire time for
 * CacheManager, and the print-log flag for LjDigLogger.
 */
package com.cydetec.slowway;

public interface UploaderConfig {

    /**
     * 模块信息
     */
    String getDataUnifiedMark();

    /**
     * sdk版本号
     */
    String getSdkVersion();

    /**
     * 缓存次数
     */
    int getCacheMaxCount();

    /**
     * 最大缓存时间
     */
    int getCacheExpireTime();

    /**
     * 数据上传服务器的url
     */
    String getServerUrl();

    /**
     * 是否打印日志
     */
    boolean isPrintLog();
}
