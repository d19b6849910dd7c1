// Stand-in for the Mars long-link SDK's identify-reply callback (see MarsServiceProxy). The reply
// is the server's MessagePack map {errno, error}.
package com.cydetec.sdk.mars;

public interface MarsLongLinkIdentifyListener {
    void onMarsLongLinkIdentifyResponse(byte[] response);
}
