/*
 * Shares a WeChat mini program card and passes WeChat callback intents to the SDK.
 * shareMiniProgram downloads the image at url. On success it either uses that image as is or, when
 * dayNum and todayStage are set, renders it into a card layout and snapshots the card. It then
 * JPEG-compresses the result and sends a mini program request through the shared IWXAPI, while a
 * failed download only shows a toast. The single instance owns that IWXAPI, which handleIntent,
 * isWXAppInstalled and isSupportMiniProgram also use.
 */
package com.cydetec.decorationworkflow.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.view.RoundedImageView;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decorationworkflow.R;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXShareHelper implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once with the application context; every request and query in this class goes
     * through it.
     */
    private IWXAPI api;

    /**
     * Runs once, on the first getInstance call, so the app is registered with WeChat before any
     * request is sent.
     */
    private WXShareHelper() {
        api = WXAPIFactory.createWXAPI(AppHolder.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, so creation is lazy
     * and happens once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final WXShareHelper INSTANCE = new WXShareHelper();
    }

    public static WXShareHelper getInstance() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, its result
        // replaces this body; the same guard opens most methods in these files.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9444, new Class[0], WXShareHelper.class);
        if (proxy.isSupported) {
            return (WXShareHelper) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 9445, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The SDK parses the intent and calls back onReq or onResp on this object, and both ignore
        // the call.
        api.handleIntent(intent, this);
    }

    /**
     * Returns at once: the request is built and sent only inside the download callback, and the
     * caller gets no outcome beyond the failure toast.
     */
    public void shareMiniProgram(String webpageUrl, int miniprogramType, String userName, String path, String title, String description, String url, String dayNum, String todayStage, String tomorrowStage) {
        if (PatchProxy.proxy(new Object[]{webpageUrl, new Integer(miniprogramType), userName, path, title, description, url, dayNum, todayStage, tomorrowStage}, this, changeQuickRedirect, false, 9446, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LJImageLoader.downloadImage(new DownLoadImageService(AppHolder.getContext(), url, new ImageDownLoadCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.imageloader2.imagei.ImageDownLoadCallBack
            public void onDownLoadSuccess(Bitmap resource) {
                byte[] currentData;
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9451, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts as the downloaded image and is replaced only when the card is rendered
                // and its snapshot is non-null.
                Bitmap tempBitmap = resource;
                // The card needs both dayNum and todayStage; if either is null or empty, the plain
                // downloaded image becomes the thumbnail.
                if (!TextUtils.isEmpty(dayNum) && !TextUtils.isEmpty(todayStage)) {
                    int screenWidth = DeviceUtil.getScreenWidth(AppHolder.getContext());
                    int screenHeight = DeviceUtil.getScreenHeight(AppHolder.getContext());
                    // Inflated without a parent, so it is never attached to a window and gets its
                    // size only from layoutAndMeasure below.
                    View view = LayoutInflater.from(AppHolder.getContext()).inflate(R.layout.layout_share_mini_program, (ViewGroup) null, false);
                    LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
                    TextView tvDayNum = (TextView) view.findViewById(R.id.tv_daynum);
                    TextView tvTodayStage = (TextView) view.findViewById(R.id.tv_today_status);
                    TextView tvTomorrowStage = (TextView) view.findViewById(R.id.tv_tomorrow_status);
                    RoundedImageView ivItem = (RoundedImageView) view.findViewById(R.id.iv_thumb);
                    tvDayNum.setText(dayNum);
                    // todayStage is parsed as HTML, so tags in it are shown as formatting rather
                    // than as text.
                    tvTodayStage.setText(Html.fromHtml(todayStage));
                    // With a tomorrow stage, today's text is limited to one line to make room for
                    // it. Without one, the tomorrow view is GONE and today may use two lines.
                    if (!TextUtils.isEmpty(tomorrowStage)) {
                        tvTomorrowStage.setVisibility(View.VISIBLE);
                        tvTomorrowStage.setText(Html.fromHtml(tomorrowStage));
                        tvTodayStage.setMaxLines(1);
                    } else {
                        tvTomorrowStage.setVisibility(View.GONE);
                        tvTodayStage.setMaxLines(2);
                    }
                    ivItem.setImageBitmap(resource);
                    // Sizes and positions the detached view against the screen dimensions before
                    // llContainer is snapshotted.
                    layoutAndMeasure(view, screenWidth, screenHeight);
                    Bitmap tempBitmap2 = ImageFileUtil.convertToBitmap(llContainer);
                    // A null snapshot leaves tempBitmap as the downloaded image, so the share
                    // still goes ahead.
                    if (tempBitmap2 != null) {
                        LogUtils.error("tempBitmap width : " + tempBitmap2.getWidth() + ", height : " + tempBitmap2.getHeight());
                        tempBitmap = tempBitmap2;
                    }
                }
                byte[] thumbData = null;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {
                    tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    thumbData = output.toByteArray();
                    // Lower the JPEG quality step by step until the thumbnail is below 128 KB
                    int options = 80;
                    // Trace: qualities tried are 100, then 80, 70 and so on down to 10. After the
                    // quality-10 pass options is 0 and the loop stops, so that result is used even
                    // at 128 KB or more. Example: 200 KB at 100 and 110 KB at 80 stops after the
                    // second pass with the 80-quality bytes.
                    while (true) {
                        currentData = thumbData;
                        if (currentData.length < 131072 || options <= 0) {
                            break;
                        }
                        // reset empties the stream so each pass holds only its own JPEG instead of
                        // appending to the previous one.
                        output.reset();
                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
                        options -= 10;
                        thumbData = output.toByteArray();
                    }
                    output.flush();
                    output.close();
                    thumbData = currentData;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = webpageUrl;
                miniProgramObj.miniprogramType = miniprogramType;
                miniProgramObj.userName = userName;
                miniProgramObj.path = path;
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;
                msg.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                // Scene 0 is the SDK's chat-session scene, so the card is sent to a WeChat chat.
                req.scene = 0;
                // sendReq's return value is dropped and WeChat's reply reaches the empty onResp,
                // so the outcome of the share is not tracked here.
                api.sendReq(req);
            }

            @Override // com.cydetec.imageloader2.imagei.ImageDownLoadCallBack
            public void onDownLoadFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9452, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Posted to the main looper so the toast is shown on the UI thread, whichever
                // thread the loader reports the failure on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9453, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.toast("分享失败，原因是无法下载缩略图");
                    }
                });
            }
        }));
    }

    /**
     * Lays the view out at width by height, then measures it and lays it out again at its measured
     * size, so its final bounds follow its content.
     */
    private void layoutAndMeasure(View view, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9447, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.layout(0, 0, width, height);
        // The content may be wider than the screen, but its height is capped at the screen height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq req) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp resp) {
    }

    /**
     * Makes a request tag from the current time. Type "miniProgram" yields "miniProgram" followed
     * by the System.currentTimeMillis() digits; a null type yields the digits alone. Two calls in
     * the same millisecond give equal tags.
     */
    private String buildTransaction(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 9448, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean isWXAppInstalled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // shareMiniProgram makes no such check itself, so callers who need it must call this
        // first.
        return api.isWXAppInstalled();
    }

    public boolean isSupportMiniProgram() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9450, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Compares the API level reported by the installed WeChat with a fixed minimum; an equal
        // or greater value counts as mini program support.
        return api.getWXAppSupportAPI() >= 620756993;
    }
}
