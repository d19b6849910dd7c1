/*
 * Carries the login answer as plain getters and setters: the top level holds the session strings
 * and a flag, userVO holds one user, and roleVO holds the list of roles. The nested classes are
 * static, so a JSON parser can build them without an outer instance. No method has logic, so every
 * rule about these values lives in the code that reads them.
 */
package com.cydetec.decorationworkflow.commons.bean;

import java.util.List;

/**
 * Answer of the login calls: the session (token, tgt, login sign), the user and the roles. The
 * user part is stored as JSON in UserPrefs.userInfo and parsed back by the screens that show it.
 */
public class LoginBean {

    private String token;
    private String tgt;
    private String loginSign;
    /**
     * A primitive boolean, so it reads false when the answer leaves it out or before the setter
     * runs.
     */
    private boolean needUserInfoAuthorization;
    /**
     * Null until set; this whole object is the user part that gets stored as JSON, so any field
     * added to UserVOBean also changes what is stored and read back.
     */
    private UserVOBean userVO;
    /**
     * Null until set and possibly empty, so a caller must check both before taking a first role.
     */
    private List<RoleVOBean> roleVO;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public boolean isNeedUserInfoAuthorization() {
        return needUserInfoAuthorization;
    }

    public void setNeedUserInfoAuthorization(boolean needUserInfoAuthorization) {
        this.needUserInfoAuthorization = needUserInfoAuthorization;
    }

    public UserVOBean getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVOBean userVO) {
        this.userVO = userVO;
    }

    public List<RoleVOBean> getRoleVO() {
        return roleVO;
    }

    public void setRoleVO(List<RoleVOBean> roleVO) {
        this.roleVO = roleVO;
    }

    /**
     * The user of the session; every field is a string that may be null, except ucid.
     */
    public static class UserVOBean {
        /**
         * A primitive long, so a missing value reads 0 rather than null.
         */
        private long ucid;
        private String realName;
        private String phone;
        private String userCode;
        private String headUrl;
        private String jobName;

        public long getUcid() {
            return ucid;
        }

        public void setUcid(long ucid) {
            this.ucid = ucid;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }
    }

    /**
     * One entry of roleVO; its three strings are set independently and each may be null.
     */
    public static class RoleVOBean {
        private String role;
        private String roleName;
        private String imageUrl;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
