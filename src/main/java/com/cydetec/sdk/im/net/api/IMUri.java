/*
 * Picks the IM's HTTP base URL and long-link profile from a server environment, and builds the
 * long-link identify packet. Only SERVER_ENV_ONLINE selects the online hosts; every other value
 * selects the test hosts. A server stored in the app's shared settings overrides the environment's
 * HTTP host. The identify packet is a MessagePack map of six string entries, sent under
 * CMD_ID_IDENTIFY.
 */
package com.cydetec.sdk.im.net.api;

import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.decoration.workflow.base.net.serverselect.SP;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.AppUtils;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsServiceProfile;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;

/**
 * Hosts of the IM per server environment (1 online, 3 test) and the long-link identify packet.
 */
public class IMUri {
    private static final String TAG = "IMUri";

    public static final String HTTP_HOST_ONLINE = "https://im-api.decor.example";
    public static final String HTTP_HOST_TEST = "http://test-im-api.decor.example";
    public static final String LONG_LINK_HOST_ONLINE = "im-link.decor.example";
    public static final String LONG_LINK_HOST_TEST = "test-im-link.decor.example";

    public static final int MARS_MAGIC = 0x0110;
    public static final int CMD_ID_IDENTIFY = 1;

    /**
     * Base URL of the IM HTTP API: the server the app's stored server setting names when one is
     * stored, else the IM host of the environment.
     */
    public static String getHttpHost(int serverEnv) {
        // Reading the stored setting may throw; a failure is logged and treated as nothing stored.
        String stored = null;
        try {
            stored = SP.getPublic().getString(SP.server);
        } catch (Exception e) {
            Logg.e(TAG, "read stored server failed", e);
        }
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return serverEnv == IMParam.SERVER_ENV_ONLINE ? HTTP_HOST_ONLINE : HTTP_HOST_TEST;
    }

    public static MarsServiceProfile getMarsServiceProfile(int serverEnv) {
        boolean online = serverEnv == IMParam.SERVER_ENV_ONLINE;
        // Both environments get the same port list. Only the host and the last argument change
        // with the environment: 443 for online, 80 otherwise.
        return new MarsServiceProfile(MARS_MAGIC, serverEnv, online ? LONG_LINK_HOST_ONLINE : LONG_LINK_HOST_TEST,
                new int[]{443, 8080}, online ? 443 : 80);
    }

    /**
     * The identify body is a MessagePack map of the user's credentials.
     */
    public static MarsLongLinkIdentify getMarsLongLinkIdentify(IMParam param) {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The header count must equal the six key/value pairs packed below; adding or removing
            // a field means changing it.
            packer.packMapHeader(6);
            packer.packString("ucid").packString(nonNull(param.ucid));
            // The same token choice as the HTTP headers: a non-empty OAuth access token wins over
            // param.token.
            packer.packString("token").packString(nonNull(param.oauthInfo != null && !TextUtils.isEmpty(param.oauthInfo.access_token) ? param.oauthInfo.access_token : param.token));
            packer.packString("app_id").packString(nonNull(param.appId));
            packer.packString("device_id").packString(nonNull(param.deviceId));
            packer.packString("ua").packString(nonNull(param.ua));
            packer.packString("sdk_version").packString(AppUtils.getIMSDKVersion());
            packer.close();
        } catch (IOException e) {
            Logg.e(TAG, "pack identify failed", e);
        }
        return new MarsLongLinkIdentify(CMD_ID_IDENTIFY, packer.toByteArray());
    }

    /**
     * Turns null fields into empty strings, so every value in the map is packed as a string.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
