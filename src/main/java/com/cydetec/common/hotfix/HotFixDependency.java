/*
 * Values the host app supplies once to LJHotFixSdk.init. The statistics code then reads them back
 * through LJHotFixSdk.getDependency.
 */
package com.cydetec.common.hotfix;

import com.cydetec.common.dig.DigParams;

import java.util.HashMap;

public interface HotFixDependency {
    /**
     * 是否Debug环境
     */
    boolean isDebug();

    /**
     * 获取内部版本号
     */
    String getInnerVersion();

    /**
     * 获取App标记
     */
    String getAppKey();

    /**
     * 获取dig通用参数
     */
    DigParams getDigParam();

    /**
     * 获取额外的埋点参数
     */
    HashMap<String, String> getExtraParams();
}
