/*
 * Retrofit declarations for follow relationships and user-defined contact groups. Each call
 * returns an RxJava Observable of the wrapped server answer. Reads are GETs with query parameters
 * and changes are form-encoded POSTs, with several ucids packed into one string parameter. Calls
 * with no data to return answer with BaseResponseInfo.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM HTTP API: follow tags (contacts) and the user's own contact groups.
 */
public interface ContactsApi {
    @GET("/follow/list")
    Observable<BaseResponse<ContactsInfo>> fetchFollowList();

    /**
     * Fetches the follow contacts of one group, in the same ContactsInfo shape as the full follow
     * list.
     */
    @GET("/follow/group")
    Observable<BaseResponse<ContactsInfo>> fetchFollowGroup(@Query("group_id") String groupId);

    /**
     * following is sent as an int flag for the single ucid.
     */
    @FormUrlEncoded
    @POST("/follow/set")
    Observable<BaseResponseInfo> setFollowing(@Field("ucid") String ucid, @Field("following") int following);

    /**
     * Several ucids travel as one string; the answer maps string keys to boolean follow flags.
     */
    @GET("/follow/status")
    Observable<BaseResponse<Map<String, Boolean>>> searchFollowStatus(@Query("ucids") String ucids);

    /**
     * Only creation returns a typed result; the rename, delete and member calls take the group_id
     * and answer with BaseResponseInfo.
     */
    @FormUrlEncoded
    @POST("/contact/group/create")
    Observable<BaseResponse<CreateContractGroupResult>> createContractGroup(@Field("group_name") String groupName);

    @FormUrlEncoded
    @POST("/contact/group/rename")
    Observable<BaseResponseInfo> modifyContractGroupName(@Field("group_id") String groupId, @Field("group_name") String groupName);

    @FormUrlEncoded
    @POST("/contact/group/delete")
    Observable<BaseResponseInfo> deleteContractGroup(@Field("group_id") String groupId);

    /**
     * One call can both add and remove members, because add_ucids and del_ucids go in the same
     * form.
     */
    @FormUrlEncoded
    @POST("/contact/group/member")
    Observable<BaseResponseInfo> setMemberToContractGroup(@Field("group_id") String groupId, @Field("add_ucids") String addUcids, @Field("del_ucids") String delUcids);

    @GET("/contact/group/list")
    Observable<BaseResponse<ContactGroupListResult>> fetchContactGroupList();
}
