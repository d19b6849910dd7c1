package com.cydetec.sdk.im.net.response;

/**
 * Answer of the user-config request.
 */
public class UserConfigResponse extends BaseResponse<UserConfigInfo> {
}
