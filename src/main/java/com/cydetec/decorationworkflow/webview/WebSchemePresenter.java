/*
 * Turns custom-scheme URLs sent from an embedded H5 page into native actions. handleScheme parses
 * the query with UrlUtils, matches the scheme path against a fixed set of strings and hands the
 * still-encoded parameter map to one private handler per action; http links and unknown paths go
 * to routers instead. Many handlers do no work themselves and only post an EventBus event, most
 * often an EvaluateJSEvent carrying a JavaScript snippet for whichever screen subscribes. Photo
 * picking and single-photo editing span several calls: pickPhoto or editSinglePhoto first stores
 * the JavaScript callback names and the upload mode in fields. The activity result later reaches
 * uploadPhotos or onPhotoEdited, and the upload callbacks read those fields to report URLs, or a
 * cancel, back to the page. Every method starts with a PatchProxy guard that can replace its body
 * at run time.
 */
package com.cydetec.decorationworkflow.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.bean.ActionItem;
import com.cydetec.decoration.workflow.base.bean.PhotoEditInfo;
import com.cydetec.decoration.workflow.base.view2.StringCallback;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.download.FileDownloadManager;
import com.cydetec.decoration.workflow.base.event.CloseUppreviewsEvent;
import com.cydetec.decoration.workflow.base.event.EditSinglePhotoEvent;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.event.LocationInfoEvent;
import com.cydetec.decoration.workflow.base.event.OperateWalletEvent;
import com.cydetec.decoration.workflow.base.event.ProgressHUDEvent;
import com.cydetec.decoration.workflow.base.event.QrCodeEvent;
import com.cydetec.decoration.workflow.base.event.ScreenshotAndShareEvent;
import com.cydetec.decoration.workflow.base.event.ShowMultiPhotoEvent;
import com.cydetec.decoration.workflow.base.event.ShowSinglePhotoEvent;
import com.cydetec.decoration.workflow.base.event.SignAndShareEvent;
import com.cydetec.decoration.workflow.base.event.WebNotificationEvent;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.utils.BrightnessUtils;
import com.cydetec.decoration.workflow.base.utils.CollectionUtils;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.FlowEventTimeTracer;
import com.cydetec.decoration.workflow.base.utils.GsonUtils3;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.utils.storage.FileCleaner;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decoration.workflow.base.widget.TitleActionPopup;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.activity.ImageGridActivity;
import com.cydetec.decorationworkflow.MainActivity;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.map.MapNavigationHelper;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.photoupload.ImageCompressor;
import com.cydetec.decorationworkflow.utils.photoupload.PhotoUploader;
import com.cydetec.decorationworkflow.waterpressure.BluetoothTransferManager;
import com.cydetec.decorationworkflow.widget.GlideImageLoader;
import com.cydetec.decorationworkflow.wxapi.WXShareHelper;
import com.cydetec.jglive.activity.anchor.AnchorActivity;
import com.cydetec.router2.Router;
import com.cydetec.support.oss.CommonCallback;
import com.cydetec.support.oss.OSSCallback;
import com.cydetec.support.oss.OSSResponse;
import com.cydetec.support.oss.OssService;
import com.cydetec.support.oss.bean.ImageInfo;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps upload state between calls. The callback names live only in its fields, so
 * the presenter that handled a pickphoto or photoedit scheme must be the same one that later
 * receives uploadPhotos or onPhotoEdited.
 */
public class WebSchemePresenter {
    /**
     * Read by every PatchProxy.proxy call in this class. While it is null no patch is installed,
     * the proxy result is not supported and each method runs its own body. The anonymous classes
     * below declare their own field of the same name, used the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebViewEvents.ActionCallback view;

    /**
     * Name of the page's JavaScript function that receives upload results. pickPhoto sets it from
     * its callback parameter and editSinglePhoto from its own callback parameter. Every success
     * path builds callbackName(...) from it, so whichever of those two calls ran last decides
     * which function is answered.
     */
    private String callbackName;
    private String orderId;
    /**
     * Created on demand by the upload methods and set back to null after each finished or failed
     * run, so every new upload starts with a fresh PhotoUploader.
     */
    private PhotoUploader photoUploader;
    /**
     * Only editSinglePhoto assigns this. pickPhoto leaves it untouched, so a failure after a plain
     * pick calls whatever name the last edit scheme stored, with empty parentheses.
     */
    private String cancelCallbackName;//上传失败后 回调取消上传的 callback
    /**
     * Set by pickPhoto, where Boolean.parseBoolean turns a missing value or any value other than
     * "true" into false. It chooses between the OssService path and the PhotoUploader path in
     * uploadPhotos and in onPhotoEdited.
     */
    private boolean useContentComponent;

    public WebSchemePresenter(WebViewEvents.ActionCallback callback) {
        this.view = callback;
    }

    /**
     * Entry point for every scheme string the page sends. A null or empty string, or a null
     * activity, does nothing. Strings that begin with neither "http" nor the app scheme are
     * dropped silently. waterMarkView serves only as the anchor for the task popup.
     */
    public void handleScheme(String s, Activity activity, StringCallback nativeCallback, View waterMarkView) {
        // When an installed patch claims this method, the proxy result is supported and the method
        // returns at once; otherwise the body below runs. The same guard, with different
        // arguments, opens every method and callback in this class.
        if (PatchProxy.proxy(new Object[]{s, activity, nativeCallback, waterMarkView}, this, changeQuickRedirect, false, 9239, new Class[]{String.class, Activity.class, StringCallback.class, View.class}, Void.TYPE).isSupported)
            return;
        LogUtils.error("【当前H5传给native的协议是】：" + s);
        if (!TextUtils.isEmpty(s) && activity != null) {
            // Any string beginning with "http" passes this test, https links included. It is
            // opened in the in-app browser route without its query being parsed.
            if (s.startsWith("http") || s.startsWith("https")) { //http协议
                Router.create("beikejinggong://webbrowser").with("url", s).navigate(activity);
                return;
            }
            // Values in this map are still percent-encoded. Each handler decodes only the keys it
            // needs, so a handler that passes a value on without decoding, as shareMiniProgram and
            // goToTabByKey do, hands over the encoded text.
            Map<String, String> paramsMap = UrlUtils.getUrlParams(s);
            if (s.startsWith("beikejinggong://")) {
                // The switch compares the whole scheme-and-path string exactly. A path spelled
                // differently, even only in letter case, therefore falls through to the default
                // branch.
                switch (UrlUtils.getUrlPath(s)) {
                    case "beikejinggong://photobrowser/single":  //单张图片浏览

                        // Passes the whole scheme string rather than the parameter map, because
                        // showSinglePhoto decodes the string first and cuts the picture address
                        // out of it itself.
                        showSinglePhoto(s);
                        return;

                    case "beikejinggong://webbrowser":  //打开内置浏览器

                        // With closeView=1 the current activity is finished before the browser
                        // route is started. Router still navigates from that finishing activity,
                        // so the new browser takes its place. Any other value leaves the current
                        // page open.
                        String gone1 = Uri.decode(paramsMap.get("closeView"));

                        if (!TextUtils.isEmpty(gone1)) {
                            if (TextUtils.equals(gone1, "1")) {
                                activity.finish();
                            }
                        }

                        // The url parameter is decoded with Uri.decode here, unlike most handlers,
                        // which use URLDecoder. A '+' in the value therefore stays a plus sign
                        // instead of becoming a space.
                        Router.create("beikejinggong://webbrowser").with("url", Uri.decode(paramsMap.get("url"))).navigate(activity);
                        return;
                    case "beikejinggong://photobrowser/multiple":  //多张图片
                        showMultiPhoto(paramsMap);
                        return;
                    case "beikejinggong://share/miniprogram":  // 分享小程序
                        // share_text is decoded and copied to the clipboard before the
                        // mini-program share starts. If decoding throws, the raw encoded text is
                        // copied instead, and copyToClipboard ignores an empty value.
                        String share_text = paramsMap.get("share_text");
                        try {
                            if (!TextUtils.isEmpty(share_text)) {
                                share_text = URLDecoder.decode(share_text, "UTF-8");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        copyToClipboard(share_text);
                        shareMiniProgram(paramsMap);
                        return;

                    case "beikejinggong://pickphoto":  //选择图片
                        pickPhoto(paramsMap, activity);
                        return;

                    case "beikejinggong://evaluatejs":  //执行js方法

                        evaluateJs(paramsMap);
                        return;

                    case "beikejinggong://postnotification": //发送通知

                        postNotification(paramsMap);
                        return;

                    case "beikejinggong://photoedit/single": //单张图片编辑
                        // Receives the raw scheme string, because editSinglePhoto decodes it as a
                        // whole before reading parameters.
                        editSinglePhoto(s);
                        return;

                    case "beikejinggong://share/text": //分享文本

                        shareText(paramsMap);
                        return;

                    case "beikejinggong://closeupperviews": //关闭上层页面

                        // closeUpperViews gets the url parameter decoded by Uri.decode, or null
                        // when the scheme carries none.
                        closeUpperViews(Uri.decode(paramsMap.get("url")));
                        return;
                    // Returning here keeps these three paths away from the default branch, so
                    // UrlRouter never sees them.
                    case "beikejinggong://common/loadprogress": //loading框
                    case "beikejinggong://common/closeloading": //关闭Loading框
                    case "beikejinggong://ljvrbackbuttonclickconfig": //VR返回按钮配置
                        return;
                    case "beikejinggong://gototabbykey": //跳转到指定tab页
                        goToTabByKey(paramsMap, activity);
                        return;
                    case "beikejinggong://signandshare": //签到并分享

                        signAndShare(paramsMap);
                        return;
                    case "beikejinggong://copytoclipboard": //复制到剪切板

                        // Unlike the share case, an empty text ends here before any decoding. A
                        // decoding failure keeps the encoded text, which is then copied as it is.
                        String clipText = paramsMap.get("text");
                        if (TextUtils.isEmpty(clipText))
                            return;
                        try {
                            clipText = URLDecoder.decode(clipText, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        copyToClipboard(clipText);
                        return;
                    case "beikejinggong://share/page": //分享H5页面

                        shareWebPage(paramsMap);
                        return;
                    case "beikejinggong://share/image": //分享图片
                        shareImage(paramsMap, activity);
                        return;
                    case "beikejinggong://screenshotandshare": //截图并分享

                        screenshotAndShare(paramsMap);
                        return;
                    case "beikejinggong://callphone": //打电话

                        callPhone(activity, paramsMap);
                        return;
                    case "beikejinggong://titlebar/showtaskdialog": //展示任务菜单弹窗
                        // waterMarkView is used only here, as the view the task popup is shown
                        // against.
                        showTaskDialog(activity, paramsMap, waterMarkView);
                        return;
                    case "beikejinggong://decorate/waterpressure": //打开水压设备页面
                        openWaterPressure(paramsMap, activity);
                        return;

                    case "beikejinggong://opensystemwebbrowser": //打开系统浏览器

                        openSystemWebBrowser(activity, paramsMap);
                        return;

                    case "beikejinggong://decorate/videolive": //直播间

                        startVideoLive(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/showliveplayer": //直播播放器

                        showLivePlayer(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/webbrowser/easy": //打开简易浏览器

                        openEasyWebBrowser(activity, paramsMap);
                        return;
                    case "beikejinggong://callthirdpartmap": //调起第三方地图
                        callThirdPartMap(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/getlocationinfo":
                        getLocationInfo(paramsMap);
                        return;

                    case "beikejinggong://decorate/video/play":

                        playVideo(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/qrcode":
                        handleQrCode(paramsMap);
                        return;
                    case "beikejinggong://decorate/operatewallet":
                        operateWallet(paramsMap);
                        return;
                    case "beikejinggong://decorate/saveorgetdata": //读写数据
                        saveOrGetData(paramsMap);
                        return;
                    case "beikejinggong://decorate/vibration/feedback": //震动反馈
                        vibrationFeedback(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/share/pdftowechat": //分享PDF
                        sharePdfToWechat(activity, paramsMap);
                        return;
                    case "beikejinggong://decorate/change/brightness": //修改亮度
                        changeBrightness(activity, paramsMap);
                        return;
                    // Any other path under the app scheme is passed whole to UrlRouter.openUrl,
                    // parameters included and undecoded.
                    default:
                        UrlRouter.openUrl(activity, s);
                        return;
                }
            }
        }
    }

    /**
     * Sets the window brightness from the brightness parameter, clamped to 1..255, with 255 when
     * the parameter is absent. For example, 300 becomes 255, 0 or -5 become 1, and 128 stays 128.
     * Before changing it, the current system state is saved in UserPrefs: whether auto brightness
     * was on, and otherwise the manual level if it is non-zero. hasChangeBrightness then records
     * that such a state was saved.
     */
    private void changeBrightness(Activity activity, Map<String, String> urlParams) {
        if (PatchProxy.proxy(new Object[]{activity, urlParams}, this, changeQuickRedirect, false, 9240, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (activity == null) return;
        int level = 255;
        String brightness;
        if (urlParams != null && !TextUtils.isEmpty(brightness = urlParams.get("brightness"))) {
            level = Integer.parseInt(brightness);
            if (level > 255) {
                level = 255;
            }
            if (level <= 0) {
                level = 1;
            }
        }
        boolean isAutoBrightness = BrightnessUtils.isAutoBrightness(activity);
        UserPrefs.getInstance().setAutoBrightness(isAutoBrightness);
        if (isAutoBrightness) {
            BrightnessUtils.stopAutoBrightness(activity);
        } else { //当前为手动模式
            // A zero reading is not saved, so UserPrefs keeps the level stored by an earlier call.
            int currentLevel = BrightnessUtils.getScreenBrightness(activity);
            if (currentLevel != 0) {
                UserPrefs.getInstance().setCurrentBrightness(currentLevel);
            }
        }
        BrightnessUtils.setBrightness(activity, level);
        UserPrefs.getInstance().setHasChangeBrightness(true);
    }

    /**
     * Starts a FileDownloadManager download of url, passed as received. An optional filename is
     * URL-decoded and names the saved file; when decoding throws, the manager keeps its own
     * naming. A null activity or map, or an empty url, does nothing.
     */
    private void sharePdfToWechat(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9241, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (activity == null || map == null) return;
        String url = map.get("url");
        if (TextUtils.isEmpty(url)) return;
        FileDownloadManager downloadManager = new FileDownloadManager(activity);
        if (!TextUtils.isEmpty(map.get("filename"))) {
            try {
                String filename = URLDecoder.decode(map.get("filename"), "UTF-8");
                downloadManager.setFileName(filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        downloadManager.downloadFile(url);
    }

    /**
     * Vibrates for the duration parameter, which Vibrator.vibrate(long) reads as milliseconds, or
     * for 100 ms when it is absent. For example, "250" vibrates for a quarter of a second.
     */
    private void vibrationFeedback(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9242, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (activity == null) return;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        long duration = 100L;
        if (map != null && !TextUtils.isEmpty(map.get("duration"))) {
            duration = Long.parseLong(map.get("duration"));
        }
        vibrator.vibrate(duration);
    }

    /**
     * Small key-value store for the page, kept as one JSON object string in UserPrefs H5Data.
     * type=1 merges key and value into that object; type=2 reads a key and answers through
     * callback. Each type needs its two parameters non-empty, and any other type does nothing.
     * Values are stored exactly as they arrived, still percent-encoded.
     */
    private void saveOrGetData(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9243, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        if (map != null) {
            if (TextUtils.equals(map.get("type"), "1")) { //存储
                if (!TextUtils.isEmpty(map.get("key")) && !TextUtils.isEmpty(map.get("value"))) {
                    // Read-modify-write of the whole stored object. With {"a":"1"} stored, key=b
                    // and value=2 write back {"a":"1","b":"2"}; an existing key is overwritten.
                    String data = UserPrefs.getInstance().getH5Data();
                    if (!TextUtils.isEmpty(data)) {
                        Map map1 = GsonUtils3.getData(data, Map.class);
                        if (map1 != null) {
                            map1.put(map.get("key"), map.get("value"));
                            String newStr = GsonUtils3.toJson(map1);
                            UserPrefs.getInstance().setH5Data(newStr);
                        } else {
                            // When GsonUtils3 returns null for the stored text, that text is
                            // replaced by an object holding only the new pair, so earlier entries
                            // are lost.
                            Map map2 = new HashMap();
                            map2.put(map.get("key"), map.get("value"));
                            String newStr = GsonUtils3.toJson(map2);
                            UserPrefs.getInstance().setH5Data(newStr);
                        }
                    } else {
                        // Nothing stored yet: the store starts as an object with this single pair.
                        Map map3 = new HashMap();
                        map3.put(map.get("key"), map.get("value"));
                        String newStr = GsonUtils3.toJson(map3);
                        UserPrefs.getInstance().setH5Data(newStr);
                    }
                } else {
                    return;
                }
            } else if (TextUtils.equals(map.get("type"), "2")) { //取
                if (!TextUtils.isEmpty(map.get("key")) && !TextUtils.isEmpty(map.get("callback"))) {
                    String data = UserPrefs.getInstance().getH5Data();
                    if (!TextUtils.isEmpty(data)) {
                        Map dataBean = GsonUtils3.getData(data, Map.class);
                        if (dataBean != null) {
                            String value = (String) dataBean.get(map.get("key"));
                            if (!TextUtils.isEmpty(value)) {
                                String js = "";
                                try {
                                    // URLEncoder escapes quotes and spaces, so the value cannot
                                    // close the single-quoted literal. For example, "a b's" is
                                    // sent as callback('a+b%27s'), and the page receives it in
                                    // that encoded form.
                                    js = map.get("callback") + "(" + "'" + URLEncoder.encode(value, "UTF-8") + "'" + ");";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Map<String, String> innerMap = new HashMap<>();
                                innerMap.put("js", js);
                                EventBusUtils.post(new EvaluateJSEvent(innerMap));
                            } else {
                                String js = map.get("callback") + "(" + "''" + ");";
                                Map<String, String> innerMap = new HashMap<>();
                                innerMap.put("js", js);
                                EventBusUtils.post(new EvaluateJSEvent(innerMap));
                            }
                        } else {
                            String js = map.get("callback") + "(" + "''" + ");";
                            Map<String, String> innerMap = new HashMap<>();
                            innerMap.put("js", js);
                            EventBusUtils.post(new EvaluateJSEvent(innerMap));
                        }
                    } else {
                        String js = map.get("callback") + "(" + "''" + ");";
                        Map<String, String> innerMap = new HashMap<>();
                        innerMap.put("js", js);
                        EventBusUtils.post(new EvaluateJSEvent(innerMap));
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Forwards the whole map unchanged to OperateWalletEvent subscribers. A null map posts
     * nothing.
     */
    private void operateWallet(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9244, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        if (map != null) {
            EventBusUtils.post(new OperateWalletEvent(map));
        }
    }

    /**
     * Both lon and lat must be non-empty, or a toast ends the flow. The values are not decoded
     * here; MapNavigationHelper receives the raw map and shows its chooser from it.
     */
    private void callThirdPartMap(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9245, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (map == null) {
            return;
        }
        if (TextUtils.isEmpty(map.get("lon")) || TextUtils.isEmpty(map.get("lat"))) {
            ToastUtils.toast("经纬度为空");
            return;
        }
        MapNavigationHelper navigationFactory = new MapNavigationHelper();
        navigationFactory.showChooser(activity, map);
    }

    /**
     * Forwards the map unchanged to QrCodeEvent subscribers. A null map posts nothing.
     */
    private void handleQrCode(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9246, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        if (map != null) {
            EventBusUtils.post(new QrCodeEvent(map));
        }
    }

    /**
     * videoUrl and imageUrl are URL-decoded and default to empty strings when absent or
     * undecodable. title goes to the player route as received.
     */
    private void playVideo(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9247, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (map != null) {
            String url = "";
            String imageUrl = "";
            if (!TextUtils.isEmpty(map.get("videoUrl"))) {
                try {
                    url = URLDecoder.decode(map.get("videoUrl"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(map.get("imageUrl"))) {
                try {
                    imageUrl = URLDecoder.decode(map.get("imageUrl"), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String videoName = map.get("title");
            Router.create("beikejinggong://decorate/video/player").with("videoUrl", url)
                    .with("imageUrl", imageUrl).with("title", videoName)
                    .navigate(activity);
        }
    }

    /**
     * Posts the map, even a null one, to LocationInfoEvent subscribers.
     */
    private void getLocationInfo(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9248, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        EventBusUtils.post(new LocationInfoEvent(map));
    }

    /**
     * 打开简易H5
     */
    private void openEasyWebBrowser(Activity activity, Map<String, String> map) {
        // preUrl is decoded and must already carry a query, because postUrl is appended in encoded
        // form after "&returnurl=". For example, preUrl=a%3Fx%3D1 and postUrl=b?y=2 give
        // a?x=1&returnurl=b%3Fy%3D2. A missing preUrl or postUrl makes URLDecoder or URLEncoder
        // throw; the exception is caught and nothing opens.
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9249, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (map != null) {

            String preUrl = map.get("preUrl");
            String postUrl = map.get("postUrl");
            LogUtils.error("WebSchemePresenter", "preUrl = " + preUrl);
            LogUtils.error("WebSchemePresenter", "postUrl = " + postUrl);
            try {
                String mainUrl = URLDecoder.decode(preUrl, "UTF-8") +
                        "&returnurl=" + URLEncoder.encode(postUrl, "UTF-8");
                EmpytWebviewActivity.actionStart(activity, mainUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开直播播放器
     */
    private void showLivePlayer(Activity activity, Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{activity, paramsMap}, this, changeQuickRedirect, false, 9250, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (paramsMap != null) {
            // All four of these keys are required. The two optional keys below default to "".
            if (TextUtils.isEmpty(paramsMap.get("deviceSerial")) ||
                    TextUtils.isEmpty(paramsMap.get("cameraNo")) ||
                    TextUtils.isEmpty(paramsMap.get("projectOrderId")) ||
                    TextUtils.isEmpty(paramsMap.get("accessToken"))) {
                ToastUtils.toast("缺少所需参数");
                return;
            }
            try {
                String deviceSerial = URLDecoder.decode(paramsMap.get("deviceSerial"), "UTF-8");
                String cameraNo = URLDecoder.decode(paramsMap.get("cameraNo"), "UTF-8");
                String projectOrderId = URLDecoder.decode(paramsMap.get("projectOrderId"), "UTF-8");
                String token = URLDecoder.decode(paramsMap.get("accessToken"), "UTF-8");
                String xunjianrecoding = TextUtils.isEmpty(paramsMap.get("xunjianRecoding")) ? "" : URLDecoder.decode(paramsMap.get("xunjianRecoding"), "UTF-8");
                String referer = TextUtils.isEmpty(paramsMap.get("liveRecordUrl")) ? "" : URLDecoder.decode(paramsMap.get("liveRecordUrl"), "UTF-8");
                // cameraNo is passed to the route as an int. A non-numeric value throws inside the
                // try, which is caught, so the player does not open.
                Router.create("beikejinggong://decorate/construction/video")
                        .with("accessToken", token)
                        .with("deviceSerial", deviceSerial).with("cameraNo", Integer.parseInt(cameraNo)).with("projectOrderId", projectOrderId)
                        .with("xunjianRecoding", xunjianrecoding).with("liveRecordUrl", referer).navigate(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入直播间
     */
    private void startVideoLive(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9251, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        // An empty map or a null activity ends here, so the anchor room needs at least one
        // parameter. openAnchorRoom repeats this check.
        if (CollectionUtils.isEmpty(map) || activity == null)
            return;

        List<String> permissionsMissed = new ArrayList<>();
        // Runtime permissions are checked only on Android 6.0 or later, and only when the app
        // targets at least that level. Otherwise the list stays empty and the room opens at once.
        // Only CAMERA and RECORD_AUDIO permissions still missing are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(activity,
                    Manifest.permission.CAMERA)) {
                permissionsMissed.add(Manifest.permission.CAMERA);
            }
            if (!PermissionHelper.hasPermission(activity,
                    Manifest.permission.RECORD_AUDIO)) {
                permissionsMissed.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        if (permissionsMissed.size() == 0) {
            openAnchorRoom(activity, map);
            return;
        }

        // The result arrives in a callback. Any denied permission shows a dialog that can open the
        // system settings, and the room is not opened on that path. With nothing denied, the room
        // opens.
        PermissionHelper.with(activity)
                .permissions(permissionsMissed)
                .callback(new PermissionHelper.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionResult(List<String> granted, List<String> denied) {
                        if (PatchProxy.proxy(new Object[]{granted, denied}, this, changeQuickRedirect, false, 9284, new Class[]{List.class, List.class}, Void.TYPE).isSupported)
                            return;
                        if (denied != null && denied.size() > 0) {
                            Dialog dialog = DialogHelper.createMessageDialogWithTwoButtons(activity,
                                    activity.getResources().getString(R.string.permission_camera),
                                    activity.getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9285, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                                return;
                                            dialogInterface.dismiss();
                                        }
                                    },
                                    activity.getResources().getString(R.string.to_setting),
                                    new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9286, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                                return;
                                            dialogInterface.dismiss();
                                            PermissionHelper.openSettings(activity, 0x524);
                                        }
                                    });

                            dialog.show();
                        } else {
                            openAnchorRoom(activity, map);
                        }
                    }
                })
                .begin();

    }

    /**
     * An empty map or a null activity does nothing. roomId is put on the intent as received and
     * may be null.
     */
    private void openAnchorRoom(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9252, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        if (activity == null || CollectionUtils.isEmpty(map))
            return;
        Intent intent = new Intent(activity, AnchorActivity.class);
        intent.putExtra("roomId", map.get("roomId"));
        activity.startActivity(intent);
    }

    /**
     * All three branches open the same water detection route, copying callback, projectOrderId,
     * schema, commandCode and address through undecoded; they differ only in the cached state. No
     * cache: plain open. Cached and complete: hasCompleteDataNeedUpload=true is added. Cached,
     * incomplete and expired: that order's cache is removed first. Incomplete but not expired: the
     * cache is kept. paramsMap must not be null, since its keys are iterated for logging.
     */
    private void openWaterPressure(Map<String, String> paramsMap, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{paramsMap, activity}, this, changeQuickRedirect, false, 9253, new Class[]{Map.class, Activity.class}, Void.TYPE).isSupported)
            return;
        for (String key : paramsMap.keySet()) {
            LogUtils.error("WebSchemePresenter", "key = " + key + "  value = " + paramsMap.get(key));
        }
        String projectOrderId = paramsMap.get("projectOrderId");

        if (!BluetoothTransferManager.getInstance().hasLocalData(projectOrderId)) { //无本地数据缓存
            Router.create("beikejinggong://decorate/water/detect")
                    .with("callback", paramsMap.get("callback"))
                    .with("projectOrderId", projectOrderId)
                    .with("schema", paramsMap.get("schema"))
                    .with("commandCode", paramsMap.get("commandCode"))
                    .with("address", paramsMap.get("address"))
                    .navigate(activity);
        } else { //有本地数据缓存
            boolean isDataComplete = BluetoothTransferManager.getInstance().isDataComplete(projectOrderId);
            if (isDataComplete) { //数据完整 提醒用户进行上传
                Router.create("beikejinggong://decorate/water/detect")
                        .with("hasCompleteDataNeedUpload", true)
                        .with("callback", paramsMap.get("callback"))
                        .with("projectOrderId", projectOrderId)
                        .with("schema", paramsMap.get("schema"))
                        .with("commandCode", paramsMap.get("commandCode"))
                        .with("address", paramsMap.get("address"))
                        .navigate(activity);
            } else { //数据不完整 判断是否过期

                // Expiry is checked only for incomplete data. A complete cache is always offered
                // for upload, however old.
                boolean dataExpired = BluetoothTransferManager.getInstance().isDataExpired(projectOrderId);
                if (dataExpired)
                    BluetoothTransferManager.getInstance().removeLocalData(projectOrderId);
                Router.create("beikejinggong://decorate/water/detect")
                        .with("callback", paramsMap.get("callback"))
                        .with("projectOrderId", projectOrderId)
                        .with("schema", paramsMap.get("schema"))
                        .with("commandCode", paramsMap.get("commandCode"))
                        .with("address", paramsMap.get("address"))
                        .navigate(activity);
            }
        }
    }

    /**
     * Builds the task popup from the list parameter, a URL-encoded JSON array that fastjson parses
     * into MenuBean.AddItem objects. Each entry becomes an ActionItem with icon, name, schema and
     * type. A missing list does nothing, and a decode or parse error is caught, so no popup
     * appears. The popup is shown against anchorView on the UI thread.
     */
    private void showTaskDialog(final Activity activity, Map<String, String> paramsMap, View anchorView) {
        if (PatchProxy.proxy(new Object[]{activity, paramsMap, anchorView}, this, changeQuickRedirect, false, 9254, new Class[]{Activity.class, Map.class, View.class}, Void.TYPE).isSupported)
            return;
        if (paramsMap == null) {
            return;
        }
        String json = paramsMap.get("list");
        if (TextUtils.isEmpty(json))
            return;
        try {
            String jsonList = URLDecoder.decode(json, "UTF-8");
            List<MenuBean.AddItem> items = JSON.parseArray(jsonList, MenuBean.AddItem.class);
            final TitleActionPopup actionPopup = new TitleActionPopup(activity, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            actionPopup.setItemClickListener(new TitleActionPopup.OnActionItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActionItemClick(ActionItem item, int position) {
                    if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 9288, new Class[]{ActionItem.class, Integer.TYPE}, Void.TYPE).isSupported)
                        return;
                    LogUtils.error("WebSchemePresenter", "当前ActionItem = " + item.toString());
                    // Items of type waterpressure get special handling. Every other item with a
                    // schema is opened through UrlRouter, and an item without one does nothing.
                    if (!TextUtils.isEmpty(item.getType()) && TextUtils.equals(item.getType(), "waterpressure")) {
                        // The item's own schema supplies hasOnlineResult and projectOrderId.
                        // Boolean.parseBoolean makes a missing value, or any value other than
                        // "true", mean offline.
                        Map<String, String> result = UrlUtils.getUrlParams(item.getSchema());
                        if (result == null) return;
                        String hasOnlineResult = result.get("hasOnlineResult");

                        boolean hasOnline = false;
                        if (!TextUtils.isEmpty(hasOnlineResult)) {
                            hasOnline = Boolean.parseBoolean(hasOnlineResult);
                        }
                        // Online results skip Bluetooth entirely. They open the detail page
                        // through the flutter route, with projectOrderId appended as read from the
                        // schema.
                        if (hasOnline) { //在线检测结果详情页
                            Router.create("beikesteward://flutter/page").with("flutter_url", "beikesteward://decorate/water/detail?projectOrderId=" + result.get("projectOrderId")).navigate(activity);
                        } else {
                            //调用蓝牙检查接口
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (bluetoothAdapter != null) {
                                // With Bluetooth off, the user is asked to turn it on through the
                                // system request, under request code 1. The result goes to the
                                // activity, and nothing in this listener continues the flow
                                // afterwards.
                                if (!bluetoothAdapter.isEnabled()) {//未打开


                                    DialogHelper.createTitledDialogWithTwoButtons(activity, "请授权HOME使用蓝牙权限", "贝壳打压设备需连接蓝牙使用",
                                            "取消", new DialogInterface.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9289, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                                        return;
                                                    dialogInterface.dismiss();

                                                }
                                            }, "允许", new DialogInterface.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9290, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                                        return;
                                                    dialogInterface.dismiss();
                                                    // 请求打开蓝牙
                                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                    activity.startActivityForResult(intent, 1);
                                                }
                                            }).show();


                                } else {//已打开
                                    // paramsMap here is the map from the showtaskdialog scheme.
                                    // Its url parameter, not the item's, names the rules page.
                                    dealWaterPressureFlow(paramsMap, activity, item);
                                }
                            } else {//设备不支持蓝牙或者没有蓝牙模块
                                // Devices without a Bluetooth adapter only get a toast, posted
                                // through the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9291, new Class[0], Void.TYPE).isSupported)
                                            return;
                                        ToastUtils.toast("该设备不支持蓝牙或没有蓝牙模块");
                                    }
                                });
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSchema())) {
                            UrlRouter.openUrl(activity, item.getSchema());
                        }
                    }

                }
            });
            for (MenuBean.AddItem addItem : items) {
                actionPopup.addActionItem(new ActionItem(addItem.getIcon(), addItem.getName(), addItem.getSchema(), addItem.getType()));
            }
            // runOnUiThread runs the block at once when already on the UI thread, and posts it
            // otherwise, so the popup is always shown from the main thread.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9292, new Class[0], Void.TYPE).isSupported)
                        return;
                    actionPopup.showAtAnchor(anchorView);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a rules page for the first three uses, then goes straight to the item's schema. The
     * counter is kept in UserPrefs: stored counts 0, 1 and 2 open the page and save 1, 2 and 3.
     * From a count of 3 on, the item schema is dispatched through handleScheme like any scheme
     * from the page, with null for nativeCallback and waterMarkView.
     */
    private void dealWaterPressureFlow(Map<String, String> paramsMap, Activity activity, ActionItem item) {
        if (PatchProxy.proxy(new Object[]{paramsMap, activity, item}, this, changeQuickRedirect, false, 9255, new Class[]{Map.class, Activity.class, ActionItem.class}, Void.TYPE).isSupported)
            return;
        int count = UserPrefs.getInstance().getWaterPressureClickCount();

        if (count < 3) {
            String url = paramsMap.get("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    String htmlUrl = URLDecoder.decode(url, "UTF-8");
                    //拼装下规则页动作
                    Map<String, String> result = UrlUtils.getUrlParams(item.getSchema());
                    if (result == null) {
                        LogUtils.error("WebSchemePresenter", "dealWaterPressureFlow中map为空");
                        return;
                    }
                    // The rules page URL is the decoded url parameter, then "?", then the item
                    // schema's callback, projectOrderId, schema, commandCode and address values
                    // exactly as getUrlParams returned them, and finally isShowKnownButton=true. A
                    // key missing from the schema is written as the text null by
                    // StringBuffer.append.
                    StringBuffer newUrl = new StringBuffer();
                    newUrl.append(htmlUrl).append("?")
                            .append("callback=").append(result.get("callback")).append("&")
                            .append("projectOrderId=").append(result.get("projectOrderId")).append("&")
                            .append("schema=").append(result.get("schema")).append("&")
                            .append("commandCode=").append(result.get("commandCode")).append("&")
                            .append("address=").append(result.get("address")).append("&")
                            .append("isShowKnownButton=true");
                    UrlRouter.openUrl(activity, newUrl.toString());
                    // The count grows only after the page was actually opened. An empty url
                    // parameter, or a schema that yields no parameter map, never uses up one of
                    // the three showings.
                    UserPrefs.getInstance().setWaterPressureClickCount(count + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!TextUtils.isEmpty(item.getSchema())) {
                handleScheme(item.getSchema(), activity, null, null);
            }
        }
    }

    /**
     * The decoded url is handed to whichever app handles ACTION_VIEW for it. When none can,
     * startActivity throws ActivityNotFoundException, which is caught here. The map must not be
     * null.
     */
    private void openSystemWebBrowser(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 9256, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        String url = map.get("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                String decodeUrl = URLDecoder.decode(url, "UTF-8");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(decodeUrl);
                intent.setData(content_url);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * tel must be non-empty, or a toast ends the flow. CALL_PHONE is then requested. When granted,
     * DialogHelper.createMessageDialog receives the undecoded number and the callback name. When
     * denied, a dialog offers to open the settings. paramsMap must not be null, since its keys are
     * logged first.
     */
    private void callPhone(Activity activity, Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{activity, paramsMap}, this, changeQuickRedirect, false, 9257, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported)
            return;
        for (String key : paramsMap.keySet()) {
            LogUtils.error("WebSchemePresenter", "key = " + key + "  value = " + paramsMap.get(key));
        }
        final String phoneNO = paramsMap.get("tel");
        final String callback = paramsMap.get("callback");
        LogUtils.error("H5传递的手机号是：" + phoneNO);
        if (!TextUtils.isEmpty(phoneNO)) {
            PermissionHelper.with(activity).permission(Manifest.permission.CALL_PHONE)
                    .callback(new PermissionHelper.PermissionCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionResult(List<String> permissions, List<String> deniedPermissions) {
                            if (PatchProxy.proxy(new Object[]{permissions, deniedPermissions}, this, changeQuickRedirect, false, 9293, new Class[]{List.class, List.class}, Void.TYPE).isSupported)
                                return;
                            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                                DialogHelper.createMessageDialogWithTwoButtons(activity, "请到设置中开启电话权限", "取消", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9294, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                            return;
                                        dialogInterface.dismiss();
                                    }
                                }, "去设置", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9295, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                                            return;
                                        dialogInterface.dismiss();
                                        PermissionHelper.openSettings(activity, 0x524);
                                    }
                                }).show();
                            } else {
                                Dialog dialog = DialogHelper.createMessageDialog(activity, phoneNO, callback);
                                dialog.show();
                            }
                        }
                    })
                    .begin();
        } else {
            ToastUtils.toast("手机号为空");
        }
    }

    /**
     * Forwards the map unchanged to ScreenshotAndShareEvent subscribers.
     */
    private void screenshotAndShare(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9258, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        EventBusUtils.post(new ScreenshotAndShareEvent(paramsMap));
    }

    /**
     * Both isCircle and imageUrl are required. When either is missing, a toast appears only if
     * URL.isStartWithHttps() returns false, and the method ends in both cases. paramsMap must not
     * be null, since its keys are logged first.
     */
    private void shareImage(Map<String, String> paramsMap, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{paramsMap, activity}, this, changeQuickRedirect, false, 9259, new Class[]{Map.class, Activity.class}, Void.TYPE).isSupported)
            return;
        for (String key : paramsMap.keySet()) {
            LogUtils.error("WebSchemePresenter", "key = " + key + "  value = " + paramsMap.get(key));
        }
        try {
            if (TextUtils.isEmpty(paramsMap.get("isCircle"))
                    || TextUtils.isEmpty(paramsMap.get("imageUrl"))) {
                if (!URL.isStartWithHttps()) {
                    ToastUtils.toast("分享参数缺失");
                }
                return;
            }
            // The loading dialog is created on the calling thread but shown through runOnUiThread.
            // The same dialog object is then handed to ShareHelper.shareImageByUrl.
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9296, new Class[0], Void.TYPE).isSupported)
                        return;
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                }
            });

            // 获取图片地址，并解码
            String imageUrl = URLDecoder.decode(paramsMap.get("imageUrl"), "UTF-8");
            // 获取isCircle，并解码
            String isCircle = URLDecoder.decode(paramsMap.get("isCircle"), "UTF-8");
            // isCircle counts as true only for "true" in any letter case, as Boolean.parseBoolean
            // ignores case; any other text shares as not-circle.
            ShareHelper.shareImageByUrl(imageUrl, Boolean.parseBoolean(isCircle), loadingDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * webUrl is required and decoded, and a source parameter is appended to it: timeline when
     * isCircle is true, wechat otherwise. title, description and imageUrl are also required but
     * are checked only after the URL is built. title and description go out as received; only
     * imageUrl is decoded. No loading dialog is passed to ShareHelper.
     */
    private void shareWebPage(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9260, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        for (String key : paramsMap.keySet()) {
            LogUtils.error("WebSchemePresenter", "key = " + key + "  value = " + paramsMap.get(key));
        }
        try {
            String url;
            boolean isCircle = false;

            // The missing-parameter toast follows the same URL.isStartWithHttps() rule as in
            // shareImage. The method ends whether or not the toast shows.
            if (TextUtils.isEmpty(paramsMap.get("webUrl"))) {
                if (!URL.isStartWithHttps()) {
                    ToastUtils.toast("分享参数缺失");
                }
                return;
            }

            // 获取webUrl，并解码
            String webUrl = URLDecoder.decode(paramsMap.get("webUrl"), "UTF-8");

            // 获取isCircle，并解码
            if (!TextUtils.isEmpty(paramsMap.get("isCircle"))) {
                String isTimeline = URLDecoder.decode(paramsMap.get("isCircle"), "UTF-8");
                isCircle = Boolean.parseBoolean(isTimeline);
            }
            // 添加来源参数
            if (isCircle) {
                url = addShareParams(webUrl, "lianjiafrom", "timeline");
            } else {
                url = addShareParams(webUrl, "lianjiafrom", "wechat");
            }
            if (TextUtils.isEmpty(paramsMap.get("title"))
                    || TextUtils.isEmpty(paramsMap.get("description"))
                    || TextUtils.isEmpty(paramsMap.get("imageUrl"))) {
                if (!URL.isStartWithHttps()) {
                    ToastUtils.toast("分享参数缺失");
                }
                return;
            }

            String title = paramsMap.get("title");
            String description = paramsMap.get("description");
            // 获取图片地址，并解码
            String imageUrl = URLDecoder.decode(paramsMap.get("imageUrl"), "UTF-8");
            ShareHelper.shareWebpage(url, title, description, imageUrl, isCircle, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String addShareParams(String url, String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, key, value}, this, changeQuickRedirect, false, 9283, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported)
            return (String) proxyResult.result;
        if (TextUtils.isEmpty(url)) return "";
        Map<String, String> innerMap = UrlUtils.getUrlParams(url);
        if (innerMap != null && innerMap.size() != 0) {
            return url + "&" + key + "=" + value;
        }
        return url + "?" + key + "=" + value;
    }

    /**
     * Forwards the map unchanged to SignAndShareEvent subscribers.
     */
    private void signAndShare(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9261, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        EventBusUtils.post(new SignAndShareEvent(paramsMap));
    }

    /**
     * The key parameter goes to MainActivity.actionStart2 undecoded. paramsMap must not be null.
     */
    private void goToTabByKey(Map<String, String> paramsMap, Activity activity) {
        if (PatchProxy.proxy(new Object[]{paramsMap, activity}, this, changeQuickRedirect, false, 9262, new Class[]{Map.class, Activity.class}, Void.TYPE).isSupported)
            return;
        MainActivity.actionStart2(activity, paramsMap.get("key"));
    }

    /**
     * Wraps url, which is null when the scheme had none, into a single-entry map for
     * CloseUppreviewsEvent.
     */
    private void closeUpperViews(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9263, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        EventBusUtils.post(new CloseUppreviewsEvent(map));
    }

    /**
     * 分享文字
     */
    private void shareText(Map<String, String> paramsMap) {
        // share_text is decoded, copied to the clipboard, then shared. isTimeline must equal
        // "true" exactly, letter case included, unlike isCircle elsewhere. An empty share_text
        // does nothing, and a decoding failure skips both the copy and the share.
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9264, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        String shareText = paramsMap.get("share_text");
        String isTimeline = paramsMap.get("isTimeline");

        if (!TextUtils.isEmpty(shareText)) {
            try {
                String text = URLDecoder.decode(shareText, "UTF-8");
                copyToClipboard(text);
                ShareHelper.shareText(text, TextUtils.equals(isTimeline, "true"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the map unchanged to ShowMultiPhotoEvent subscribers.
     */
    private void showMultiPhoto(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9265, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        EventBusUtils.post(new ShowMultiPhotoEvent(paramsMap));
    }

    /**
     * Decodes the whole scheme string, falling back to it undecoded, and asks
     * UrlUtils.TruncateUrlPage for the part to keep. Everything after the first eight characters
     * of that part becomes pic_url for ShowSinglePhotoEvent. A null result posts nothing.
     */
    private void showSinglePhoto(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9266, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        Map<String, String> map = new HashMap<>();
        String url = s;
        try {
            url = URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String onePick = UrlUtils.TruncateUrlPage(url);
        LogUtils.error("单张图片完整参数：" + onePick);
        if (onePick != null) {
            String pickStr = onePick.substring(8, onePick.length());
            LogUtils.error("单张图片截取后参数：" + pickStr);
            //并将信息传递到对应的业务逻辑层
            map.put("pic_url", pickStr);
            postSinglePhotoEvent(map);
        }
    }

    /**
     * 发送单图浏览事件
     */
    private void postSinglePhotoEvent(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 9267, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        EventBusUtils.post(new ShowSinglePhotoEvent(map));
    }

    /**
     * Values go to WXShareHelper exactly as received; none is decoded. web_url, thumb_url,
     * miniprogram_id and title are required. After that, the share app must be installed and must
     * support mini programs, each failure ending with its own toast.
     */
    private void shareMiniProgram(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9268, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        String webpageUrl = paramsMap.get("web_url");

        // miniprogram_type defaults to 0. The literal text "null" counts as absent, so
        // miniprogram_type=null also gives 0.
        int miniprogramType = 0;
        if (!TextUtils.isEmpty(paramsMap.get("miniprogram_type"))
                && !TextUtils.equals(paramsMap.get("miniprogram_type"), "null")) {
            miniprogramType = Integer.parseInt(paramsMap.get("miniprogram_type"));
        }

        String miniprogramId = paramsMap.get("miniprogram_id");
        String path = paramsMap.get("path");
        String title = paramsMap.get("title");
        String description = paramsMap.get("description");
        String imgUrl = paramsMap.get("thumb_url");
        String dayNum = paramsMap.get("day_num");
        String toDayState = paramsMap.get("today_status");
        String tomorrowStatus = paramsMap.get("tomorrow_status");

        if (TextUtils.isEmpty(webpageUrl)
                || TextUtils.isEmpty(imgUrl)
                || TextUtils.isEmpty(miniprogramId)
                || TextUtils.isEmpty(title)) {
            ToastUtils.toast(R.string.action_url_params_error);
            return;
        }

        if (!WXShareHelper.getInstance().isWXAppInstalled()) {
            ToastUtils.toast(R.string.action_url_share_wx_not_install);
            return;
        }
        if (!WXShareHelper.getInstance().isSupportMiniProgram()) {
            ToastUtils.toast(R.string.action_url_share_wx_not_support_miniprog);
            return;
        }

        WXShareHelper.getInstance().shareMiniProgram(webpageUrl, miniprogramType, miniprogramId, path,
                title, description, imgUrl, dayNum, toDayState, tomorrowStatus);
    }

    /**
     * Uses the application context from AppHolder rather than an activity, so it needs no screen
     * at hand. An empty text leaves the clipboard as it was. The clip label is the same fixed
     * string whatever the text is.
     */
    private void copyToClipboard(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9269, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (TextUtils.isEmpty(text)) return;
        ClipboardManager clipboard = (ClipboardManager) AppHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("weixin_share_text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Stores order_id, callback and useContentComponent in fields first, so they change even when
     * the call is then rejected for a missing callback. The picker starts for a result with
     * request code 2001. The outcome reaches this class only when the activity hands it on to
     * uploadPhotos or onPhotoEdited.
     */
    private void pickPhoto(Map<String, String> paramsMap, Activity activity) {
        if (PatchProxy.proxy(new Object[]{paramsMap, activity}, this, changeQuickRedirect, false, 9270, new Class[]{Map.class, Activity.class}, Void.TYPE).isSupported)
            return;
        orderId = paramsMap.get("order_id");
        callbackName = paramsMap.get("callback");
        useContentComponent = Boolean.parseBoolean(paramsMap.get("useContentComponent"));

        int limitCount = 0;
        if (!TextUtils.isEmpty(paramsMap.get("limit_count"))) {
            limitCount = Integer.parseInt(paramsMap.get("limit_count"));
        }

        boolean editEnable = false;
        if (!TextUtils.isEmpty(paramsMap.get("enable_edit"))) {
            editEnable = Boolean.parseBoolean(paramsMap.get("enable_edit"));
        }

        String page1Title = "";
        try {
            if (!TextUtils.isEmpty(paramsMap.get("page1_title"))) {
                page1Title = URLDecoder.decode(paramsMap.get("page1_title"), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String page1SubTitle = "";
        try {
            if (!TextUtils.isEmpty(paramsMap.get("page1_subTitle"))) {
                page1SubTitle = URLDecoder.decode(paramsMap.get("page1_subTitle"), "UTF-8");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String page1_roomtags = "";
        try {
            if (!TextUtils.isEmpty(paramsMap.get("page1_roomtags"))) {
                page1_roomtags = URLDecoder.decode(paramsMap.get("page1_roomtags"), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two quick-tag extras default to null, while the page titles and room tags default to
        // "". Each is URL-decoded, and a decoding failure keeps the default.
        String page1_quicktags = null;
        try {
            if (!TextUtils.isEmpty(paramsMap.get("page1_quicktags"))) {
                page1_quicktags = URLDecoder.decode(paramsMap.get("page1_quicktags"), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String page2_quicktags = null;
        try {
            if (!TextUtils.isEmpty(paramsMap.get("page2_quicktags"))) {
                page2_quicktags = URLDecoder.decode(paramsMap.get("page2_quicktags"), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(callbackName)) {
            ToastUtils.toast(R.string.action_url_params_error);
            return;
        }

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // setSelectLimit is called only for a positive limit_count. An absent or zero value leaves
        // the picker's limit as it already was.
        if (limitCount > 0) {
            imagePicker.setSelectLimit(limitCount);
        }
        imagePicker.setCrop(false);

        // Editing allows a single picture only; without editing, multi-selection is switched on.
        if (editEnable) {//支持编辑情况下 支持一张图选取
            imagePicker.setMultiMode(false);
        } else {//不支持编辑 支持多张图片选取
            imagePicker.setMultiMode(true);
        }

        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("editEnable", editEnable);
        intent.putExtra("page1_title", page1Title);
        intent.putExtra("page1_subTitle", page1SubTitle);
        intent.putExtra("page1_roomtags", page1_roomtags);
        intent.putExtra("page1_quicktags", page1_quicktags);
        intent.putExtra("page2_quicktags", page2_quicktags);
        activity.startActivityForResult(intent, 2001);
    }

    /**
     * Chooses the upload path from the useContentComponent value stored by the last pickPhoto.
     */
    public void uploadPhotos(List<String> paths) {
        if (PatchProxy.proxy(new Object[]{paths}, this, changeQuickRedirect, false, 9271, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        if (useContentComponent) {
            uploadPhotosWithOss(paths);
        } else {
            uploadPhotosWithUploader(paths);
        }
    }

    /**
     * Compresses every picked image with ImageCompressor and uploads the results in one OssService
     * call, using the user's access token. A failed response, or an empty or null response list,
     * counts as failure. The page then gets cancelCallbackName(), the temp picture folder is
     * cleared, and a ProgressHUDEvent with an empty map is posted. A null or empty paths list does
     * nothing.
     */
    public void uploadPhotosWithOss(List<String> paths) {
        if (PatchProxy.proxy(new Object[]{paths}, this, changeQuickRedirect, false, 9272, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        if (paths == null || paths.size() == 0)
            return;

        List<String> newPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            newPaths.add(ImageCompressor.compressImage(paths.get(i)));
        }
        if (newPaths.size() == 0)
            return;

        OssService ossService = new OssService(AppHolder.getContext(), false);
        ossService.imageUpload(UserPrefs.getInstance().getAccessToken(), new OSSCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<OSSResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9297, new Class[]{List.class}, Void.TYPE).isSupported)
                    return;
                boolean success = false;
                List<String> urls = new ArrayList<>();
                if (response != null && response.size() != 0) {
                    for (int i = 0; i < response.size(); i++) {
                        OSSResponse ossResponse = response.get(i);
                        // The first unsuccessful response stops the loop with success false, so
                        // any URLs gathered before it are dropped.
                        if (!ossResponse.success) {
                            success = false;
                            break;
                        }
                        success = true;
                        urls.add(ossResponse.url.trim());
                    }
                }

                if (!success) {//上传失败
                    ToastUtils.toast(R.string.upload_photo_failure);
                    deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                    String js = cancelCallbackName + "();";
                    Map<String, String> map = new HashMap<>();
                    map.put("js", js);
                    EventBusUtils.post(new EvaluateJSEvent(map));
                    EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
                    return;
                }
                JSONArray json = new JSONArray();
                try {

                    for (int i = 0; i < urls.size(); i++) {
                        LogUtils.error("WebSchemePresenter", "上传图片成功：" + urls.get(i).trim());
                        json.add(URLEncoder.encode(urls.get(i).trim(), "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                String js = callbackName + "(" + json.toJSONString() + ");";
                Map<String, String> map = new HashMap<>();
                map.put("js", js);
                EventBusUtils.post(new EvaluateJSEvent(map));
                EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
            }
        }, newPaths.toArray(new String[newPaths.size()]));

    }


    /**
     * The PhotoUploader path answers the page the same way as the OSS path. On success it calls
     * callbackName with an array of encoded URLs; on failure it shows a toast and calls
     * cancelCallbackName(). Both outcomes clear the temp folder, drop photoUploader and post the
     * ProgressHUDEvent.
     */
    public void uploadPhotosWithUploader(List<String> paths) {
        if (PatchProxy.proxy(new Object[]{paths}, this, changeQuickRedirect, false, 9273, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        photoUploader.upload(paths, new PhotoUploader.UploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PhotoUploader.UploadResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9298, new Class[]{PhotoUploader.UploadResult.class}, Void.TYPE).isSupported)
                    return;
                List<String> urls = result.getUrls();
                JSONArray json = new JSONArray();
                try {
                    for (int i = 0; i < urls.size(); i++) {
                        LogUtils.error("WebSchemePresenter", "上传图片成功：" + urls.get(i).trim());
                        json.add(URLEncoder.encode(urls.get(i).trim(), "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                String js = callbackName + "(" + json.toJSONString() + ");";
                Map<String, String> map = new HashMap<>();
                map.put("js", js);
                EventBusUtils.post(new EvaluateJSEvent(map));
                photoUploader = null;
                EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
            }

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9299, new Class[0], Void.TYPE).isSupported)
                    return;
                ToastUtils.toast(R.string.upload_photo_failure);
                photoUploader = null;
                deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                String js = cancelCallbackName + "();";
                Map<String, String> map = new HashMap<>();
                map.put("js", js);
                EventBusUtils.post(new EvaluateJSEvent(map));
                EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
            }
        });
    }


    /**
     * On the OSS path, only a non-empty selectedItems starts an upload; otherwise nothing happens.
     * The PhotoUploader path uses selectedPhotoEditInfo alone.
     */
    public void onPhotoEdited(List<PhotoEditInfo> selectedPhotoEditInfo, List<ImageInfo> selectedItems) {
        if (PatchProxy.proxy(new Object[]{selectedPhotoEditInfo, selectedItems}, this, changeQuickRedirect, false, 9274, new Class[]{List.class, List.class}, Void.TYPE).isSupported)
            return;
        if (useContentComponent) {
            if (selectedItems.size() > 0) {
                uploadEditedPhotoWithOss(selectedPhotoEditInfo, selectedItems);
            }
        } else {
            uploadEditedPhotos(selectedPhotoEditInfo);
        }
    }

    /**
     * Handles only the first edited photo. Its original and edited images are compressed and
     * uploaded together, and the responses are read by position: urls[0] is the original, urls[1]
     * the edited image. The URLs are written into the first ImageInfo and passed to
     * updateImageInfo, while the page is answered at once through sendEditedPhotos without waiting
     * for that update. The FlowEventTimeTracer midPoint calls mark timing steps under the OSS
     * upload tag.
     */
    public void uploadEditedPhotoWithOss(List<PhotoEditInfo> selectedPhotoEditInfo, List<ImageInfo> selectedItems) {
        if (PatchProxy.proxy(new Object[]{selectedPhotoEditInfo, selectedItems}, this, changeQuickRedirect, false, 9275, new Class[]{List.class, List.class}, Void.TYPE).isSupported)
            return;
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("uploadWithOssSinglePhotosWithImageInfo start").midPoint();
        final OssService ossService = new OssService(AppHolder.getContext(), false);

        ImageInfo imageInfo = selectedItems.get(0);
        PhotoEditInfo photoEditInfo = selectedPhotoEditInfo.get(0);

        // A null first entry in either list ends the method before any upload. The tracer point
        // above has already been set by then.
        if (null == imageInfo || null == photoEditInfo) return;

        String oriImage = ImageCompressor.compressImage(photoEditInfo.getOriginalImageUrl());
        String editImage = ImageCompressor.compressImage(photoEditInfo.getImageUrl());

        // The order of this array fixes which response is the original and which is the edited
        // image.
        String[] filePaths = {oriImage, editImage};

        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("imageUpload start").midPoint();
        //调用照片上传接口
        ossService.imageUpload(UserPrefs.getInstance().getAccessToken(), new OSSCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<OSSResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9300, new Class[]{List.class}, Void.TYPE).isSupported)
                    return;
                FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("imageUpload responce").midPoint();
                boolean failed = false;
                List<String> urls = new ArrayList<>();
                // The first unsuccessful response sets failed and stops the loop. The page then
                // gets cancelCallbackName() instead of any URLs.
                for (int i = 0; i < response.size(); i++) {
                    OSSResponse ossResponse = response.get(i);
                    if (!ossResponse.success) {
                        failed = true;
                        break;
                    }
                    urls.add(ossResponse.url.trim());
                }

                if (failed) {//上传失败
                    ToastUtils.toast(R.string.upload_photo_failure);
                    deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                    String js = cancelCallbackName + "();";
                    Map<String, String> map = new HashMap<>();
                    map.put("js", js);
                    EventBusUtils.post(new EvaluateJSEvent(map));
                    EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
                    return;
                }

                ImageInfo imageInfo = selectedItems.get(0);
                imageInfo.path = urls.get(0);
                imageInfo.processedPath = urls.get(1);

                //更新图片信息
                ossService.updateImageInfo(UserPrefs.getInstance().getAccessToken(), selectedItems, new CommonCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast to UpdateImageInfoResult. Either outcome of the
                        // update only clears the temp folder, so an update error does not reach
                        // the page.
                        handleUpdateResult((UpdateImageInfoResult) o);
                    }

                    public void handleUpdateResult(UpdateImageInfoResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9301, new Class[]{UpdateImageInfoResult.class}, Void.TYPE).isSupported)
                            return;
                        deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 9302, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                            return;
                        deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                    }
                });

                // The page receives one object holding two URL-encoded URLs. If building it
                // throws, only the ProgressHUDEvent goes out and neither callback is called.
                try {
                    List<PhotoEditInfo> resultList = new ArrayList<>();
                    PhotoEditInfo newPhotoEditInfo = new PhotoEditInfo();
                    newPhotoEditInfo.setOriginalImageUrl(URLEncoder.encode(urls.get(0), "UTF-8"));
                    newPhotoEditInfo.setImageUrl(URLEncoder.encode(urls.get(1), "UTF-8"));
                    resultList.add(newPhotoEditInfo);

                    FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("sendNotification in responce").midPoint();
                    sendEditedPhotos(resultList);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
                }
            }
        }, filePaths);
    }


    /**
     * For each edited photo, the original is uploaded first and, in its success callback, the
     * watermarked image. Each completed pair is added to a shared list and counted, and when the
     * count reaches total, sendEditedPhotos answers the page once with every pair. A failure at
     * either step calls cancelCallbackName() and drops photoUploader. A null or empty list does
     * nothing.
     */
    public void uploadEditedPhotos(List<PhotoEditInfo> selectedPhotoEditInfo) {
        if (PatchProxy.proxy(new Object[]{selectedPhotoEditInfo}, this, changeQuickRedirect, false, 9276, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        final List<PhotoEditInfo> list = new ArrayList<>();
        // The counter sits in a one-element array because the anonymous callbacks can capture only
        // effectively final locals. The array lets them increment it.
        final int[] needNoticeCount = {0};
        if (selectedPhotoEditInfo == null || selectedPhotoEditInfo.size() == 0)
            return;

        int total = selectedPhotoEditInfo.size();

        // Pairs join the list in the order their watermarked uploads finish, not in input order.
        // If the third of three photos finishes first, it is first in the array sent to the page.
        for (final PhotoEditInfo photoEditInfo : selectedPhotoEditInfo) {
            final PhotoEditInfo newPhotoEditInfo = new PhotoEditInfo();
            if (photoUploader != null) {
                //上传原图
                List<String> originalImageUrls = new ArrayList<>();
                originalImageUrls.add(photoEditInfo.getOriginalImageUrl());
                photoUploader.upload(originalImageUrls, new PhotoUploader.UploadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(PhotoUploader.UploadResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9303, new Class[]{PhotoUploader.UploadResult.class}, Void.TYPE).isSupported)
                            return;
                        List<String> originalImageUrls = result.getUrls();
                        LogUtils.error("WebSchemePresenter", "上传图片成功，大小为：" + originalImageUrls.size() + ", 原图地址 = " + originalImageUrls.get(0));
                        try {
                            newPhotoEditInfo.setOriginalImageUrl(URLEncoder.encode(originalImageUrls.get(0), "UTF-8"));
                            // Position is URL-encoded and the label codes are copied as they are.
                            // The original URL is stored encoded too, so the page receives every
                            // URL in encoded form.
                            newPhotoEditInfo.setPosition(URLEncoder.encode(photoEditInfo.getPosition(), "UTF-8"));
                            newPhotoEditInfo.setLabelCodes(photoEditInfo.getLabelCodes());

                            //上传水印后的图片
                            List<String> watermarkImageUrls = new ArrayList<>();
                            watermarkImageUrls.add(photoEditInfo.getImageUrl());
                            photoUploader.upload(watermarkImageUrls, new PhotoUploader.UploadCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(PhotoUploader.UploadResult result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9305, new Class[]{PhotoUploader.UploadResult.class}, Void.TYPE).isSupported)
                                        return;
                                    List<String> watermarkImageUrls = result.getUrls();
                                    LogUtils.error("WebSchemePresenter", "上传图片成功，大小为：" + watermarkImageUrls.size() + "，水印地址 = " + watermarkImageUrls.get(0));
                                    try {
                                        newPhotoEditInfo.setImageUrl(URLEncoder.encode(watermarkImageUrls.get(0), "UTF-8"));
                                        list.add(newPhotoEditInfo);
                                        needNoticeCount[0]++;
                                        // total is read once before any upload starts, so the send
                                        // happens when the last photo completes. With total 3, the
                                        // third completed pair triggers sendEditedPhotos, and the
                                        // earlier ones only add to the list. If one photo never
                                        // completes, callbackName is never called.
                                        if (needNoticeCount[0] == total) {//通知H5
                                            sendEditedPhotos(list);
                                        }
                                        deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], Void.TYPE).isSupported)
                                        return;
                                    ToastUtils.toast(R.string.upload_photo_failure);
                                    photoUploader = null;
                                    deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                                    String js = cancelCallbackName + "();";
                                    Map<String, String> map = new HashMap<>();
                                    map.put("js", js);
                                    EventBusUtils.post(new EvaluateJSEvent(map));
                                    EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9304, new Class[0], Void.TYPE).isSupported)
                            return;
                        ToastUtils.toast(R.string.upload_photo_failure);
                        photoUploader = null;
                        deleteDirectory("/storage/emulated/0/beikejinggong/DCIM/temp/");
                        String js = cancelCallbackName + "();";
                        Map<String, String> map = new HashMap<>();
                        map.put("js", js);
                        EventBusUtils.post(new EvaluateJSEvent(map));
                        EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));
                    }
                });


            }
        }
    }

    /**
     * Serialises each PhotoEditInfo through fastjson into a JSON array and runs
     * callbackName(array) in the page; a null list still sends callbackName([]). It also drops
     * photoUploader and posts the ProgressHUDEvent, so both edit paths end here on success.
     */
    public void sendEditedPhotos(List<PhotoEditInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9277, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        JSONArray json = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PhotoEditInfo photoEditInfo = list.get(i);
                LogUtils.error("WebSchemePresenter", "传递给H5的编辑图片信息 = " + photoEditInfo.toString());
                json.add(photoEditInfo);
            }
        }

        String js = callbackName + "(" + json.toJSONString() + ");";
        Map<String, String> map = new HashMap<>();
        map.put("js", js);
        EventBusUtils.post(new EvaluateJSEvent(map));
        photoUploader = null;
        EventBusUtils.post(new ProgressHUDEvent(new HashMap<>()));

    }

    /**
     * Deletion runs on a new thread, so the calling callback returns without waiting for file
     * work. The caller gets no result, and only a successful delete is logged.
     */
    private void deleteDirectory(final String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 9278, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9287, new Class[0], Void.TYPE).isSupported)
                    return;
                boolean deleteSuccess = FileCleaner.getInstance().deletePath(path);
                if (deleteSuccess) {
                    LogUtils.error(path + "文件夹下所有文件已删除");
                }
            }
        }).start();
    }

    /**
     * Runs JavaScript supplied by the page. The js parameter is decoded, or kept encoded if
     * decoding throws, and posted as an EvaluateJSEvent. An empty parameter does nothing.
     */
    private void evaluateJs(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9279, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        String js = paramsMap.get("js");
        if (TextUtils.isEmpty(js))
            return;
        try {
            js = URLDecoder.decode(js, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> jsMap = new HashMap<>();
        jsMap.put("js", js);
        EventBusUtils.post(new EvaluateJSEvent(jsMap));
    }

    /**
     * name is required. A missing message becomes "", while callback may be passed on as null; all
     * three go to WebNotificationEvent.
     */
    private void postNotification(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, 9281, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        String name = paramsMap.get("name");
        String message = paramsMap.get("message");
        String callback = paramsMap.get("callback");
        if (!TextUtils.isEmpty(name)) {
            Map<String, String> map = new HashMap<>();
            map.put("message", message == null ? "" : message);
            map.put("name", name);
            map.put("callback", callback);
            EventBusUtils.post(new WebNotificationEvent(map));
        }
    }

    /**
     * Decodes the entire scheme string before reading its parameters, so the map holds values
     * after one decoding of the whole string. callback and cancelcallback are stored for the
     * upload that onPhotoEdited starts later. The full map then goes to EditSinglePhotoEvent. A
     * null map from UrlUtils leaves both fields as they were and posts nothing.
     */
    private void editSinglePhoto(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9282, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        String url = s;
        try {
            url = URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = UrlUtils.getUrlParams(url);
        if (map != null) {
            callbackName = map.get("callback");
            cancelCallbackName = map.get("cancelcallback");
            EventBusUtils.post(new EditSinglePhotoEvent(map));
        }
    }

}
