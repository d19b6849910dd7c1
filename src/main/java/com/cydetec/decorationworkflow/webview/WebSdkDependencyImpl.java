/*
 * One object serves both interfaces, so the web library and the credential provider read the same
 * debug flag and the same fixed key pair.
 */
package com.cydetec.decorationworkflow.webview;

import com.cydetec.common.browser.b.CredentialProvider;
import com.cydetec.decoration.workflow.base.browser.sdk.WebSdkDependency;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;

/**
 * What the web-page authority check needs from the app: the gateway access key that signs the
 * token query, and whether this is a test build (test servers are not https, as for the other
 * SDKs), which turns on its debug toasts. Given to both copies of the web library at start.
 */
public class WebSdkDependencyImpl implements WebSdkDependency, CredentialProvider {

    @Override
    public boolean isDebug() {
        // Evaluated on every call, so it follows the server currently chosen in URL.
        return !URL.isStartWithHttps();
    }

    @Override
    public String getAccessKeyId() {
        return "YOUR_WEB_AUTHORITY_ACCESS_KEY_ID";
    }

    @Override
    public String getAccessKeySecret() {
        return "YOUR_WEB_AUTHORITY_ACCESS_KEY_SECRET";
    }
}
