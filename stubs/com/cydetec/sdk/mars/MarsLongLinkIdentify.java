// Stand-in for the Mars long-link SDK's identify packet (see MarsServiceProxy): the command id and
// body the real link would send right after connecting. The IM's code builds one; nothing sends it.
package com.cydetec.sdk.mars;

public class MarsLongLinkIdentify {
    public MarsLongLinkIdentify(int cmdId, byte[] body) {
    }
}
