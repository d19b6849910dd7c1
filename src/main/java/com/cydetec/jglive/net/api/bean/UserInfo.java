/*
 * Serializable user profile and credentials; role is a string here, unlike UserTokenInfo.
 */
package com.cydetec.jglive.net.api.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userId;
    public String userToken;
    public String avatar;
    public String nickName;
    public String appKey;
    public String role;
    public String roleName;
}
