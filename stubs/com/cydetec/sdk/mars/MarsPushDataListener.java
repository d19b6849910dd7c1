// Stand-in for the Mars long-link SDK's push callback (see MarsServiceProxy).
package com.cydetec.sdk.mars;

public interface MarsPushDataListener {
    void onMarsPushDataArrived(MarsPushData marsPushData);
}
