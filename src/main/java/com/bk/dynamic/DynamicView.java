/*
 * DynamicView is a FrameLayout that renders a named template from the shared DynamicManager and
 * shows optional loading and failure views around it. Callers set a name or id, then call setData;
 * loadTemplate fetches the module asynchronously, and renderInner either builds a new view or
 * passes the new data to the existing one. A built view can list grid sub-templates, read from the
 * JSON data, that are loaded before the view is attached by addTemplateView. The rendering flag
 * drops repeated setData calls while a load is pending, and each outcome is sent as a code to the
 * manager's config through notifyCallback.
 */
package com.bk.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bk.dynamic.callback.DynamicConfig;
import com.bk.dynamic.callback.InterceptListener;
import com.bk.dynamic.callback.LoadCallback;
import com.bk.dynamic.callback.ModuleLoadListener;
import com.bk.dynamic.util.JsonUtils2;
import com.bk.dynamic.util.Logger;
import com.bk.dynamic.bean.ModuleItem;
import com.tmall.wireless.vaf.virtualview.b.d;
import com.tmall.wireless.vaf.virtualview.b.f;
import com.tmall.wireless.vaf.virtualview.b.h;
import com.tmall.wireless.vaf.virtualview.b.i;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must set templateName or templateId before setData; otherwise setData only logs and
 * returns.
 */
public class DynamicView extends FrameLayout {
    // 显示模板名称
    protected String templateName;
    // 显示模板 id
    protected String templateId;
    // 加载失败时备用的模板名称
    protected String unknownTemplateName;

    /**
     * Optional; when set, it replaces all children each time a module or sub-template load starts.
     */
    protected View mLoadingView;
    /**
     * Optional; when set, a failed load shows it instead of falling back to unknownTemplateName,
     * and a clickable one retries on click.
     */
    protected View failedView;

    // json的原始数据，由sdk内部管理
    protected JSONObject originData;

    // 业务数据
    protected Object businessData;

    // 当前渲染对应的模板view
    private View templateView;
    // 主要用来绑定在view上的拦截器
    private final Set<InterceptListener> attachedListeners = new HashSet<>();
    /**
     * Shared instance from DynamicManager.getInstance(), assigned once in init.
     */
    private DynamicManager templateManager;
    // 是否有渲染中的任务
    private boolean rendering;
    // 模板是否切换过
    private boolean templateChanged = false;

    /**
     * Created lazily by showDebugInfo and reused across renders.
     */
    private TextView debugView;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once per instance.
     */
    public DynamicView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        templateManager = DynamicManager.getInstance();
    }

    public void setTemplateName(String name) {
        // Only a different name marks the template as changed, so the next renderInner builds a
        // fresh view instead of reusing the old one; setting the same name again leaves the flag
        // as it is.
        if (!name.equals(templateName)) {
            templateChanged = true;
        }
        this.templateName = name;
    }

    public void setBusinessData(Object businessData) {
        this.businessData = businessData;

    }

    public Object getBusinessData() {
        return this.businessData;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public JSONObject getOriginData() {
        return originData;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Unlike setTemplateName, this does not set templateChanged, so changing only the id keeps the
     * existing view on the next render.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUnknownTemplateName() {
        return unknownTemplateName;
    }

    public void setUnknownTemplateName(String unknownTemplateName) {
        this.unknownTemplateName = unknownTemplateName;
    }

    /**
     * 设置 loading view。
     */
    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * 设置 加载失败 view。
     */
    public void setFailedView(View failedView) {
        this.failedView = failedView;
    }

    /**
     * @deprecated 此方法不能调用，调用会抛出异常。
     */
    @Deprecated
    public void setAbnormalHandler(DynamicConfig config) {
        throw new IllegalStateException("can't be called.");
    }


//---------------------------模板逻辑----------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The same listener set is handed to the manager on every attach.
        templateManager.bindViewInterceptors(this, attachedListeners);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unbinds on each detach; a later reattach binds again through onAttachedToWindow.
        templateManager.unbindViewInterceptor(this, null);
    }

    /**
     * 设置模板对应的数据，正在渲染时重复调用不会重新加载。
     */
    public void setData(JSONObject data) {
        // TextUtils.isEmpty treats null and "" alike, so both count as unset; originData is left
        // unchanged here.
        if (TextUtils.isEmpty(templateName) && TextUtils.isEmpty(templateId)) {
            Logger.log(DynamicView.class.getSimpleName(), "please call setTemplateName or setTemplateId first");
            return;
        }

        // Stored before the null and rendering checks, so a call made while a load is pending
        // still replaces the data that the pending render will use.
        originData = data;

        if (data == null) {
            Logger.log(DynamicView.class.getSimpleName(), "no jsonobject data");
            // The view is hidden rather than cleared, and nothing in this class sets it back to
            // VISIBLE.
            setVisibility(GONE);
            return;
        }

        if (rendering) {
            //正在渲染中
            return;
        }

        // Stays true until the module load reports back, so setData calls made meanwhile only
        // update originData.
        rendering = true;

        loadTemplate(false);
    }

    // 是否使用 unknown template
    private void loadTemplate(final boolean useUnknownTemplate) {
        //使用 unknown template 时不传模板 id
        String templeteName = useUnknownTemplate ? unknownTemplateName : templateName;
        // For the fallback, loadModule receives only unknownTemplateName and a null id.
        String id = useUnknownTemplate ? null : templateId;

        // With no loading view set, the current children stay visible while the module loads.
        ModuleLoadListener loadListener = new ModuleLoadListener() {
            @Override
            public void onLoadStart() {
                if (mLoadingView != null) {
                    showLoadingView();
                }
            }
        };

        templateManager.loadModule(templeteName, id, loadListener, new LoadCallback<ModuleItem>() {
            @Override
            public void onResult(int errorCode, ModuleItem objectArg) {
                // Any nonzero code is a failure. failedView takes precedence, then one attempt
                // with unknownTemplateName, else rendering is simply cleared; the
                // useUnknownTemplate check keeps a failing fallback from retrying itself.
                // rendering stays true through the fallback attempt.
                if (errorCode != 0) {
                    //如果有加载失败显示，则显示加载失败，否则加载 unknown template
                    if (failedView != null) {
                        rendering = false;
                        showFailedView();
                    } else if (!useUnknownTemplate && !TextUtils.isEmpty(unknownTemplateName)) {
                        loadTemplate(true);
                    } else {
                        rendering = false;
                    }
                    // Each failed attempt is reported, including the first one that triggers the
                    // fallback, with module details only when objectArg is non-null.
                    Map<String, Object> extra = new HashMap<String, Object>();
                    if (objectArg != null) {
                        extra.put("id", objectArg.id);
                        extra.put("name", objectArg.name);
                        extra.put("url", objectArg.url);
                        extra.put("version", String.valueOf(objectArg.version));
                        extra.put("minSdkVersion", objectArg.minSdkVersion);
                    }
                    notifyCallback(errorCode, "文件下载相关", extra);
                } else {
                    // Cleared before renderInner, so a setData arriving while sub-templates load
                    // starts a new load.
                    rendering = false;
                    renderInner(useUnknownTemplate);
                }
            }
        });

    }

    private void showLoadingView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Drops any previous template, failed or debug view before the loading view is added.
        removeAllViews();
        addView(mLoadingView, layoutParams);
    }

    private void showFailedView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        removeAllViews();
        addView(failedView, layoutParams);
        // A retry is wired only if the caller made failedView clickable; it always starts from the
        // normal template, not the fallback.
        if (failedView.isClickable()) {
            failedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击重试时，从正常模板开始加载
                    loadTemplate(false);
                }
            });
        }
    }

    /**
     * Returns null when gridDataTag is null or when the value read from base is not a JSONArray;
     * which of the two parser classes reads the tag depends on the result of com.b.d.cF.
     */
    private JSONArray extractGridArray(String gridDataTag, Object base) {
        i.b_2 gridEle = null;
        JSONArray array = null;

        if (gridDataTag != null) {
            if (com.b.d.cF(gridDataTag)) {
                i.d parser = new i.d();
                parser.dk(gridDataTag);
                gridEle = parser;
            } else {
                i.c parser = new i.c();
                parser.dk(gridDataTag);
                gridEle = parser;
            }
            Object obj = gridEle.I(base);
            if (obj != null && obj instanceof JSONArray) {
                array = (JSONArray) obj;
            }
        }
        return array;
    }

    private void renderInner(boolean useUnknownTemplate) {
        try {
            // A view is built the first time, after setTemplateName changed the name, or when the
            // last view came from the unknown template.
            // Otherwise the existing virtual view is bound to the new data.
            if (templateView == null || templateChanged) {
                templateChanged = useUnknownTemplate;
                templateView = templateManager.createView(useUnknownTemplate ? unknownTemplateName : templateName);

                // A ClassCastException or NullPointerException here lands in the generic catch
                // below and is reported as code 500.
                d _templateView = (d) templateView;
                final h virtualView = _templateView.getVirtualView();
                //收集子模板
                Map<String, String> gridAttrs = virtualView.vG();
                Set<String> subTempletes = null;
                // gridAttrs maps each grid data tag to the default item type that
                // collectSubTemplates falls back to.
                if (gridAttrs != null && gridAttrs.size() > 0) {
                    subTempletes = collectSubTemplates(virtualView, gridAttrs);
                    Logger.log("DynamicView", "subTempletes size = " + subTempletes.size());
                }

                // With nothing to fetch, the view is attached at once, without a second async
                // step.
                if (subTempletes == null || subTempletes.size() == 0) {
                    rendering = false;
                    addTemplateView(virtualView);
                    return;
                }

                //加载子模板
                templateManager.loadModules(subTempletes, new ModuleLoadListener() {
                    @Override
                    public void onLoadStart() {
                        if (mLoadingView != null) {
                            Logger.log("DynamicView", "start load sub templete");
                            showLoadingView();
                        }
                    }
                }, new LoadCallback<ModuleItem>() {
                    @Override
                    public void onResult(int errorCode, ModuleItem objectArg) {
                        rendering = false;
                        Logger.log("DynamicView", "end load sub templete:" + errorCode);
                        // On failure without a failedView, this callback only clears rendering and
                        // attaches nothing.
                        if (errorCode == 0) {
                            addTemplateView(virtualView);
                        } else if (failedView != null) {
                            templateView = null;
                            showFailedView();
                        }
                    }
                });

            } else {
                // Reuse path: no module work; the existing view gets originData through G and
                // success is reported as 200.
                rendering = false;
                d _templateView = (d) templateView;
                _templateView.getVirtualView().G(originData);
                notifyCallback(200, null, null);
            }

        } catch (IndexOutOfBoundsException e) {
            // Reported with code 200 plus the exception message, whereas every other exception
            // reports 500.
            rendering = false;
            notifyCallback(200, e.getMessage(), null);
        } catch (Exception e) {
            rendering = false;
            // The stack trace prints only in debug mode; the 500 report is sent either way.
            if (DynamicManager.getInstance().isDebug()) {
                Logger.log("DynamicView", "#renderInner," + e.getMessage());
                e.printStackTrace();
            }

            notifyCallback(500, "sdk内部错误，" + e.getMessage(), null);
        }
    }

    // 从虚拟view设置templateView
    private void addTemplateView(h virtualView) {
        // Width, height and the four margins are copied field by field from the layout params
        // returned by vZ.
        f.a_2 layoutParams = virtualView.vZ();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                layoutParams.mLayoutWidth, layoutParams.mLayoutHeight);
        params.leftMargin = layoutParams.apd;
        params.topMargin = layoutParams.aph;
        params.rightMargin = layoutParams.apf;
        params.bottomMargin = layoutParams.apk;

        // Clears the loading or failed view first; the debug label is then added after the
        // template, so it draws on top.
        removeAllViews();
        addView(templateView, params);
        showDebugInfo();
        // originData reaches G only after the view is attached and the debug label added.
        virtualView.G(originData);

        notifyCallback(200, null, null);
    }

    /**
     * 收集子模板
     */
    private Set<String> collectSubTemplates(h virtualView, Map<String, String> gridAttrs) throws JSONException {
        int gridAttrsSize = gridAttrs.size();
        Logger.log("DynamicView", "hasGrid = " + virtualView.vF() + ";gridAttrsSize = " + gridAttrsSize);

        Set<String> subTempletes = new HashSet<>();

        // Example: items [{gridItemType:"a"},{},{gridItemType:"a"}] with default "b" yield
        // {"a","b"}: "a" once because the set drops duplicates, "b" because one item had no type.
        for (String gridDataTag : gridAttrs.keySet()) {
            String defaultType = gridAttrs.get(gridDataTag);

            // A tag whose data is missing or not an array adds nothing, not even its default type.
            JSONArray array = extractGridArray(gridDataTag, originData);
            if (array != null) {
                int length = array.length();
                boolean hasEmptySubTemplate = false;
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws JSONException for a non-object element; it propagates
                    // to renderInner and is reported as code 500.
                    String gridItemType = array.getJSONObject(i).optString("gridItemType");
                    if (!TextUtils.isEmpty(gridItemType)) {
                        subTempletes.add(gridItemType);
                    } else {
                        hasEmptySubTemplate = true;
                    }
                }
                if (hasEmptySubTemplate) {
                    //有未指定 gridItemType 的数据，使用默认类型
                    subTempletes.add(defaultType);
                }
            }

            Logger.log("DynamicView", "gridDataTag = " + JsonUtils2.toJson(array)
                    + ";defaultType = " + defaultType);
        }
        return subTempletes;
    }

    private void showDebugInfo() {
        // Gated by HostConfig.isDebug, while renderInner's stack trace uses DynamicManager's debug
        // flag.
        if (!HostConfig.isDebug()) return;

        if (debugView == null) {
            debugView = new TextView(getContext());
            debugView.setBackgroundColor(Color.parseColor("#4c000000"));
            debugView.setTextColor(Color.WHITE);
            debugView.setTextSize(10);
        }
        // Detached from any earlier parent first, because addView throws for a child that already
        // has one.
        if (debugView.getParent() != null) {
            ((ViewGroup) debugView.getParent()).removeView(debugView);
        }
        addView(debugView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows "id#name"; an unset id or name appears as "null".
        debugView.setText(templateId + "#" + templateName);
    }

    private void notifyCallback(int code, String msg, Map extra) {
        // Nothing is reported when the manager has no config. A null msg, as in every success
        // call, passes a null exception; any other msg is wrapped in a new Exception.
        if (DynamicManager.getInstance().getConfig() != null) {
            DynamicManager.getInstance().getConfig()
                    .report(code, (msg != null ? new Exception(msg) : null), extra);
        }
    }
}
