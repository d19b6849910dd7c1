/*
 * Supplies the token and cookie for an upload and receives its outcome as success, an error code
 * or a code-value pair.
 */
package com.cydetec.common.vr.dependency;

/**
 * Credentials for an upload and the place its result goes.
 */
public interface VrUploadDependency {
    String getToken();

    String getCookie();

    void onSuccess();

    void onError(int errorCode);

    void doCallback(int code, String value);
}
