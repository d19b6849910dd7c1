/*
 * Keeps a room id and three strings together and renders them as JSON through Gson when printed.
 */
package com.cydetec.common.vr.bean;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 比较重要的参数,包括roomID,url,ucid,identifier,toString时输出为json
 */
public class ImportantParamBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int roomID;
    private String url;
    private String ucid;
    private String identifier;

    public ImportantParamBean(int roomID, String url, String ucid, String identifier) {
        this.roomID = roomID;
        this.url = url;
        this.ucid = ucid;
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5534, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Gson skips static fields such as changeQuickRedirect, and by default it skips null
        // fields too. For example, roomID 12, url "u", ucid null and identifier "i" give
        // {"roomID":12,"url":"u","identifier":"i"}. The field names become the JSON keys.
        return new Gson().toJson(this);
    }
}
