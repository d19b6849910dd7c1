package com.cydetec.common.vr.net.api;

import com.cydetec.common.vr.bean.BaseResponse;
import com.cydetec.common.vr.bean.VRGrabOrderInfo;
import com.cydetec.common.vr.bean.VRGrabOrderOnlineInfo;
import com.cydetec.common.vr.bean.VROnlineInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The VR server's endpoints for online VR showing.
 */
public interface VRApi {

    /** Confirms that this agent takes the grab-order invitation. */
    @GET("vr/graborder/confirm")
    Observable<BaseResponse<VRGrabOrderInfo>> makeSureGrabOrder(@Query("invitation_id") String invitationId,
                                                                 @Query("callback") String callback);

    /** Whether the customer (ucid) is live in a VR showing. */
    @GET("vr/live/status")
    Observable<BaseResponse<VROnlineInfo>> queryVRLiveStatus(@Query("ucid") String ucid,
                                                             @Query("callback") String callback);

    /** Whether the customer is still in the grab-order VR room. */
    @GET("vr/graborder/live/status")
    Observable<BaseResponse<VRGrabOrderOnlineInfo>> queryGrabOrderLiveStatus(@Query("room_id") String roomId,
                                                                             @Query("ucid") String ucid,
                                                                             @Query("callback") String callback);
}
