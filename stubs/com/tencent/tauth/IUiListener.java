/* Stand-in for the QQ open SDK's result callback (com.tencent.tauth, not served); see Tencent.java. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
