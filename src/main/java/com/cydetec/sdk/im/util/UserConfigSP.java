/*
 * A singleton over one SharedPreferences file. Per-user values sit under keys prefixed with the
 * stored user id and a dev marker, so setUserID and setDev decide which set of values every later
 * read or write touches, and changing either switches to another set. Writes use apply, which
 * updates memory at once and reaches disk later. Objects are stored as Gson JSON.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.UserConfigInfo;

/**
 * The IM's stored settings. The server time offset is device-wide; everything else is kept per
 * user (the id set by setUserID) and per server kind (setDev).
 */
public class UserConfigSP {
    private static final String SP_NAME = "im_user_config";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEV = "dev";
    private static final String KEY_TIME_DIFF = "server_time_difference";
    private static final String KEY_CONV_UPDATE_TIME = "conv_update_time";
    private static final String KEY_MSG_CONFIG = "msg_config";
    private static final String KEY_STRONGE_REMIND = "msg_config_stronge_remind";
    private static final String KEY_MSG_SYNC_SEQ = "msg_sync_seq";

    private static volatile UserConfigSP sInstance;
    private final SharedPreferences mSp;
    private final Gson mGson = new Gson();

    private UserConfigSP(Context context) {
        // Using the application context keeps the singleton from holding the first caller's
        // Activity.
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates one instance; later calls ignore their
     * context argument.
     */
    public static UserConfigSP getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserConfigSP.class) {
                if (sInstance == null) {
                    sInstance = new UserConfigSP(context);
                }
            }
        }
        return sInstance;
    }

    private String userKey(String key) {
        // Example: user "u1" with dev on gives "u1_dev_msg_sync_seq", and with dev off gives
        // "u1_msg_sync_seq".
        return getUserID() + (isDev() ? "_dev_" : "_") + key;
    }

    public void setUserID(String userId) {
        mSp.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserID() {
        return mSp.getString(KEY_USER_ID, "");
    }

    public void setDev(boolean dev) {
        mSp.edit().putBoolean(KEY_DEV, dev).apply();
    }

    public boolean isDev() {
        return mSp.getBoolean(KEY_DEV, false);
    }

    public void setServerTimeDifference(long diff) {
        mSp.edit().putLong(KEY_TIME_DIFF, diff).apply();
    }

    public long getServerTimeDifference() {
        return mSp.getLong(KEY_TIME_DIFF, 0);
    }

    public void setConvUpdateTime(long time) {
        mSp.edit().putLong(userKey(KEY_CONV_UPDATE_TIME), time).apply();
    }

    public long getConvUpdateTime() {
        return mSp.getLong(userKey(KEY_CONV_UPDATE_TIME), 0);
    }

    public void setMsgConfig(UserConfigInfo info) {
        mSp.edit().putString(userKey(KEY_MSG_CONFIG), mGson.toJson(info)).apply();
    }

    public UserConfigInfo getMsgConfig() {
        // Returns null when nothing is stored, because Gson returns null for null input.
        return mGson.fromJson(mSp.getString(userKey(KEY_MSG_CONFIG), null), UserConfigInfo.class);
    }

    public void setMsgConfigStrongeRemind(StrongeRemindOptionBean bean) {
        mSp.edit().putString(userKey(KEY_STRONGE_REMIND), mGson.toJson(bean)).apply();
    }

    public StrongeRemindOptionBean getMsgConfigStrongeRemind() {
        return mGson.fromJson(mSp.getString(userKey(KEY_STRONGE_REMIND), null), StrongeRemindOptionBean.class);
    }

    public void setMsgSyncSeq(long seq) {
        mSp.edit().putLong(userKey(KEY_MSG_SYNC_SEQ), seq).apply();
    }

    public long getMsgSyncSeq() {
        // Returns 0 when no sequence has been stored for this user and server kind. MsgSyncService
        // passes this value to syncMsg.
        return mSp.getLong(userKey(KEY_MSG_SYNC_SEQ), 0);
    }
}
