// Stand-in for the Mars long-link SDK's identify packet (see MarsServiceProxy): the command id and
// body the real link would send right after connecting. Kept only so the IM's code can build it.
package com.cydetec.sdk.mars;

public class MarsLongLinkIdentify {
    public int cmdId;
    public byte[] body;

    public MarsLongLinkIdentify(int cmdId, byte[] body) {
        this.cmdId = cmdId;
        this.body = body;
    }
}
