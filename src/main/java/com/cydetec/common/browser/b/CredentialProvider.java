/*
 * Supplies an access key id, its matching secret and a debug flag.
 */
package com.cydetec.common.browser.b;

public interface CredentialProvider {

    String getAccessKeyId();

    String getAccessKeySecret();

    boolean isDebug();

}
