/*
 * Serializable request payload of five strings: app version, client type, current URI, render type
 * and ucId. There is no no-argument constructor, so every instance is built through the
 * five-argument constructor; each field can then be replaced through its setter.
 */
package com.cydetec.decorationworkflow.commons.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class WalletRequestBean implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    private String appVersion;
    private String clientType;
    private String currentURI;
    private String renderType;
    private String ucId;

    /**
     * Arguments are stored exactly as passed, in the order appVersion, clientType, currentURI,
     * renderType, ucId. Nulls are accepted and nothing is validated, so swapping two string
     * arguments still compiles.
     */
    public WalletRequestBean(String appVersion, String clientType, String currentURI, String renderType, String ucId) {
        this.appVersion = appVersion;
        this.clientType = clientType;
        this.currentURI = currentURI;
        this.renderType = renderType;
        this.ucId = ucId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public void setCurrentURI(String currentURI) {
        this.currentURI = currentURI;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
