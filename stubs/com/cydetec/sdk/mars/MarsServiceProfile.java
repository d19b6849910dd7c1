// Stand-in for the Mars long-link SDK's service profile (com.cydetec.sdk.mars, the company's own
// wrapper over Tencent Mars; not published, and it drives a native network library). Holds the
// values the IM passes in; nothing connects with them here.
package com.cydetec.sdk.mars;

public class MarsServiceProfile {
    public int magic;
    public int productID;
    public String longLinkHost;
    public int[] longLinkPorts;
    public int shortLinkPort;

    public MarsServiceProfile(int magic, int productID, String longLinkHost, int[] longLinkPorts, int shortLinkPort) {
        this.magic = magic;
        this.productID = productID;
        this.longLinkHost = longLinkHost;
        this.longLinkPorts = longLinkPorts;
        this.shortLinkPort = shortLinkPort;
    }
}
