/*
 * Keeps the signed-in user's session, role, IM switches and screen settings in the private
 * SharedPreferences file sp_dwf_user, through one instance built from AppHolder's context on the
 * first getInstance call. Every setter goes through put, which picks the typed Editor call from
 * the value's runtime class and commits synchronously. Getters read through getString, getLong,
 * getInt or getBoolean, each with a fixed default for absent keys. Only the access token is
 * encrypted with CryptoUtils before it is written, and it is also cached in memory in mToken. Most
 * methods first offer their arguments to the Robust PatchProxy hook and return the patch's result
 * when isSupported is set.
 */
package com.cydetec.decoration.workflow.base.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.CryptoUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserPrefs {
    /**
     * Shared by every PatchProxy.proxy call in this class as the patch lookup target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key names inside sp_dwf_user; renaming one orphans any value already saved under the old
     * name.
     */
    private final String KEY_USER_ID = "key_user_id"; // 账号 id
    private final String keyUserToken = "key_user_token"; // 用户token
    private final String keyUserName = "key_user_name"; // 当前登录用户的名字
    private final String keyUserType = "key_user_type"; // 用户类型
    private final String keyUpdate = "key_update"; // 版本升级
    private final String keyIsActive = "key_isactive"; // app 是否进入前台
    private final String keyIsAppKilled = "key_isapp_killed"; // app 是否被回收。
    private final String keyFirstTabKey = "key_first_tab_key"; // 记录车间主任第一个Tab显示的启动页面
    private final String keyForemanNewerGuide = "key_foreman_newer_guide"; // 车间主任是否显示过新手引导
    private final String keyForemanGuideVersion = "key_foreman_guide_version"; // 车间主任显示新手引导时的版本号

    private final String keyImSwitch = "key_im_switch"; // IM通信总开关
    private final String keyCitySwitch = "key_city_switch"; // IM城市开关
    private final String keyLoginSign = "key_login_sign"; // IM账号登录sign
    private final String keySystemLoginSign = "key_system_login_sign"; // IM系统账号登录sign
    private final String keyNeedRefreshLocation = "key_need_refresh_location"; // 是否需要刷新城市开关的定位授权

    /**
     * Static, yet assigned in the constructor, so it is only usable once InstanceHolder has built
     * the instance; put and the private getters read it directly.
     */
    private static SharedPreferences prefs;
    /**
     * Opened in the constructor; put creates a fresh Editor on every call instead of using this
     * one.
     */
    private SharedPreferences.Editor editor;
    /**
     * Plaintext token held for the life of the process, filled only by setAccessToken; after a
     * restart it is null again, and getAccessToken falls back to decrypting the stored value.
     */
    private String mToken = null;

    private UserPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("sp_dwf_user", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public synchronized static UserPrefs getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7126, new Class[0], UserPrefs.class);
        if (proxyResult.isSupported) {
            return (UserPrefs) proxyResult.result;
        }
        // The first access here loads InstanceHolder, which creates the instance, so
        // AppHolder.getContext() must already return a non-null Context at that point.
        return InstanceHolder.instance;
    }

    private void put(String key, Object data) {
        if (PatchProxy.proxy(new Object[]{key, data}, this, changeQuickRedirect, false, 7127, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new Editor on every call, so each put is a separate write with its own commit.
        SharedPreferences.Editor editor = prefs.edit();
        // Dispatches on runtime type. Autoboxed arguments such as setClientUcid's long arrive as
        // Long and go to putLong. A null or any other type, such as Double, matches no branch, so
        // nothing is written and any earlier value under the key stays.
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        }
        // commit writes to disk synchronously on the calling thread; the success flag it returns
        // is not used.
        editor.commit();
    }

    public String getString(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7129, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An absent key reads as empty string rather than null; a key stored with a non-String
        // type makes SharedPreferences throw ClassCastException.
        return prefs.getString(key, "");
    }

    private long getLong(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7130, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // 0L when the key is absent, e.g. getClientUcid before any setClientUcid call.
        return prefs.getLong(key, 0L);
    }

    private int getInt(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7132, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 0 when the key is absent, so a stored 0 and a missing value read the same.
        return prefs.getInt(key, 0);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        // The boolean is passed to the hook boxed as a Byte, 1 or 0, as in every boolean-taking
        // method here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7133, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Holder idiom: the JVM creates instance when this class is first touched, which is the first
     * getInstance call, not when UserPrefs itself loads.
     */
    private static class InstanceHolder {
        private static UserPrefs instance = new UserPrefs(AppHolder.getContext());
    }

    // 这里存储工头或者经纪人的真实名字
    public String getDisplayName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7136, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when nothing is stored under key_display_name.
        return getString("key_display_name");
    }

    public void setClientUcid(long ucid) {
        if (PatchProxy.proxy(new Object[]{new Long(ucid)}, this, changeQuickRedirect, false, 7137, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored under clientUCID, the key that getClientUcid reads.
        put("clientUCID", ucid);
    }

    // 账号 id: the ucid saved at login through setClientUcid; 0 when signed out.
    public long getUserId() {
        // Has no patch hook of its own, so a patch on getClientUcid also changes this result.
        return getClientUcid();
    }

    public long getClientUcid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7138, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        return getLong("clientUCID");
    }

    public String getAccessToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7141, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A token set earlier in this process is returned as plaintext without touching storage or
        // CryptoUtils.
        if (StringUtils2.notEmpty(mToken)) {
            return mToken;
        }
        String token = getString(keyUserToken);
        try {
            // Nothing stored, or an empty value written by setAccessToken, reads as null here
            // rather than as empty string.
            if (!StringUtils2.notEmpty(token))
                return null;

            // Stored values are the ciphertext produced by setAccessToken.
            return CryptoUtils.decrypt(token);
        } catch (Exception ex) {
            // ignore. 如果token为明文,解密会失败,则直接返回原始token
            LogUtils.error("Token读取解密失败,返回原始上一次的未加密的token");
            return token;
        }
    }

    public void setAccessToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 7142, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache is updated before encryption, so getAccessToken serves this plaintext for the
        // rest of the process even if encryption or the write below throws.
        mToken = token;
        try {
            // A null or empty token is stored as empty string, which clears the token on disk;
            // e.g. setAccessToken(null) leaves mToken null and stores empty, so a later
            // getAccessToken returns null.
            String encryptStr = "";
            if (StringUtils2.notEmpty(token)) {
                encryptStr = CryptoUtils.encrypt(token);
            }
            put(keyUserToken, encryptStr);
        } catch (Exception ex) {
            // The failure is only logged: the caller is not told, and because put was skipped, the
            // previously stored token stays on disk.
            LogUtils.error("Token加密存储失败");
        }

    }


    public String getUserName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7143, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when no user name is stored.
        return getString(keyUserName);
    }

    public void setActive(boolean active) {
        if (PatchProxy.proxy(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7149, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Autoboxed to Boolean, so put chooses putBoolean.
        put(keyIsActive, active);
    }

    public boolean isActive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7150, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // false until setActive(true) has been stored.
        return getBoolean(keyIsActive, false);
    }

    public void setAppKilled(boolean appKilled) {
        if (PatchProxy.proxy(new Object[]{new Byte(appKilled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7151, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put(keyIsAppKilled, appKilled);
    }

    public boolean isAppKilled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7152, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // false until setAppKilled(true) has been stored.
        return getBoolean(keyIsAppKilled, false);
    }

    // 数盟ID
    public String getShuMengId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7154, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when nothing is stored under shuMengID.
        return getString("shuMengID");
    }

    public void setSessionId(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 7155, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null sessionId matches no branch in put, so it writes nothing and leaves the previous
        // session id in place.
        put("key_session_id", sessionId);
    }

    public String getSessionId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7156, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getString("key_session_id");
    }

    public void setTgt(String sTgt) {
        if (PatchProxy.proxy(new Object[]{sTgt}, this, changeQuickRedirect, false, 7157, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as plain text; as with the session id, null writes nothing.
        put("key_tgt", sTgt);
    }

    public String getTgt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7158, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getString("key_tgt");
    }

    public void setUserInfo(String userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 7159, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept as the given string; getUserInfo returns it unchanged, or empty string if absent.
        put("key_user_info", userInfo);
    }

    public String getUserInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7160, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getString("key_user_info");
    }

    public void setRoleName(String roleName) {
        if (PatchProxy.proxy(new Object[]{roleName}, this, changeQuickRedirect, false, 7161, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Written under key_user_role, a key distinct from key_current_userrole used by
        // setCurrentUserRole.
        put("key_user_role", roleName);
    }

    public void setHeadIcon(String headIcon) {
        if (PatchProxy.proxy(new Object[]{headIcon}, this, changeQuickRedirect, false, 7163, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_user_headicon", headIcon);
    }

    // 当前登陆用户对应的角色
    public void setCurrentUserRole(String userRole) {
        if (PatchProxy.proxy(new Object[]{userRole}, this, changeQuickRedirect, false, 7165, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_current_userrole", userRole);
    }

    public String getCurrentUserRole() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7166, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when no role is stored.
        return getString("key_current_userrole");
    }

    public void setMenus(String menuList) {
        if (PatchProxy.proxy(new Object[]{menuList}, this, changeQuickRedirect, false, 7167, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_menus", menuList);
    }

    public String getMenus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7168, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the string given to setMenus unchanged, or empty string if absent.
        return getString("key_menus");
    }

    // 车间主任第一个Tab显示的启动页面
    public void setFirstTabKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7169, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored under keyFirstTabKey; null writes nothing.
        put(keyFirstTabKey, key);
    }

    public void setForemanNewerGuide(boolean is) {
        if (PatchProxy.proxy(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7171, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put(keyForemanNewerGuide, is);
    }

    public boolean isForemanNewerGuide() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7172, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // false until setForemanNewerGuide(true) has been stored.
        return getBoolean(keyForemanNewerGuide, false);
    }

    public void setForemanGuideVersion(int version) {
        if (PatchProxy.proxy(new Object[]{new Integer(version)}, this, changeQuickRedirect, false, 7173, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Autoboxed to Integer, so put chooses putInt.
        put(keyForemanGuideVersion, version);
    }

    public int getForemanGuideVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7174, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 0 when no version has been saved.
        return getInt(keyForemanGuideVersion);
    }

    // 车间IM通信总开关
    public void setImSwitch(boolean sendImSwitch) {
        if (PatchProxy.proxy(new Object[]{new Byte(sendImSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7175, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put(keyImSwitch, sendImSwitch);
    }

    public boolean isImSwitch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7176, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Defaults to true: the IM switch counts as on until false is explicitly stored.
        return getBoolean(keyImSwitch, true);
    }

    public void setLoginSign(String loginSign) {
        if (PatchProxy.proxy(new Object[]{loginSign}, this, changeQuickRedirect, false, 7177, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put(keyLoginSign, loginSign);
    }

    // 登陆IM的用户标志
    public String getLoginSign() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7178, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when no sign is stored.
        return getString(keyLoginSign);
    }

    public void setSystemLoginSign(String systemLoginSign) {
        if (PatchProxy.proxy(new Object[]{systemLoginSign}, this, changeQuickRedirect, false, 7179, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put(keySystemLoginSign, systemLoginSign);
    }

    // 登陆IM的系统账号标志
    public String getSystemLoginSign() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7180, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when no system sign is stored.
        return getString(keySystemLoginSign);
    }

    // city switch
    public void setCitySwitch(boolean sendCitySwitch) {
        if (PatchProxy.proxy(new Object[]{new Byte(sendCitySwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7181, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put(keyCitySwitch, sendCitySwitch);
    }

    public boolean isCitySwitch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7182, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Defaults to true, like isImSwitch, so an absent value means on.
        return getBoolean(keyCitySwitch, true);
    }

    // need Refresh Location
    public void setNeedRefreshLocation(boolean needRefreshLocation) {
        if (PatchProxy.proxy(new Object[]{new Byte(needRefreshLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7183, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put(keyNeedRefreshLocation, needRefreshLocation);
    }

    public boolean isNeedRefreshLocation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7184, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Defaults to true, so a fresh install reads as needing a refresh until false is stored.
        return getBoolean(keyNeedRefreshLocation, true);
    }

    // 上一次登录用户的Token
    public void setLastUserToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 7185, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as plain text, unlike the current token, which setAccessToken encrypts.
        put("key_last_user_token", token);
    }

    public String getLastUserToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7186, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returned as stored, with no decryption step; empty string when absent.
        return getString("key_last_user_token");
    }

    /**
     * 记录注水播报文页面的被点击的次数
     */
    public void setWaterPressureClickCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7187, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as an int; the caller supplies the new count, since this method does not
        // increment anything.
        put("key_water_pressure_clickcount", count);
    }

    public int getWaterPressureClickCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7188, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 0 when nothing is stored, so a first read gives zero clicks.
        return getInt("key_water_pressure_clickcount");
    }

    /**
     * 保存注水播报展示的数据
     */
    public void setWaterPressureData(String waterPressureData) {
        if (PatchProxy.proxy(new Object[]{waterPressureData}, this, changeQuickRedirect, false, 7189, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_water_pressure_data", waterPressureData);
    }

    public String getWaterPressureData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7190, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when nothing is stored.
        return getString("key_water_pressure_data");
    }

    /**
     * 记录当前工长参加正在工作的programId
     */
    public void setCurrentWorkingProgramId(String programId) {
        if (PatchProxy.proxy(new Object[]{programId}, this, changeQuickRedirect, false, 7191, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_current_working_programid", programId);
    }

    public String getCurrentWorkingProgramId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7192, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when no program id is stored.
        return getString("key_current_working_programid");
    }

    /**
     * 记录是否被初始化
     */
    public void setInitApp(boolean intApp) {
        if (PatchProxy.proxy(new Object[]{new Byte(intApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7193, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put("is_init_app", intApp);
    }

    public boolean isInitApp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7194, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Defaults to true, so a fresh install reads true here until setInitApp(false) is stored.
        return getBoolean("is_init_app", true);
    }

    /**
     * 记录h5返回的数据
     */
    public void setH5Data(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7195, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        put("key_h5_data", data);
    }

    public String getH5Data() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7196, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty string when nothing is stored.
        return getString("key_h5_data");
    }

    public void setAutoBrightness(boolean autoBrightness) {
        if (PatchProxy.proxy(new Object[]{new Byte(autoBrightness ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7197, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put("key_auto_brightness", autoBrightness);
    }

    public boolean isAutoBrightness() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7198, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // false until setAutoBrightness(true) has been stored.
        return getBoolean("key_auto_brightness", false);
    }

    public void setCurrentBrightness(int screenBrightness) {
        if (PatchProxy.proxy(new Object[]{new Integer(screenBrightness)}, this, changeQuickRedirect, false, 7199, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put("key_current_brightness", screenBrightness);
    }

    public int getCurrentBrightness() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7200, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 0 when absent, which callers cannot tell apart from a saved brightness of 0.
        return getInt("key_current_brightness");
    }

    public void setHasChangeBrightness(boolean hasChangeBrightness) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasChangeBrightness ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7201, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        put("key_has_change_brightness", hasChangeBrightness);
    }

    public boolean isHasChangeBrightness() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7202, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // false until setHasChangeBrightness(true) has been stored.
        return getBoolean("key_has_change_brightness", false);
    }

}
