/*
 * Uploads tracking events from a dedicated background thread. getInstance creates a single manager
 * on first use and runs init, which builds the upload client with a HeaderInterceptor, starts a
 * HandlerThread and stores the application context. saveData posts a bean as a SAVE_DATA message.
 * The handler decodes it through DigActionWrapper.getActionMap, assembleData maps its keys onto
 * DigParams and a one-item DigPostItemData list, and DigHomeSendApiClient posts the result. The
 * manager also serves as the client's DigConfig and DigCallBack: it supplies the server address
 * and log switch and logs the outcome.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.decoration.workflow.base.net.HeaderInterceptor;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.DigActionBean;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;

/**
 * 静态统计埋点管理器，负责网络请求
 */

public class DigStaticManager implements DigCallBack, DigConfig {
    /**
     * Static hook passed to every PatchProxy.proxy call here, including the handler's; a patch can
     * take over any of these methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = DigStaticManager.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the state that init set up.
     */
    private volatile static DigStaticManager sDigStaticManager;
    /**
     * Set once by init through compareAndSet; saveData and saveDataInternal do nothing while it is
     * false.
     */
    private AtomicBoolean mInitFlag = new AtomicBoolean(false);

    private DigHomeSendApiClient mUploadClient;

    private HandlerThread mSaveDataThread; // 保存数据的线程
    /**
     * Bound to the worker thread's looper, so saves run one at a time, off the caller's thread.
     */
    private Handler mSaveDataHandler; // 异步线程

    //处理线程的message常量
    private static final int SAVE_DATA = 1;

    private boolean mIsDebug;
    private Context mContext; // 将context转换为ApplicationContext

    private DigStaticManager() {
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6709, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Only the first caller wins the compareAndSet; later calls neither rebuild the client
            // nor start a second thread.
            if (mInitFlag.compareAndSet(false, true)) {
                List<Interceptor> interceptorList = new ArrayList<>();
                interceptorList.add(new HeaderInterceptor());

                // Passing this makes the client read getServerType and isPrintLogCat from this
                // manager. The raw context is passed here, before mContext is set.
                mUploadClient = new DigHomeSendApiClient(context, interceptorList, this);

                // 保存数据的线程
                mSaveDataThread = new HandlerThread("dig save data thread");
                // The thread must be started before getLooper; on a thread that has not started,
                // getLooper returns null.
                mSaveDataThread.start();
                mSaveDataHandler = new Handler(mSaveDataThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6719, new Class[]{Message.class}, Void.TYPE).isSupported) {
                            return;
                        } else if (msg.what == SAVE_DATA) {
                            // Deserialization runs here on the worker thread. Messages with any
                            // other what value are ignored.
                            Map<String, String> data = DigActionWrapper.getActionMap((DigActionBean) msg.obj);
                            saveDataInternal(data);
                        }
                    }
                };

                // An Application is kept as it is; any other context is replaced by its
                // application context.
                if (context instanceof Application) {
                    mContext = context;
                } else {
                    mContext = context.getApplicationContext();
                }
            }
        }
    }


    /**
     * 组装数据并上传
     */
    private void saveDataInternal(Map<String, String> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 6710, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // If the manager was never initialized, the event is dropped without upload.
            if (mInitFlag.get()) {
                DataWrapper wrapper = assembleData(extras);
                // The singleton is passed as the callback, so success or error only writes a log
                // line.
                mUploadClient.postMethod(wrapper.itemPostData, DigStaticManager.getInstance(), wrapper.digParams);
            }
        }
    }

    /**
     * 投递到后台线程处理，常用方法
     */
    public void saveData(DigActionBean extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 6711, new Class[]{DigActionBean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Without initialization the bean is dropped silently. Message.obtain takes a message
            // from Android's pool instead of allocating one.
            if (mInitFlag.get()) {
                Message message = Message.obtain();
                message.what = SAVE_DATA;
                message.obj = extras;
                mSaveDataHandler.sendMessage(message);
            }
        }
    }

    public static DigStaticManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6712, new Class[0], DigStaticManager.class);
        if (proxyResult.isSupported) {
            return (DigStaticManager) proxyResult.result;
        } else {
            // The first null check skips the lock on later calls. The second check stops two
            // threads from both creating a manager.
            if (sDigStaticManager == null) {
                synchronized (DigStaticManager.class) {
                    if (sDigStaticManager == null) {
                        DigStaticManager manager = new DigStaticManager();
                        // init runs before the assignment, so no thread sees an instance that is
                        // not yet set up. AppHolder.getContext() must be non-null by then, because
                        // init calls getApplicationContext on it unless it is an Application.
                        manager.init(AppHolder.getContext());
                        sDigStaticManager = manager;
                    }
                }
            }

            return sDigStaticManager;
        }
    }

    /**
     * 组装post body所需的数据
     */
    private DataWrapper assembleData(Map<String, String> extras) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 6713, new Class[]{Map.class}, DataWrapper.class);
        if (proxyResult.isSupported) {
            return (DataWrapper) proxyResult.result;
        } else {
            // Every missing key becomes a single space through getValueFromDataMap. Example:
            // extras {key:"home", pid:"bigc_app_ershou"} give uiCode "home", productId
            // "bigc_app_ershou", and " " for cityId, time and the other fields.
            DataWrapper wrapper = new DataWrapper();

            // uuid, c and udid come from the device fields that getActionMap added. ssid is
            // present only if the caller put it.
            DigParams digParams = new DigParams();
            digParams.setUuid(getValueFromDataMap(DigActionWrapper.DIG_UUID, extras));
            digParams.setChannel(getValueFromDataMap(DigActionWrapper.DIG_CHANNEL, extras));
            digParams.setSsid(getValueFromDataMap(DigActionWrapper.DIG_SSID, extras));
            digParams.setUdid(getValueFromDataMap(DigActionWrapper.DIG_UDID, extras));

            wrapper.digParams = digParams;

            DigPostItemData postItemData = new DigPostItemData();
            postItemData.setUiCode(getValueFromDataMap(DigActionWrapper.DIG_PAGESCHEMA_KEY, extras));
            postItemData.setRefer(getValueFromDataMap(DigActionWrapper.DIG_REFERER_KEY, extras));
            postItemData.setRefererClassName(getValueFromDataMap(DigActionWrapper.DIG_REFERER_CLASS_NAME_KEY, extras));
            postItemData.setProductId(getValueFromDataMap(DigActionWrapper.DIG_PID_KEY, extras));
            // "evt", "event" and "action" are read by literal keys rather than DigActionWrapper
            // constants.
            postItemData.setEventId(getValueFromDataMap("evt", extras));
            postItemData.event = getValueFromDataMap("event", extras);
            String action = getValueFromDataMap("action", extras);
            // A missing action arrives as " ", which TextUtils.isEmpty does not treat as empty, so
            // the parse is attempted on a single space. Invalid JSON is ignored and the action
            // stays unset.
            if (!TextUtils.isEmpty(action)) {
                try {
                    postItemData.setAction(JsonTools.fromJson(action, JsonObject.class));
                } catch (JsonSyntaxException e) {
                    // no-op
                }
            }
            postItemData.setCityId(getValueFromDataMap(DigActionWrapper.DIG_CID, extras));
            postItemData.setTime(getValueFromDataMap(DigActionWrapper.DIG_TS, extras));
            postItemData.setLatitude(getValueFromDataMap(DigActionWrapper.USER_LAT, extras));
            postItemData.setLongitude(getValueFromDataMap(DigActionWrapper.USER_LNG, extras));
            postItemData.setUcid(getValueFromDataMap(DigActionWrapper.DIG_UCID, extras));
            postItemData.setAppVersion(getValueFromDataMap(DigActionWrapper.DIG_VERSION, extras));

            // Each call uploads a list with exactly one event.
            List<DigPostItemData> postDataList = new ArrayList<>();
            postDataList.add(postItemData);

            wrapper.itemPostData = postDataList;

            return wrapper;
        }
    }

    /**
     * Returns a single space, not null or empty, when the map is null or lacks the key; a key that
     * is present with a null value returns null.
     */
    private static String getValueFromDataMap(String key, Map<String, String> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, map}, null, changeQuickRedirect, true, 6714, new Class[]{String.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            if (map != null && map.containsKey(key)) {
                return map.get(key);
            } else {
                return " ";
            }
        }
    }


    @Override
    public String getServerType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return DigConfig2.getStaticsDigUri();
        }
    }

    @Override
    public boolean isPrintLogCat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            return !DigConfig2.isRelease();
        }
    }

    @Override
    public void success() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            LogUtils.i(LOG_TAG, "dig data save success");
        }
    }

    @Override
    public void error(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6718, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        } else {
            LogUtils.e(LOG_TAG, "dig data save fail:", e);
        }
    }

    /**
     * Holds the two values that postMethod takes: the device-level DigParams and the list of items
     * to post.
     */
    private static class DataWrapper {
        DigParams digParams;
        List<DigPostItemData> itemPostData;
    }
}
