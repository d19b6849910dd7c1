// Stand-in for the Mars long-link SDK's push packet (see MarsServiceProxy): a command id and the
// raw body the server pushed. The IM's own code decodes the body.
package com.cydetec.sdk.mars;

public class MarsPushData {
    public int cmdId;
    public byte[] data;

    public MarsPushData(int cmdId, byte[] data) {
        this.cmdId = cmdId;
        this.data = data;
    }
}
