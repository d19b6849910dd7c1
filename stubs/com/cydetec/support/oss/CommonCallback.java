/* Stand-in for the object-storage SDK's generic callback (com.cydetec.support.oss); see OssService.java. */
package com.cydetec.support.oss;

public interface CommonCallback {
    void onSuccess(Object result);

    void onError(int errorCode, String errorMsg);
}
