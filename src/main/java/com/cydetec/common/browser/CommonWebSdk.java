package com.cydetec.common.browser;

import com.cydetec.common.browser.b.CredentialProvider;

/**
 * desc: sdk外的全局配置，需要app端实现
 */

public class CommonWebSdk {

    private static CredentialProvider sDependency;

    /**
     * The app hands over its credentials once at start, before any token check runs.
     */
    public static void init(CredentialProvider dependency) {
        sDependency = dependency;
    }

    /**
     * 获取全局配置
     */
    public static CredentialProvider getDependency() {
        // Fails fast instead of returning null, so callers use the result without null checks.
        if (sDependency == null) {
            throw new IllegalStateException("CommonWebSdkDependency is null," +
                    " please invoke CommonWebViewSdk.init first!");
        }

        return sDependency;
    }

}
