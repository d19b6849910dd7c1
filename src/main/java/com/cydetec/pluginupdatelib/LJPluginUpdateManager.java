/*
 * Asks a remote update service whether a newer build of one named plugin exists, and hands the
 * answer back through a bridge callback. pullPluginFromCloud reads the locally installed version
 * via getCloudPluginInfo, combines it with device and app details from createCondition in the
 * request built by createRequest, serializes that to JSON and sends it asynchronously. The
 * injected IPluginUpdateDependency supplies the app key, city, user, device and channel values, so
 * setUpdateDependency must be called before any pull. Each method first offers the call to
 * PatchProxy, and when the registered redirect handles it, that result is returned instead of
 * running the body.
 */
package com.cydetec.pluginupdatelib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.pluginupdatelib.model.PluginBean;
import com.cydetec.pluginupdatelib.model.PluginCheckRequest;
import com.cydetec.pluginupdatelib.model.Result;
import com.cydetec.pluginupdatelib.model.ShadowInfo;
import com.cydetec.pluginupdatelib.model.UpdateResponse;
import com.cydetec.pluginupdatelib.net.HttpCallBackAdapter;
import com.cydetec.pluginupdatelib.net.HttpServiceGenerator;
import com.cydetec.pluginupdatelib.net.NetApi;
import com.cydetec.pluginupdatelib.transfer.ICloudPluginInfoBridge;
import com.cydetec.pluginupdatelib.transfer.IUpdateStatusListener;
import com.cydetec.pluginupdatelib.utils.PackageInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Response;

/**
 * Holds one shared instance; getsInstance creates it on first use.
 */
public class LJPluginUpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so the double-checked lazy creation in getsInstance hands other threads a
     * fully built instance.
     */
    private static volatile LJPluginUpdateManager sInstance;
    public static Context sApplicationContext;
    /**
     * Read by createRequest and createCondition; it stays null until setUpdateDependency runs, and
     * those methods throw NullPointerException while it is null.
     */
    private IPluginUpdateDependency mUpdateDependency;
    public IUpdateStatusListener mUpdateStatusListener;

    public static LJPluginUpdateManager getsInstance() {
        if (sInstance == null) {
            synchronized (LJPluginUpdateManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new LJPluginUpdateManager();
                }
            }
        }
        return sInstance;
    }

    public void setUpdateDependency(IPluginUpdateDependency updateDependency) {
        this.mUpdateDependency = updateDependency;
    }

    private PluginCheckRequest createRequest(List<PluginBean> dataList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 10352, new Class[]{List.class}, PluginCheckRequest.class);
        if (proxy.isSupported) {
            return (PluginCheckRequest) proxy.result;
        }
        // The app key goes on the request itself, while createCondition gathers the per-device and
        // per-user fields.
        return new PluginCheckRequest(this.mUpdateDependency.getAppKey(), createCondition(), dataList);
    }

    private ShadowInfo createCondition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10353, new Class[0], ShadowInfo.class);
        if (proxy.isSupported) {
            return (ShadowInfo) proxy.result;
        }
        ShadowInfo shadowInfo = new ShadowInfo();
        // The version name and version code come from PackageInfoUtil and the other fields from
        // the dependency.
        shadowInfo.setVersion(PackageInfoUtil.getPackageVersionName());
        shadowInfo.setInnverVersion(this.mUpdateDependency.getInnerVersion());
        shadowInfo.setCityId(this.mUpdateDependency.getCityId());
        // getDigParam must return a non-null DigParams, or this line throws.
        shadowInfo.setChannel(this.mUpdateDependency.getDigParam().getChannel());
        shadowInfo.setUserId(this.mUpdateDependency.getUcid());
        shadowInfo.setDeviceId(this.mUpdateDependency.getDeviceId());
        // The numeric version code becomes a string by concatenation with an empty string, e.g.
        // 250 becomes "250".
        shadowInfo.setVersionCode("" + PackageInfoUtil.getPackageVersionCode());
        shadowInfo.setOs_version(Build.VERSION.RELEASE);
        shadowInfo.setSdkVersion("4");
        return shadowInfo;
    }

    public void pullPluginFromCloud(ICloudPluginInfoBridge cloudPluginInfoBridge) {
        if (PatchProxy.proxy(new Object[]{cloudPluginInfoBridge}, this, changeQuickRedirect, false, 10356, new Class[]{ICloudPluginInfoBridge.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only one plugin is checked per call, though the request takes a list.
        List<PluginBean> pluginList = new LinkedList<>();
        pluginList.add(getCloudPluginInfo(cloudPluginInfoBridge.getPluginName()));
        // enqueue returns at once, so the bridge hears back later from onResponse, not before this
        // method ends.
        HttpServiceGenerator.createService(NetApi.class).checkPlugins(new Gson().toJson(createRequest(pluginList))).enqueue(new HttpCallBackAdapter<Result<UpdateResponse>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Result<UpdateResponse> body, Response<?> response, Throwable t) {
                if (PatchProxy.proxy(new Object[]{body, response, t}, this, changeQuickRedirect, false, 10365, new Class[]{Result.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Lets the adapter's own handling run before the result checks.
                super.onResponse(body, response, t);
                // A null body or missing data is reported as the literal string "NETWORK_ERROR",
                // so bridge receivers must tell it apart from plugin JSON.
                if (body != null && body.data != null) {
                    // With a body present, a non-zero error_code, an empty list, a missing plugin
                    // or an empty download URL all end the call with no callback at all, so the
                    // bridge must not wait for one. Only the first entry of data is read.
                    if (body.error_code == 0 && body.data != null && body.data.size() > 0) {
                        PluginBean plugin = body.data.get(0).plugin;
                        if (plugin != null && !TextUtils.isEmpty(plugin.pluginDownloadUrl)) {
                            // The plugin is serialized back to JSON, so the bridge receives a
                            // string and not the model object.
                            cloudPluginInfoBridge.receivePluginInfo(new Gson().toJson(plugin));
                            return;
                        }
                        return;
                    }
                    return;
                }
                cloudPluginInfoBridge.receivePluginInfo("NETWORK_ERROR");
            }
        });
    }

    public PluginBean getCloudPluginInfo(String pluginName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pluginName}, this, changeQuickRedirect, false, 10357, new Class[]{String.class}, PluginBean.class);
        if (proxy.isSupported) {
            return (PluginBean) proxy.result;
        }
        // The name is always copied, and the version comes from the installed plugin, or is 0 when
        // PluginManager finds none; e.g. a plugin that was never installed is reported as version
        // 0.
        PluginBean pluginBean = new PluginBean();
        pluginBean.setPluginName(pluginName);
        PluginInfo pluginInfo = PluginManager.getPluginInfo(pluginName);
        if (pluginInfo != null) {
            pluginBean.setPluginVersion(pluginInfo.getVersion());
        } else {
            pluginBean.setPluginVersion(0);
        }
        return pluginBean;
    }
}
