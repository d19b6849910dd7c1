/*
 * Sends content to WeChat (text, images, web pages, mini programs) and to QQ, and hands PDF files
 * to WeChat through a send intent. Each WeChat path builds a WXMediaMessage with an optional
 * thumbnail and passes it to sendToWeChat, which picks the chat or timeline scene or shows a toast
 * when the app is absent. URL-based variants download the image first and continue inside the
 * download callback, dismissing the caller's LoadingDialog before sharing; large downloaded images
 * are saved and compressed with Luban on a new thread first. share() is the entry point for
 * ShareParams, choosing one direct share or a ShareDialog of channels.
 */
package com.cydetec.decoration.workflow.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.BasicImageDownloader;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public class ShareHelper {

    /**
     * Sharing only starts when thumbUrl is non-empty; otherwise the method returns with nothing
     * sent and no message. The thumbnail is fetched asynchronously by LJImageLoader, and the
     * message is built and sent in the success callback, always to the chat scene rather than the
     * timeline.
     */
    public static void shareMiniProgram(Context context, String path, int type, String userName, String h5Path, String title, String desc, String thumbUrl) {
        if (CommonUtils.isEmpty(thumbUrl)) return;
        DownLoadImageService downLoadImageService = new DownLoadImageService(context, thumbUrl, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap image) {
                // path becomes the fallback webpageUrl and h5Path the mini program page path; type
                // goes straight into miniprogramType.
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = path;
                miniProgramObj.miniprogramType = type;
                miniProgramObj.userName = userName;
                miniProgramObj.path = h5Path;
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = desc;
                // Unlike the other thumbnails in this class, this one comes from compressToJpeg,
                // which aims for under 128 KB.
                byte[] bytes = compressToJpeg(image);
                msg.thumbData = bytes;
                sendToWeChat("miniProgram", msg, false);
            }

            @Override
            public void onDownLoadFailed() {
                // The download callback may not run on the main thread, so the failure toast is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("分享失败，原因是无法下载缩略图");
                    }
                });
            }
        });
        LJImageLoader.downloadImage(downLoadImageService);
    }

    /**
     * Empty text is dropped silently; the same string fills both the text object and the
     * description.
     */
    public static void shareText(String text, boolean toTimeline) {
        if (CommonUtils.isEmpty(text)) return;
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        sendToWeChat("text", msg, toTimeline);
    }

    /**
     * A null bitmap returns early, which is also how a failed decode in shareBase64Image ends. The
     * bitmap is recycled here once the thumbnail is built, so callers must not reuse it after this
     * call.
     */
    public static void shareBitmap(Bitmap bitmap, boolean toTimeline) {
        if (null == bitmap) return;
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        byte[] thumbData = CommonUtils.revitionImageSize(bitmap, 150, 20 * 1024);
        msg.thumbData = thumbData;
        if (null != bitmap) bitmap.recycle();
        sendToWeChat("img", msg, toTimeline);
    }

    /**
     * Returns silently when path is null or the file is missing. The file is first run through
     * Luban synchronously on the calling thread; files under 1024 KB are left as they are by
     * ignoreBy, and if compression throws or yields nothing the original path is shared.
     */
    public static void shareImageFile(String path, boolean toTimeline) {
        if (null == path) return;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            List<File> files = Luban.with(AppHolder.getContext())
                    .load(file)
                    .ignoreBy(1024)
                    .setTargetDir(ImageFileUtil.getCacheDir(AppHolder.getContext()))
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !TextUtils.isEmpty(path);
                        }
                    }).get();
            // The compressed file replaces path, so both the image object and the thumbnail below
            // use it.
            if (files.size() > 0) {
                File file1 = files.get(0);
                LogUtils.e("压缩后的图片地址为 ===== " + file1.getAbsolutePath());
                path = file1.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        Bitmap bitmap = CommonUtils.getBitmap(path, 150, true);
        if (bitmap != null) {
            byte[] thumbData = CommonUtils.revitionImageSize(bitmap, 150, 20 * 1024);
            msg.thumbData = thumbData;
            if (null != bitmap) bitmap.recycle();
        }
        sendToWeChat("img", msg, toTimeline);
    }

    /**
     * Downloads the image, then shares it as a bitmap or, when it is large, as a compressed file.
     * On a download error only the dialog is dismissed and nothing is shared.
     */
    public static void shareImageByUrl(final String imageUrl, final boolean toTimeline, final LoadingDialog loadingDialog) {
        BasicImageDownloader basicImageDownloader = new BasicImageDownloader(new BasicImageDownloader.ImageDownloadListener() {
            @Override
            public void onError(BasicImageDownloader.ImageError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Estimates the uncompressed size in KB as row bytes times height: a 1000x1000
                // ARGB_8888 image has 4000 row bytes, so 4000 * 1000 / 1024 = 3906 KB, which is
                // above 1550 and takes the file route.
                int size = (bitmap.getRowBytes() * bitmap.getHeight() / 1024);
                LogUtils.e("图片的大小为 === " + size + "kb");
                if (size > 1550) {
                    // Saving the bitmap and Luban compression block, so they run on a new thread
                    // instead of inside the download callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Gives this thread a Looper for code that creates a Handler here;
                            // Looper.loop() then runs the queued messages and ends.
                            Looper.prepare();
                            String fileName = ImageFileUtil.saveBitmap(bitmap,
                                    AppHolder.getContext());
                            File file = new File(fileName);
                            if (file.exists()) {
                                try {
                                    List<File> files = Luban.with(AppHolder.getContext())
                                            .load(file)
                                            .ignoreBy(1024)
                                            .setTargetDir(ImageFileUtil.getCacheDir(AppHolder.getContext()))
                                            .filter(new CompressionPredicate() {
                                                @Override
                                                public boolean apply(String path) {
                                                    return !TextUtils.isEmpty(path);
                                                }
                                            }).get();
                                    // The dialog is dismissed and the share sent only when Luban
                                    // returns at least one file.
                                    if (files.size() > 0) {
                                        File file1 = files.get(0);
                                        LogUtils.e("压缩后的图片地址为 ===== " + file1.getAbsolutePath());
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        // shareImageFile runs Luban once more on this already
                                        // compressed file before sending.
                                        shareImageFile(file1.getAbsolutePath(), toTimeline);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    }).start();

                } else {
                    // Small images skip the disk and compression and go straight to shareBitmap,
                    // which recycles the bitmap.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    shareBitmap(bitmap, toTimeline);
                }
            }
        });
        basicImageDownloader.downloadImage(imageUrl, false);
    }

    /**
     * An empty url returns without sending. When both userName and h5Path are set the page is sent
     * as a mini program with url as its fallback webpageUrl; otherwise it is sent as a plain web
     * page.
     */
    public static void shareWebpageWithBitmap(String url, String title, String text, Bitmap thumb, boolean toTimeline, String userName, String h5Path) {
        if (CommonUtils.isEmpty(url)) return;
        WXMediaMessage msg;
        if (CommonUtils.isNotEmpty(userName) && CommonUtils.isNotEmpty(h5Path)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = url;
            miniProgramObj.userName = userName;
            miniProgramObj.path = h5Path;
            msg = new WXMediaMessage(miniProgramObj);
        } else {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            msg = new WXMediaMessage(webPage);
        }
        msg.title = CommonUtils.trim(title);
        msg.description = CommonUtils.trim(text);
        // thumb is not recycled here, unlike in shareBitmap, so the caller keeps ownership of it.
        if (thumb != null) {
            byte[] thumbData = CommonUtils.revitionImageSize(thumb, 150, 20 * 1024);
            msg.thumbData = thumbData;
        }
        sendToWeChat("webpage", msg, toTimeline);
    }

    /**
     * Builds the same message as shareWebpageWithBitmap, but loads the thumbnail from a local
     * file, only if that file exists, and recycles the loaded bitmap after use.
     */
    public static void shareWebpageWithImagePath(String url, String title, String text, String thumbPath, boolean toTimeline, String userName, String h5Path) {
        if (CommonUtils.isEmpty(url)) return;
        WXMediaMessage msg;
        if (CommonUtils.isNotEmpty(userName) && CommonUtils.isNotEmpty(h5Path)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = url;
            miniProgramObj.userName = userName;
            miniProgramObj.path = h5Path;
            msg = new WXMediaMessage(miniProgramObj);
        } else {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            msg = new WXMediaMessage(webPage);
        }
        msg.title = CommonUtils.trim(title);
        msg.description = CommonUtils.trim(text);
        if (thumbPath != null && new File(thumbPath).exists()) {
            Bitmap bitmap = CommonUtils.getBitmap(thumbPath, 150, true);
            if (bitmap != null) {
                byte[] thumbData = CommonUtils.revitionImageSize(bitmap, 150, 20 * 1024);
                msg.thumbData = thumbData;
                if (null != bitmap) bitmap.recycle();
            }
        }
        sendToWeChat("webpage", msg, toTimeline);
    }

    /**
     * Passing null userName and h5Path keeps this on the plain web page branch.
     */
    public static void shareWebpage(String url, String title, String text, String thumbUrl, boolean toTimeline, LoadingDialog loadingDialog) {
        shareWebpageWithImageUrl(url, title, text, thumbUrl, toTimeline, loadingDialog, null, null);
    }

    /**
     * A string that fails to decode yields null, which shareBitmap ignores.
     */
    public static void shareBase64Image(String base64Thumb, boolean toTimeline) {
        shareBitmap(decodeBase64(base64Thumb), toTimeline);
    }

    /**
     * With no thumbUrl the page is shared at once, passing an empty thumbnail path. Otherwise the
     * share waits for the download: success sends the page with the downloaded bitmap as
     * thumbnail, and error still sends it, again with an empty thumbnail path; both dismiss the
     * dialog first.
     */
    public static void shareWebpageWithImageUrl(final String url, final String title, final String text, final String thumbUrl, final boolean toTimeline, final LoadingDialog loadingDialog,
                                                final String userName, final String h5Path) {
        if (CommonUtils.isEmpty(thumbUrl)) {
            shareWebpageWithImagePath(url, title, text, "", toTimeline, userName, h5Path);
        } else {
            BasicImageDownloader basicImageDownloader = new BasicImageDownloader(new BasicImageDownloader.ImageDownloadListener() {
                @Override
                public void onError(BasicImageDownloader.ImageError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    shareWebpageWithImagePath(url, title, text, "", toTimeline, userName, h5Path);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    shareWebpageWithBitmap(url, title, text, bitmap, toTimeline, userName, h5Path);
                }
            });
            basicImageDownloader.downloadImage(thumbUrl, false);
        }
    }

    /**
     * Creates the API object on each call and registers the app only once WeChat is found
     * installed. toTimeline selects the timeline scene; otherwise the chat session scene is used.
     */
    public static void sendToWeChat(String type, WXMediaMessage msg, boolean toTimeline) {
        final IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.getContext(), "YOUR_WX_APP_ID", true);
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WX_APP_ID");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction ids are the type followed by the current millis, e.g. "img" at 12345 ms
            // gives "img12345".
            req.transaction = buildTransaction(CommonUtils.trim(type));
            req.message = msg;
            req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            // Shown from the main thread: a share thread's looper ends before the toast could show.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppHolder.getContext(), R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A null type yields just the millis as a string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void sharePdf(Context context, String path) {
        File f = new File(path);
        android.net.Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0以上
            String packageName = AppHolder.getContext().getPackageName();
            uri = FileProvider.getUriForFile(context.getApplicationContext(), packageName + ".fileProvider", f);
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = android.net.Uri.fromFile(f);
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(getMimeType(f.getAbsolutePath()));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.tencent.mm");
        // resolveActivity returns null when no activity in that package handles the intent, such
        // as when WeChat is not installed, and a toast replaces the start call, which would
        // otherwise throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.toast("没有可以处理该pdf文件的应用");
        }
    }

    private static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (!TextUtils.isEmpty(filePath)) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        return mime;
    }

    /**
     * Builds a default-type QQ share with link, title, image url and summary. The listener ignores
     * completion, errors and cancel, so the caller learns nothing of the result.
     */
    public static void shareToQq(Activity activty, String targetUrl, String title, String summary, String iconUrl) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppHolder.getContext().getApplicationContext());
        Bundle params = new Bundle();

        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);

        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, iconUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
        mTencent.shareToQQ(activty, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Decodes with Base64 default flags; invalid input is caught and yields null, and bytes that
     * BitmapFactory cannot decode also leave null.
     */
    private static Bitmap decodeBase64(String input) {
        Bitmap bitmap = null;
        try {
            byte[] decodedBytes = Base64.decode(input, 0);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Encodes at quality 100 first, then, while the result is 128 KB or more, re-encodes at 80, 70
     * and so on down to 10, stopping at the first result under 128 KB. After quality 10 the loop
     * ends, so the result can still be 128 KB or larger. A null bitmap returns null.
     */
    public static byte[] compressToJpeg(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputSteam);
            result = outputSteam.toByteArray();
            int quality = 80;

            while (result.length >= (128 * 1024) && quality > 0) {
                outputSteam.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputSteam);
                result = outputSteam.toByteArray();
                quality = quality - 10;
            }
            outputSteam.flush();
            outputSteam.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the share entity from the params. Exactly one parsed channel shares directly through
     * ShareActionHandler with no dialog; several show a ShareDialog of those channels; no channel
     * given, or none parsed, shows the default channels.
     */
    public static void share(Context context, ShareParams shareParams) {
        BaseShareEntity baseShareEntity = BaseShareEntity.create(shareParams);
        List<ShareType> displayShareTypes = null;

        if (!CollectionUtil.isEmpty(shareParams.shareChannel)) {
            displayShareTypes = ShareType.parseChannels(shareParams.shareChannel);
        }
        if (!CollectionUtil.isEmpty(displayShareTypes)) {
            if (displayShareTypes.size() == 1) {
                ShareActionHandler shareActionHandler = new ShareActionHandler(baseShareEntity);
                shareActionHandler.onShare(context, displayShareTypes.get(0));
            } else {
                ShareDialog shareDialog = new ShareDialog(context, displayShareTypes, new ShareActionHandler(baseShareEntity));
                shareDialog.show();
            }
        } else {
            //如果未传分享渠道，则展示默认渠道
            ShareDialog shareDialog = new ShareDialog(context, ShareType.getDefaultTypes(), new ShareActionHandler(baseShareEntity));
            shareDialog.show();
        }

    }
}
