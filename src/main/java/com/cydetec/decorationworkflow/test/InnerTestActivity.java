/*
 * A debug screen for internal testing, where each button starts one app feature with fixed sample
 * input. onCreate inflates the layout, shows a fixed internal version label and then calls
 * initListeners, which attaches all the click handlers. The features covered are server switching,
 * photo upload, QR scanning, image compression, tag picking, the picture viewer, sharing, H5
 * routing, camera capture, live entry, video, the file browser, download and brightness. Camera
 * and scan results come back through onActivityResult, keyed by request code. onDestroy puts back
 * the shake listener and the screen brightness that some of these tests change.
 */
package com.cydetec.decorationworkflow.test;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.download.FileDownloadManager;
import com.cydetec.decoration.workflow.base.net.serverselect.ServerSelectDialog;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.utils.GsonUtils3;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ShareLauncher;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.activity.ImageGridActivity;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.location.SignedPreviewActivity;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.photoupload.PhotoUploader;
import com.cydetec.decorationworkflow.widget.GlideImageLoader;
import com.cydetec.decorationworkflow.wxapi.WXShareHelper;
import com.cydetec.router2.Router;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description: 内部测试的页面
 */
public class InnerTestActivity extends BaseActivity {

    /**
     * Set in onCreate to this activity, before any click can fire. Handlers cast it to Activity or
     * pass it to Router, so it must stay an Activity instance.
     */
    private Context mContext;
    private TextView tvInnerVersion;
    private static final String TAG = "InnerTestActivity";

    /**
     * Both scan buttons use this one code, whether they go to the library scanner or the routed
     * custom page. onActivityResult therefore reads either result through the same branch, which
     * expects the extras result_type and result_string.
     */
    private static final int REQUEST_ZXING = 5173;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below and in initListeners.
        // Otherwise those calls return null and setText or setOnClickListener throws.
        setContentView(R.layout.activity_inner_test);

        mContext = this;

        tvInnerVersion = (TextView) findViewById(R.id.tv_inner_version);
        tvInnerVersion.setText("当前内部版本ID：824");
        initListeners();
    }

    /**
     * Attaches one click handler per test button. The add-tag button is wired only for the foreman
     * role. etUrl is a local captured by its handler, so the text is read at click time, not at
     * wiring time.
     */
    private void initListeners() {
        /*************************** 环境切换 ****************************/
        findViewById(R.id.tv_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is valid only because mContext was assigned this activity in onCreate.
                ServerSelectDialog serverSelectDialog = new ServerSelectDialog(((Activity) mContext));
                serverSelectDialog.show();
            }
        });

        /*************************** 图片上传 ****************************/
        findViewById(R.id.test_pickimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //模拟本地路径
                List<String> filePathList = new ArrayList<>();
                // The upload gets a one-element list with a fixed device path. Both success and
                // failure are only logged, and the UploadResult is not examined.
                filePathList.add("/storage/emulated/0/DCIM/P90701-112901.jpg");
                PhotoUploader photoUploader = new PhotoUploader();
                photoUploader.upload(filePathList, new PhotoUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PhotoUploader.UploadResult uploadResult) {
                        LogUtils.info("onUploadSuccess");
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.info("onUploadFailed");
                    }
                });
            }
        });

        /*************************** 扫码 ****************************/
        //使用第三方库
        findViewById(R.id.test_zxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // The scan result is handled in onActivityResult under REQUEST_ZXING.
                startActivityForResult(intent, REQUEST_ZXING);
            }
        });

        //自定义扫码页面
        findViewById(R.id.test_custom_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The routed scanner is started with the same request code, so its result must use
                // the same result_type and result_string extras to be understood.
                Router.create("beikejinggong://decorate/qrcode")
                        .requestCode(REQUEST_ZXING)
                        .navigate(mContext);
            }
        });

        /*************************** 蓝牙 ****************************/
        findViewById(R.id.test_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.create("beikejinggong://decorate/water/detect")
                        .navigate(mContext);
            }
        });




        /*************************** 图片压缩 ****************************/
        findViewById(R.id.test_compress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File("/storage/emulated/0/DCIM/P90701-112901.jpg");
                // The existence check means a missing sample file only shows a toast and never
                // reaches the compressor.
                if (file.exists()) {
                    // Compresses the sample file into the image cache directory, with 500 passed
                    // as the ignoreBy threshold and a filter that decides which paths are
                    // compressed at all. Only the success path is logged.
                    Luban.with(mContext).load(file)
                            .ignoreBy(500)
                            .setTargetDir(ImageFileUtil.getImageCacheDir(AppHolder.getContext()))
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // The filter accepts a path only if it is non-empty and does
                                    // not end in .gif. The check ignores case because the path is
                                    // lowercased first: "/x/A.GIF" becomes "/x/a.gif", so apply
                                    // returns false and that file is skipped.
                                    return !TextUtils.isEmpty(path)
                                            && !path.toLowerCase().endsWith(".gif");
                                }
                            }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The output file sits under the cache directory set by setTargetDir.
                            // Its path is only logged and not used further.
                            LogUtils.error("保存路径是：" + file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    }).launch();
                } else {
                    showToast("图片路径不存在");
                }
            }
        });

        // The add-tag button becomes visible and clickable only when AppConfiguration.isForeman()
        // returns true. Otherwise it keeps its layout visibility and gets no handler.
        if (AppConfiguration.isForeman()) {
            findViewById(R.id.test_addtag).setVisibility(View.VISIBLE);
            findViewById(R.id.test_addtag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> roomTags = Arrays.asList("客厅", "主卧", "次卧", "卫生间", "厨房", "餐厅", "阳台", "儿童房", "功能间", "玄关", "屋外");
                    List<String> replyTags1 = Arrays.asList("入户门已关闭", "窗户已关闭");
                    List<String> replyTags2 = Arrays.asList("新建墙体施工，包管道", "墙面找平施工(含抹灰)", "墙面瓷砖粘贴", "瓷砖勾缝", "防水区域闭水试验", "这是我瞎写的", "地面找平自流平", "墙面挂网防脱落");
                    // ImagePicker is a shared instance, so these settings (camera shown, limit 1,
                    // single mode, no crop) stay on it for any later user of the same picker.
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());
                    imagePicker.setShowCamera(true);//显示拍照按钮
                    imagePicker.setSelectLimit(1);//最大图片选择数量
                    imagePicker.setMultiMode(false);//单选
                    imagePicker.setCrop(false);//不裁剪
                    Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                    intent1.putExtra("editEnable", true);
                    intent1.putExtra("page1_title", "要给「哪个房间」打标签？");
                    intent1.putExtra("page1_subTitle", "或者要打「关门关窗」的标签？");
                    // The three tag lists are passed as JSON strings, not list extras, so the grid
                    // page must parse them back from the keys page1_roomtags, page1_quicktags and
                    // page2_quicktags.
                    intent1.putExtra("page1_roomtags", GsonUtils3.toJson(roomTags));
                    intent1.putExtra("page1_quicktags", GsonUtils3.toJson(replyTags1));
                    intent1.putExtra("page2_quicktags", GsonUtils3.toJson(replyTags2));
                    startActivityForResult(intent1, 2001);
                }
            });
        }


        /*************************** 图片浏览器 ****************************/
        findViewById(R.id.test_pic_viewer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = new ArrayList<>();
                // Fifteen image URLs are collected in display order. The viewer receives them as
                // one JSON array.
                urls.add("https://img.cdn.example/neirong-image/1530095896614file%E4%B8%93%E5%B1%9E%E2%80%9C%E8%92%99%E5%A5%87%E5%A5%87%E2%80%9D%E7%9A%84%E5%A4%9A%E5%BD%A9%E5%AE%B6%EF%BC%8C%E7%A0%B4%E8%A7%A3%E6%89%8B%E6%9E%AA%E6%88%B7%E5%9E%8B%E5%B8%A6%E6%9D%A5%E7%9A%84%E5%9B%B0%E6%89%B0.png!m_fill,w_1080,h_720");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093782828file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093803982file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093821420file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093837967file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093859972file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093879094file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093895839file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093913162file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093934093file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093950573file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093969356file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530093989221file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530094005917file640.jpg");
                urls.add("https://image1.cdn.example/neirong-image/m_fit,w_2000/1530094025726file640.jpg");

                // The JSON array is put into the action URL as it is, without escaping. The URL is
                // then split again by UrlUtils.getUrlParams, the same way an incoming action URL
                // would be handled.
                String allUrls = JSON.toJSONString(urls);

                String actionUrl = "beikejinggong://photobrowser/multiple?data=" + allUrls + "&index=7&download_enable=true";
                LogUtils.error("actionUrl = " + actionUrl);

                // If getUrlParams returns null, the click only logs and returns, and no viewer
                // opens.
                Map<String, String> map = UrlUtils.getUrlParams(actionUrl);
                if (map == null) {
                    LogUtils.error("map is null in InnerTestActivity");
                    return;
                }

                // All three values stay strings: index arrives as "7" and download_enable as
                // "true". PicViewerActivity must parse them itself.
                String data = map.get("data");
                String index = map.get("index");
                String enableDownload = map.get("download_enable");

                Bundle args = new Bundle();
                args.putString("data", data);
                args.putString("index", index);
                args.putString("download_enable", enableDownload);
                // The bundle keys match the query names, so the viewer sees the same shape it
                // would get from a real action URL.
                PicViewerActivity.actionStart(mContext, args);
            }
        });


        //分享纯文字
        findViewById(R.id.test_share_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = "坚持以深化放管服改革\n\n" +
                        "和监管方式改革创新为主线\n\n" +
                        "务实重行，勇于担当\n\n" +
                        "落实“马上办、网上办、一次办”要求\n\n" +
                        "形成“聚力改革创新、奋力拼搏赶超”的氛围\n\n" +
                        "全力营造良好的营商环境和作风建设！";
                if (!TextUtils.isEmpty(data)) {
                    ShareHelper.shareText(data, false);
                }
            }
        });

        //分享图片
        findViewById(R.id.test_share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareImageUrl = "https://img12.360buyimg.com/babel/s1180x940_jfs/t1/81100/19/13420/76518/5da997daEe4edc2d8/eae61f87a5637853.jpg.webp";
                ShareHelper.shareImageByUrl(shareImageUrl, false, null);
            }
        });

        //分享小程序链接给微信
        findViewById(R.id.test_share_mini_program).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action_url_miniprog = "1";
                // The version is parsed from the string "1", giving 1. A non-numeric string would
                // throw NumberFormatException here, outside the try block below.
                int miniProg_version = Integer.parseInt(action_url_miniprog);
                String miniprog_path = "https%3A%2F%2Fshare.example%2F";
                String miniprog_imgUrl = "https://vrlab-image.cdn.example/release/auto3dhd/3fc50327c3c058aecd2110d6b16cc4cd/screenshot/1563443436_7/pc0_bDRnV8jcw.jpg.q_70.jpg";
                String miniprog_shareUserName = "YOUR_MINI_PROGRAM_USERNAME";
                String miniprog_title = "%5B%E7%A4%BA%E4%BE%8B%E8%B7%AF1%E5%8F%B7%E9%99%A2.%E6%96%B0%E5%AE%B6%E8%BF%9B%E8%A1%8C%E6%97%B6%5D%20%E6%96%BD%E5%B7%A5%E8%BF%9B%E5%B1%95%E6%8A%A5%E5%91%8A.Day2";

                // The checks run in a fixed order: empty parameters, then app installed, then mini
                // program support. Each failure shows its own toast and returns, so later checks
                // are skipped.
                if (TextUtils.isEmpty(miniprog_path)
                        || TextUtils.isEmpty(miniprog_imgUrl)
                        || TextUtils.isEmpty(miniprog_shareUserName)
                        || TextUtils.isEmpty(miniprog_title)) {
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

                try {
                    miniprog_path = URLDecoder.decode(miniprog_path, "UTF-8");
                    miniprog_imgUrl = URLDecoder.decode(miniprog_imgUrl, "UTF-8");
                    String miniprog_Wx_path = "%2Fpages%2Findex%2Findex%3Fid%3D19688308548694016";
                    // The path inside the mini program is decoded the same way. "%2F" becomes "/",
                    // "%3F" becomes "?" and "%3D" becomes "=".
                    miniprog_Wx_path = URLDecoder.decode(miniprog_Wx_path, "UTF-8");

                    // The same encoded title is decoded twice into two variables with equal
                    // values. One is passed as the mini program title and the other as the webpage
                    // title.
                    String miniprog_webpage_title = URLDecoder.decode(miniprog_title, "UTF-8");
                    miniprog_title = URLDecoder.decode(miniprog_title, "UTF-8");

                    String miniprog_desc = "[今日进度]刷新了所有墙面强固刷新了所有墙面强固刷新了所有墙面强固刷新了所有墙面强固";
                    // The description has no percent escapes or '+', so decoding leaves it as it
                    // is.
                    miniprog_desc = URLDecoder.decode(miniprog_desc, "UTF-8");

                    URLDecoder.decode("[明日安排]刷新了所有墙面强固刷新了所有墙面强固刷新了所有墙面强固刷新了所有墙面强固", "UTF-8");

                    String shareText = URLDecoder.decode("我是自定义分享文案你看看对不对吧是不是你想要的", "UTF-8");

                    // Arguments are positional: page path, version, user name, mini program path,
                    // title, webpage title, image URL, share text, description, and an empty last
                    // string.
                    WXShareHelper.getInstance().shareMiniProgram(miniprog_path, miniProg_version,
                            miniprog_shareUserName, miniprog_Wx_path, miniprog_title, miniprog_webpage_title,
                            miniprog_imgUrl, shareText, miniprog_desc, "");

                } catch (UnsupportedEncodingException e) {
                    // URLDecoder.decode(String, String) declares this checked exception, so the
                    // catch is required. Any failure here is only printed, and nothing is shared.
                    e.printStackTrace();
                }
            }
        });

        EditText etUrl = (EditText) findViewById(R.id.et_url);
        //跳转H5页面
        findViewById(R.id.test_goto_h5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input of only spaces counts as empty
                // and opens nothing.
                String url = etUrl.getText().toString().trim();

                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.openUrl(mContext, url);
                }
            }
        });

        /*************************** 位置模块测试 ****************************/
        findViewById(R.id.test_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 sends the captured photo to the rotate-and-preview branch of
                // onActivityResult.
                ImagePicker.getInstance().takePicture(InnerTestActivity.this, 1001);
            }
        });

        //使用ping的方式检测网络
        findViewById(R.id.test_ping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingActivity.launch(InnerTestActivity.this);
            }
        });

        //外部集成直播
        findViewById(R.id.test_enter_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the camera permission before entering live. If any permission is
                // reported denied, a dialog offers cancel or settings. Only when the denied list
                // is null or empty does the live route open.
                PermissionHelper.with(InnerTestActivity.this)
                        .permissions("android.permission.CAMERA")
                        .callback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> granted, List<String> denied) {
                                if (denied != null && denied.size() > 0) {
                                    DialogHelper.createMessageDialogWithTwoButtons(mContext, "请到设置中开启相机权限",
                                            "取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            },
                                            "去设置", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    // The dialog is closed before settings open. Code
                                                    // 1316 is matched by no branch of onActivityResult,
                                                    // so coming back from settings changes nothing on
                                                    // this screen.
                                                    PermissionHelper.openSettings(mContext, 1316);
                                                }
                                            }).show();
                                } else {
                                    Router.create("cydetec://live/sample/main")
                                            .navigate(InnerTestActivity.this);

                                }
                            }
                        })
                        .begin();
            }
        });

        //播放视频
        findViewById(R.id.test_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets its video URL, cover image URL and title as named extras on the
                // route.
                Router.create("beikejinggong://decorate/video/player")
                        .with("videoUrl", "http://video.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4")
                        .with("imageUrl", "http://video-pic.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png")
                        .with("title", "饺子闭眼睛")
                        .navigate(InnerTestActivity.this);
            }
        });

        //文件浏览器
        findViewById(R.id.test_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the one after it use the same file-browser route. Only the title
                // and the file URL differ, one pointing to a .pdf and the other to a .xlsx file.
                Router.create("beikejinggong://decorate/file/browser")
                        .with("title_bar_name", "户型图")
                        .with("url", "https://file.cdn.example/utopia-file/83d7ef06685e4f1010999cd958967feb.pdf")
                        .navigate(mContext);
            }
        });

        //文件浏览器
        findViewById(R.id.test_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.create("beikejinggong://decorate/file/browser")
                        .with("title_bar_name", "excel表单")
                        .with("url", "https://file.cdn.example/utopia-file/bee85758fc076e40c91319692dd4ccd5.xlsx")
                        .navigate(mContext);
            }
        });

        //下载文件分享
        findViewById(R.id.test_share_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new FileDownloadManager is created on each click, tied to this activity, and
                // it starts downloading the fixed PDF URL.
                FileDownloadManager manager = new FileDownloadManager(InnerTestActivity.this);
                manager.downloadFile("http://test-file.media.example/utopia-file-test/3759dcf328087f3d88d82e9e81d6a5d0.pdf");
            }
        });

        //改变亮度
        findViewById(R.id.test_change_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the current brightness first, then raises it and sets the window brightness
                // to 255. onDestroy calls restoreBrightness to undo this when the screen closes.
                LogUtils.error(TAG, "当前屏幕亮度是：" + ShareLauncher.getScreenBrightness(InnerTestActivity.this));
                ShareLauncher.raiseScreenBrightness(InnerTestActivity.this);
                ShareLauncher.setWindowBrightness(InnerTestActivity.this, 255);
            }
        });

    }


    /**
     * Acts only on RESULT_OK. Code 1001 is the camera capture and REQUEST_ZXING is either scanner.
     * Any other request code, or a cancelled result, passes through with only the superclass
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1001) {
            // If the picker cannot give a path for the photo just taken, nothing happens and no
            // preview opens.
            String imagePath = ImagePicker.getInstance().getTakeImagePath(getContentResolver());
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            // Reads the image rotation. For a photo reported at 90 degrees, the full bitmap is
            // decoded, rotated by 90, saved as a new file, and the new path is used. At 0 degrees
            // the original path is used unchanged.
            int degree = ImageFileUtil.getBitmapDegree(imagePath);
            LogUtils.error(TAG, "degree ======= " + degree);

            ImageItem imageItem = new ImageItem();

            //旋转图片
            if (degree != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = ImageFileUtil.rotateBitmapByDegree(bitmap, degree);
                imageItem.path = ImageFileUtil.saveBitmap(bitmap, this);
                // The rotated bitmap is released right after saving because only its saved file
                // path is needed from here on.
                ImageFileUtil.recycle(bitmap);
            } else {
                imageItem.path = imagePath;
            }

            //跳转到签到预览界面
            SignedPreviewActivity.start2(mContext, imageItem.path,
                    "门店晨会", "示例区示例一店",
                    "", "1", "123456", "",
                    "1", "116.300000", "40.000000", "1000", "1");
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_ZXING) {
            // If the intent is null, or it has no extras, the scan result is ignored without a
            // message.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 means a decoded result and 2 means a failure toast. Any other
                // value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    LogUtils.error(TAG, "解析结果 === " + result);

                    // Any result starting with "http", which also covers "https", opens in the web
                    // browser route. Other decoded text is only logged.
                    if (result.startsWith("http") || result.startsWith("https")) {
                        Router.create("beikejinggong://webbrowser")
                                .with("url", result)
                                .navigate(mContext);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.toast("解析二维码失败");
                }
            }
        }
    }

    /**
     * This screen uses no presenter, so it returns null to BaseActivity.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Runs after the superclass teardown. It registers the application's shake listener again
        // and restores the brightness that the brightness test may have changed.
        super.onDestroy();
        MyApplication.getInstance().registerShakeListener();
        ShareLauncher.restoreBrightness(InnerTestActivity.this);
    }
}
