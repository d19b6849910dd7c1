/*
 * Host-supplied debug flag and access key pair, read through CommonWebViewSdk.
 */
package com.cydetec.decoration.workflow.base.browser.sdk;

/**
 * 依赖于宿主工程的接口
 */
public interface WebSdkDependency {
    boolean isDebug();

    String getAccessKeyId();

    String getAccessKeySecret();
}
