/*
 * Same fields as UserInfo and also serializable, except that role is an int.
 */
package com.cydetec.jglive.net.api.bean;

import java.io.Serializable;

public class UserTokenInfo implements Serializable {
    public String userId;
    public String userToken;
    public String avatar;
    public String nickName;
    public String appKey;
    public int role;
    public String roleName;

}
