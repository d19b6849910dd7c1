/*
 * Acts as the process-wide entry point that sets up the rendering engine, decides which templates
 * still need loading, and routes engine events and image requests to registered listeners. init2
 * must run first. It builds vafEngine and templateManager, hands this object to the engine, maps
 * four engine event types onto dispatchEvent, and fills NetHelper's shared headers before
 * ModuleManager starts. loadedModules is the shared record of template keys already given to the
 * engine; loadModules and loadModule read it and saveTemplate writes it. Global interceptors all
 * see every event, per-view interceptors are keyed by view hash code, and image work goes to
 * BitmapCreators before ImageLoaders, newest first.
 */
package com.bk.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bk.dynamic.api.AuthProvider;
import com.bk.dynamic.api.BitmapCallback;
import com.bk.dynamic.api.BitmapCreator;
import com.bk.dynamic.api.DynamicConfig;
import com.bk.dynamic.api.ImageLoader2;
import com.bk.dynamic.api.InterceptListener;
import com.bk.dynamic.api.LoadCallback;
import com.bk.dynamic.api.ModuleLoadListener;
import com.bk.dynamic.bean.ModuleItem;
import com.bk.dynamic.util.JsonUtils2;
import com.bk.dynamic.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/***
 * DynamicView 管理类
 */
public class DynamicManager implements com.tmall.wireless.vaf.virtualview.a.c.a_2 {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DynamicManager sInstance;

    /**
     * Holds template keys already given to the engine: a module's fileName when ModuleManager
     * knows the module, otherwise the raw id. The copy-on-write set tolerates reads during
     * concurrent adds.
     */
    private final Set<String> loadedModules = new CopyOnWriteArraySet<>();
    /**
     * Per-view interceptor sets keyed by DynamicView.hashCode(); an entry stays until
     * unbindViewInterceptor is called with a null listener.
     */
    private final SparseArray<Set<InterceptListener>> viewInterceptors = new SparseArray<>();
    private final Set<InterceptListener> globalInterceptors = new HashSet<>();
    /**
     * Searched from the end, so the most recently added non-null loader serves every request that
     * reaches the loaders.
     */
    private final List<ImageLoader2> imageLoaders = new ArrayList<>();
    private final List<BitmapCreator> bitmapCreators = new ArrayList<>();
    private Context appContext;
    private com.tmall.wireless.vaf.a.b_2 vafEngine;
    private com.tmall.wireless.vaf.a.c templateManager;
    private DynamicConfig dynamicConfig;
    /**
     * Set before any setup work, so every later init2 call returns at once.
     */
    private boolean isInited = false;

    private DynamicManager() {
    }

    public static DynamicManager getInstance() {
        if (sInstance == null) {
            synchronized (DynamicManager.class) {
                if (sInstance == null) {
                    sInstance = new DynamicManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return HostConfig.isDebug();
    }

    public void setDebugConfig(boolean debug, String host) {
        HostConfig.setup(debug, host);
    }

    /**
     * This is a precondition for hasTemplate, saveTemplate, findView and the image callbacks, all
     * of which use vafEngine or templateManager. appContext must be assigned before initHeader,
     * which reads the package info from it. A null listener leaves JsonUtils2's module callback as
     * it was.
     */
    public void init2(Context context, AuthProvider provider, JsonUtils2.ModuleCallback listener) {
        if (isInited) {
            return;
        }
        this.isInited = true;

        this.appContext = context;

        vafEngine = new com.tmall.wireless.vaf.a.b_2(appContext);
        templateManager = vafEngine.dU();
        templateManager.init(appContext);
        vafEngine.a(this);

        if (listener != null) {
            JsonUtils2.setModuleCallback(listener);
        }

        initEvent();
        initHeader();

        NetHelper.getInstance().setHeaderProvider(provider);

        ModuleManager.getInstance().init(context);
    }

    public DynamicConfig getConfig() {
        return dynamicConfig;
    }

    public void addImageLoader(ImageLoader2 loader) {
        imageLoaders.add(loader);
    }

    public void removeImageLoader(ImageLoader2 loader) {
        imageLoaders.remove(loader);
    }

    public void addBitmapCreator(BitmapCreator creator) {
        bitmapCreators.add(creator);
    }

    public void removeBitmapCreator(BitmapCreator creator) {
        bitmapCreators.remove(creator);
    }

    View findView(String viewId) {
        return vafEngine.vm().k(viewId, true);
    }

    /**
     * Counts a module as present when dd on the engine's dU() result is non-null; before init2 the
     * null engine makes this throw NullPointerException.
     */
    boolean hasTemplate(String moduleName) {
        return vafEngine.dU().dd(moduleName) != null;
    }

    /**
     * The first set bound for a view is stored itself, not copied, so later binds for the same
     * view add their listeners into that caller-supplied set. Two views with equal hash codes
     * share one entry.
     */
    void bindViewInterceptors(DynamicView view, Set<InterceptListener> list) {
        int key = view.hashCode();

        Set<InterceptListener> listeners = viewInterceptors.get(key);
        if (listeners == null) {
            viewInterceptors.append(key, list);
        } else {
            listeners.addAll(list);
        }
    }

    public void addInterceptor(InterceptListener listener) {
        globalInterceptors.add(listener);
    }

    public void removeInterceptor(InterceptListener listener) {
        globalInterceptors.remove(listener);
    }

    /**
     * A non-null listener removes just that one and keeps the entry even when it becomes empty.
     * Null clears the set and drops the key, so afterwards the view is seen only by global
     * interceptors.
     */
    void unbindViewInterceptor(DynamicView view, InterceptListener listener) {
        int key = view.hashCode();

        Set<InterceptListener> listeners = viewInterceptors.get(key);
        if (listeners == null) {
            return;
        }

        if (listener != null) {
            listeners.remove(listener);
        } else {
            listeners.clear();
            viewInterceptors.remove(key);
        }
    }

    /**
     * Unless force is set, a name already in loadedModules is skipped, so the same module is not
     * handed to the engine twice. The name is recorded before templateManager.d runs.
     */
    public void saveTemplate(String moduleName, byte[] bytes, boolean force) {
        if (force || !loadedModules.contains(moduleName)) {
            loadedModules.add(moduleName);
            templateManager.d(bytes, force);
        }
    }

    /**
     * Filters names down to those not yet loaded and loads them in one batch. Example: take names
     * {"", "a", "b"}, where ModuleManager knows "a" and its fileName is already loaded, and "b" is
     * unknown with no engine template; loadingSet becomes {"b"}. When everything is filtered out
     * the callback gets (0, null) and onLoadStart is never called. Completion is reported only
     * through callback, never through moduleLoadListener.
     */
    public void loadModules(Set<String> names, final ModuleLoadListener moduleLoadListener, final LoadCallback<ModuleItem> callback) {
        Set<String> loadingSet = new HashSet<>();
        ModuleItem moduleItem;
        String moduleKey;
        for (String key : names) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            moduleItem = ModuleManager.getInstance().getModule(key);
            if (moduleItem != null) {
                moduleKey = moduleItem.fileName;
                if (loadedModules.contains(moduleKey)) {
                    continue;
                }
            } else {
                moduleKey = key;
                if (loadedModules.contains(moduleKey)) {
                    continue;
                }

                //模板已在引擎中存在时直接记为已加载
                if (hasTemplate(moduleKey)) {
                    loadedModules.add(moduleKey);
                    continue;
                }
            }

            // The original name, not its fileName, is what ModuleManager receives.
            loadingSet.add(key);
        }

        if (loadingSet.size() == 0) {
            if (callback != null) {
                callback.onResult(0, null);
            }
            return;
        }

        if (moduleLoadListener != null) {
            moduleLoadListener.onLoadStart();
        }

        ModuleManager.getInstance().loadModules(loadingSet, callback);
    }

    /**
     * A non-empty alias picks the ModuleManager entry, but an unknown module falls back to id for
     * the loaded check. So alias "x" with id "7" looks up "x" and then tests "7". Cached cases
     * answer loadCallback synchronously with code 0; otherwise the wrapper forwards
     * ModuleManager's result unchanged.
     */
    public void loadModule(String id, String alias, final ModuleLoadListener moduleLoadListener, final LoadCallback<ModuleItem> loadCallback) {

        ModuleItem moduleItem;
        String moduleKey;
        String targetName = (TextUtils.isEmpty(alias) ? id : alias);

        moduleItem = ModuleManager.getInstance().getModule(targetName);
        if (moduleItem != null) {
            moduleKey = moduleItem.fileName;
            if (loadedModules.contains(moduleKey)) {
                if (loadCallback != null) {
                    loadCallback.onResult(0, moduleItem);
                }
                return;
            }
        } else {
            moduleKey = id;
            if (loadedModules.contains(moduleKey)) {
                if (loadCallback != null) {
                    loadCallback.onResult(0, null);
                }
                return;
            }

            //模板已在引擎中存在时直接记为已加载
            if (hasTemplate(moduleKey)) {
                loadedModules.add(moduleKey);
                if (loadCallback != null) {
                    loadCallback.onResult(0, null);
                }
                return;
            }
        }

        if (moduleLoadListener != null) {
            moduleLoadListener.onLoadStart();
        }

        ModuleManager.getInstance().loadModule(id, alias, moduleItem, new LoadCallback<ModuleItem>() {
            @Override
            public void onResult(int errorCode, ModuleItem modules) {
                if (loadCallback != null) {
                    loadCallback.onResult(errorCode, modules);
                }
            }
        });
    }

    //引擎事件类型 0、1、4、5 依次转为拦截器事件类型 0~3
    private void initEvent() {
        // Each handler returns dispatchEvent's result to the engine, which is true only when a
        // per-view interceptor consumed the event.
        vafEngine.vg().a(0, new com.tmall.wireless.vaf.virtualview.c.d() {
            @Override
            public boolean a(com.tmall.wireless.vaf.virtualview.c.b_2 event) {
                return dispatchEvent(0, event);
            }
        });
        vafEngine.vg().a(1, new com.tmall.wireless.vaf.virtualview.c.d() {
            @Override
            public boolean a(com.tmall.wireless.vaf.virtualview.c.b_2 event) {
                return dispatchEvent(1, event);
            }
        });
        vafEngine.vg().a(4, new com.tmall.wireless.vaf.virtualview.c.d() {
            @Override
            public boolean a(com.tmall.wireless.vaf.virtualview.c.b_2 event) {
                return dispatchEvent(2, event);
            }
        });
        vafEngine.vg().a(5, new com.tmall.wireless.vaf.virtualview.c.d() {
            @Override
            public boolean a(com.tmall.wireless.vaf.virtualview.c.b_2 event) {
                return dispatchEvent(3, event);
            }
        });
    }

    /**
     * Writes into NetHelper's shared header map, which every later request copies. If the package
     * lookup throws, the failure is logged and the App-Version and Package-Name headers are left
     * out.
     */
    private void initHeader() {
        NetHelper helper = NetHelper.getInstance();
        helper.putHeader("Dynamic-SDK-VERSION", "0.3.0");
        helper.putHeader("Platform", "android");

        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
            helper.putHeader("App-Version", packageInfo.versionName);
            helper.putHeader("Package-Name", packageInfo.packageName);
        } catch (Exception e) {
            Logger.log("DynamicManager", e.getMessage());
        }
    }

    /**
     * Finds the nearest DynamicView ancestor of the event's source view, walking getParent() while
     * the parent is itself a View. When there is none the event counts as not handled.
     */
    private boolean dispatchEvent(int type, com.tmall.wireless.vaf.virtualview.c.b_2 event) {

        if (event == null || event.aqC == null) {
            return false;
        }

        String action = event.aqC.getAction();

        View parent = event.aqC.vw();
        DynamicView dynamicView = null;
        while (parent != null) {
            if (parent instanceof DynamicView) {
                dynamicView = (DynamicView) parent;
                break;
            }
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }

        if (dynamicView == null) {
            return false;
        }

        JSONObject origin = dynamicView.getOriginData();

        // Every global interceptor that accepts the event gets onProcess. None of them stops the
        // loop or makes this method return true.
        for (InterceptListener listener : globalInterceptors) {
            if (listener.isIntercept(type, action, event, dynamicView)) {
                //此处 origin 可能为 null
                listener.onProcess(action, origin, event, dynamicView);
            }
        }

        // Per-view interceptors run only for views that hold origin data.
        if (origin == null) {
            return false;
        }

        // The scan compares every key with the view's hash code rather than doing one get, so it
        // visits all bound views.
        int size = viewInterceptors.size();
        for (int i = 0; i < size; i++) {
            int key = viewInterceptors.keyAt(i);
            if (key != dynamicView.hashCode()) {
                continue;
            }

            Set<InterceptListener> listeners = viewInterceptors.get(key);
            if (listeners == null) {
                continue;
            }

            for (InterceptListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                // The first accepting listener consumes the event and the rest of its set are
                // skipped. When several accept, the set's iteration order decides which one runs.
                if (listener.isIntercept(type, action, event, dynamicView)) {
                    listener.onProcess(action, origin, event, dynamicView);
                    return true;
                }
            }
        }

        return false;
    }

    /***
     * 先交给 BitmapCreator 处理，未处理时交给最后注册的 ImageLoader
     */
    @Override
    public void bindImage(String url, final com.tmall.wireless.vaf.virtualview.view.image.a_2 view, int width, int height) {

        // An empty url skips creators entirely. When no creator claims the url, the last non-null
        // ImageLoader receives the view itself, so this callback is used only by creators. With no
        // loaders registered the request is dropped silently.
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (view != null) {
                    view.setBitmap(bitmap);
                }
            }
        };

        if (!TextUtils.isEmpty(url)) {
            if (dispatchBitmap(url, callback)) {
                return;
            }
        }

        int size = imageLoaders.size();
        if (size <= 0) {
            return;
        }

        for (int i = size - 1; i >= 0; i--) {
            ImageLoader2 loader = imageLoaders.get(i);
            if (loader != null) {
                loader.bindImage(url, view, width, height);
                return;
            }
        }
    }

    /**
     * Tries creators newest first and stops at the first whose createBitmap returns true; null
     * entries are skipped. Example: with creators [A, B], where B declines and A accepts, B is
     * asked, then A, and the result is true.
     */
    private boolean dispatchBitmap(String uri, BitmapCallback callback) {
        int size = bitmapCreators.size();
        if (size <= 0) {
            return false;
        }
        for (int i = size - 1; i >= 0; i--) {
            BitmapCreator creator = bitmapCreators.get(i);
            if (creator == null) {
                continue;
            }
            if (creator.createBitmap(uri, callback)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getBitmap(String uri, int width, int height, final com.tmall.wireless.vaf.virtualview.a.c.b_2 callback) {

        // The order matches bindImage. Creators get callback2, which forwards to the engine
        // callback, while the fallback loader receives the engine callback directly. When nothing
        // takes the request the callback is never invoked.
        BitmapCallback callback2 = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (callback != null) {
                    callback.onImageLoadSuccess(bitmap);
                }
            }
        };

        if (!TextUtils.isEmpty(uri)) {
            if (dispatchBitmap(uri, callback2)) {
                return;
            }
        }

        int size = imageLoaders.size();
        if (size <= 0) {
            return;
        }

        for (int i = size - 1; i >= 0; i--) {
            ImageLoader2 loader = imageLoaders.get(i);
            if (loader != null) {
                loader.getBitmap(uri, width, height, callback);
                return;
            }
        }
    }

    public com.tmall.wireless.vaf.a.b_2 getVafEngine() {
        return vafEngine;
    }

    public com.tmall.wireless.vaf.a.c getTemplateManager() {
        return templateManager;
    }
}
