/* Stand-in for the Baidu location SDK's listener (com.baidu.location); see LocationClient.java. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
