// Stand-in for the Mars long-link SDK's task (see MarsServiceProxy): a request to send over the
// link. The stand-in never sends it and ends it with ERR_NOT_CONNECTED.
package com.cydetec.sdk.mars;

public class MarsTaskWrapper {
    /**
     * Called once the task is over; errType 0 means it was sent and answered.
     */
    public void onTaskEnd(int errType, int errCode) {
    }
}
