/*
 * Lets the user place a single tag on one photo, turn the photo in quarter turns and export the
 * tagged result. The photo comes from a local path (startWithItems) or a URL (startWithPicUrl).
 * onCreate reads the extras, wires the views, then loads the bitmap and fits it into
 * imageRootLayout once the layout has a size. Tags are created and edited through
 * EditTagViewFragment; tagInfos and tagViews are kept side by side, and clearTagUsing handles
 * selection. On confirm, save runs on a worker thread, writes the plain bitmap and a PNG snapshot
 * of the tagged layout, and returns both with result code 33682. Almost every method first offers
 * the call to PatchProxy and skips its own body when the proxy reports it as supported.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.bean.LabelBean;
import com.cydetec.decoration.workflow.base.bean.PhotoEditInfo;
import com.cydetec.decoration.workflow.base.bean.TagInfo;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.FlowEventTimeTracer;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decoration.workflow.base.widget.imagepicker.fragment.EditTagViewFragment;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.MyImageView;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.TagView;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.TagViewLeft;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.TagViewRight;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.cydetec.support.oss.bean.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 为图片打标签
 */

public class AddTagActivity extends BaseActivity implements TagView.OnDeleteListener, TagView.OnTagClickListener, TagView.OnMirrorListener {

    /**
     * Redirect object handed to every PatchProxy.proxy call in this class; while it is null the
     * proxy does not report calls as supported, so each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container holding the photo view and every tag view added by addTagView; its size drives
     * fitting, centering and the saved snapshot.
     */
    private RelativeLayout imageRootLayout;
    private MyImageView imageView;
    /**
     * Room choices parsed from the page1_roomtags extra as a JSON string array; it stays empty
     * when the extra is missing or does not parse.
     */
    private List<String> roomTags = new ArrayList<>();
    /**
     * Quick labels for the first fragment page, parsed from page1_quicktags; a parse failure
     * leaves the empty list.
     */
    private List<LabelBean> quickTags = new ArrayList<>();
    private List<LabelBean> page2Tags = new ArrayList<>();
    private LoadingDialog progressBar;

    /**
     * Local file path from the extra_result_items extra; used only when isRemoteImage is false.
     */
    private String imagePath;
    /**
     * Remote image URL from the pic_url extra; downloaded by initData when isRemoteImage is true.
     */
    private String picUrl;
    /**
     * Name of a JavaScript function that notifyCancelCallback turns into a call when a
     * remote-image session is cancelled.
     */
    private String cancelCallback;
    private String page1Title;
    private String page1SubTitle;
    private String page1RoomTags;
    private String page1QuickTags;
    private String page2QuickTags;

    private float offsetX = 0;
    private float offsetY = 0;

    /**
     * Size of sourceBitmap after fitImageToLayout scaled it; the rotate button crops and scales
     * from these values.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Display size read in onCreate; screenWidth sets the scale for 90 and 270 degree turns.
     */
    private int screenWidth;
    private int screenHeight;
    private float scale;
    /**
     * Photo after loading and fitting; every rotation starts from this bitmap, so the turns never
     * add up rounding losses.
     */
    private Bitmap sourceBitmap;
    /**旋转后的图片*/
    private Bitmap rotatedBitmap;
    /**
     * Count of rotate presses; rotationToDegree turns it into the absolute angle applied to
     * sourceBitmap.
     */
    private int rotationCount;
    /**
     * Folder on external storage where save writes the tagged PNG; save creates it when it is
     * missing.
     */
    private String tempDirectory = android.os.Environment.getExternalStorageDirectory() + "/workflowapp/DCIM/temp/";

    /**
     * Tag views and their TagInfo data, added in pairs by addTagView and removed in pairs by
     * onDelete and onMirror; the add button refuses a second tag, so each list holds at most one
     * entry.
     */
    private List<TagView> tagViews = new ArrayList<>();
    private List<TagInfo> tagInfos = new ArrayList<>();
    /**
     * True only when picUrl was given without imagePath; when both or neither are set it keeps its
     * default false.
     */
    private boolean isRemoteImage;
    /**
     * Room chosen for the current tag; save writes a fixed default position when it is empty, and
     * onDelete resets it when the last tag goes.
     */
    private String roomType = "";
    /**
     * Quick label chosen in the fragment; save sends its label code, and onDelete clears it when
     * no tag remains.
     */
    private LabelBean selectedLabel = null;
    /**
     * Bitmap handed from the download callback to loadImage, which adopts it as sourceBitmap.
     */
    private Bitmap downloadedBitmap;

    /**
     * Opens the editor for a local image with startActivityForResult; the context must be a
     * BaseActivity, because the cast below fails for any other Context.
     */
    public static void startWithItems(Context activity, String imagePath, String page1Title, String page1SubTitle,
                                      String page1RoomTags, String page1QuickTags, String page2QuickTags, int requestCode) {
        // When the patch proxy reports this call as supported, the proxy has already handled it
        // and the body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, imagePath, page1Title, page1SubTitle, page1RoomTags
                , page1QuickTags, page2QuickTags, new Integer(requestCode)}, null, changeQuickRedirect, true, 7495, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, AddTagActivity.class);
        intent.putExtra("extra_result_items", imagePath);
        intent.putExtra("page1_title", page1Title);
        intent.putExtra("page1_subTitle", page1SubTitle);
        intent.putExtra("page1_roomtags", page1RoomTags);
        intent.putExtra("page1_quicktags", page1QuickTags);
        intent.putExtra("page2_quicktags", page2QuickTags);
        ((BaseActivity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the editor for a remote image; leaving the local-path extra unset is what makes
     * initIntentData treat the session as remote.
     */
    public static void startWithPicUrl(Context activity, String picUrl, String cancelCallback, String page1Title, String page1SubTitle,
                                      String page1RoomTags, String page1QuickTags, String page2QuickTags, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, picUrl, cancelCallback, page1Title, page1SubTitle, page1RoomTags
                , page1QuickTags, page2QuickTags, new Integer(requestCode)}, null, changeQuickRedirect, true, 7496, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, AddTagActivity.class);
        intent.putExtra("pic_url", picUrl);
        intent.putExtra("cancelcallback", cancelCallback);
        intent.putExtra("page1_title", page1Title);
        intent.putExtra("page1_subTitle", page1SubTitle);
        intent.putExtra("page1_roomtags", page1RoomTags);
        intent.putExtra("page1_quicktags", page1QuickTags);
        intent.putExtra("page2_quicktags", page2QuickTags);
        ((BaseActivity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up the screen in a fixed order: extras first, because initData reads isRemoteImage and
     * the paths; views next, because initData posts work on imageView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7497, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before super.onCreate, so anything BaseActivity reads during its own onCreate
        // already sees false.
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        scale = getResources().getDisplayMetrics().density;
        progressBar = new LoadingDialog(this);

        initIntentData();
        initView();
        initData();
    }

    /**
     * Copies every extra into fields and parses the three JSON tag lists; a bad list is logged and
     * leaves that list empty instead of stopping the screen.
     */
    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("extra_result_items");
            picUrl = getIntent().getStringExtra("pic_url");
            cancelCallback = getIntent().getStringExtra("cancelcallback");

            page1Title = getIntent().getStringExtra("page1_title");
            page1SubTitle = getIntent().getStringExtra("page1_subTitle");
            page1RoomTags = getIntent().getStringExtra("page1_roomtags");
            page1QuickTags = getIntent().getStringExtra("page1_quicktags");
            page2QuickTags = getIntent().getStringExtra("page2_quicktags");

            if (!TextUtils.isEmpty(page1RoomTags)) {
                try {
                    roomTags = JSON.parseArray(page1RoomTags, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(page1QuickTags)) {
                try {
                    quickTags = JSON.parseArray(page1QuickTags, LabelBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(page2QuickTags)) {
                try {
                    page2Tags = JSON.parseArray(page2QuickTags, LabelBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        LogUtils.error("AddTagActivity", "imagePath = " + imagePath + ", pic_url = " + picUrl + ", cancelcallback = " + cancelCallback + ", page1_title = " + page1Title + ", page1_subTitle = " + page1SubTitle + ", page1_roomtags = " + page1RoomTags + ", page1_quicktags = " + page1QuickTags + ", page2_quicktags = " + page2QuickTags);
        // Sets the remote flag only when exactly one source is given; with both set, the local
        // path wins because the flag stays false.
        if (!TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(picUrl)) {
            isRemoteImage = false;
        } else if (TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(picUrl)) {
            isRemoteImage = true;
        }
    }

    /**
     * Finds the views and wires the touch, back, confirm, add and rotate handlers; every handler
     * works on the shared tag lists and bitmaps.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imageRootLayout = (RelativeLayout) findViewById(R.id.rl_image);
        imageView = (MyImageView) findViewById(R.id.image);
        // Any touch that reaches the container (not a tag) deselects all tags when the finger
        // lifts; returning true for every action is what lets this listener receive ACTION_UP.
        imageRootLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 7516, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (patchProxyResult.isSupported) {
                    return ((Boolean) patchProxyResult.result).booleanValue();
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        clearTagUsing();
                        break;
                }
                return true;
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7519, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                notifyCancelCallback();
                finish();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7520, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Saving with no tag only shows a titled dialog, and only while the user
                // preferences report the user as active; otherwise nothing happens.
                if (tagInfos != null && tagInfos.size() == 0) {
                    CustomDialog customDialog = DialogHelper.createTitledDialog(mContext, "\u8fd8\u6ca1\u6709\u6253\u6807\u7b7e",
                            "\u6253\u6807\u7b7e\u540e\u624d\u53ef\u4ee5\u4fdd\u5b58\u56fe\u7247", "\u77e5\u9053\u4e86",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 7521, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                    if (UserPrefs.getInstance().isActive()) {
                        customDialog.show();
                    }
                } else {
                    showLoading();
                    // Tag controls are hidden before save draws the container, so the snapshot
                    // shows no tag controls.
                    clearTagUsing();
                    save();
                }
            }
        });

        findViewById(R.id.btn_add_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7522, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only one tag is allowed per photo; a second add shows a toast and returns before
                // the fragment opens.
                if (tagInfos.size() >= 1) {
                    ToastUtils.toast("\u6bcf\u5f20\u7167\u7247\u53ea\u5141\u8bb8\u6253\u4e00\u4e2a\u6807\u7b7e");
                    return;
                }

                EditTagViewFragment.newInstance(getSupportFragmentManager(), null, null, page1Title, page1SubTitle, roomTags, quickTags, page2Tags)
                        .setOnTagCreateListener(new EditTagViewFragment.OnTagCreateListener() {
                            @Override
                            public void onTagCreate(String roomType, String roomSpace, LabelBean labelBean) {
                                if (PatchProxy.proxy(new Object[]{roomType, roomSpace, labelBean}, this, changeQuickRedirect, false, 7523, new Class[]{String.class, String.class, LabelBean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                LogUtils.error("AddTagActivity", "\u521b\u5efa\u4e00\u4e2a\u65b0tag = " + roomType + "\uff0c\u623f\u578b\u6807\u7b7e = " + roomSpace);
                                if (!TextUtils.isEmpty(roomSpace)) {
                                    AddTagActivity.this.roomType = roomSpace;
                                }
                                AddTagActivity.this.selectedLabel = labelBean;
                                addNewTag(roomType, roomSpace);
                            }
                        });
            }
        });

        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7524, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Rotation is ignored until a photo has loaded and been fitted.
                if (sourceBitmap == null) {
                    return;
                }

                // The angle is absolute, not added: presses 0, 1, 2 and 3 give 90, 180, 270 and 0,
                // always applied to the untouched sourceBitmap.
                int degree = rotationToDegree(rotationCount);

                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // At 0 or 180 degrees the fitted bitmap already fits the container, so it is only
                // rotated.
                if (degree == 0 || degree == 180) {
                    rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                    LogUtils.error("\u5f53\u524d\u65cb\u8f6c\u89d2\u5ea6degree = " + degree + "\uff0cbitmapWidth = " + bitmapWidth + "\uff0cbitmapHeight = " + bitmapHeight);
                } else {

                    // For 90 and 270 the photo is scaled so its height becomes the screen width.
                    // Example: fitted 1080x720 on a 1080-wide screen gives rate 1.5, a 1620x1080
                    // copy, and after rotation a 1080x1620 bitmap.
                    float rateScale = (float) screenWidth / (float) bitmapHeight;

                    int width = (int) (bitmapWidth * rateScale);
                    int height = (int) (bitmapHeight * rateScale);
                    try {
                        Bitmap bitmap2 = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
                        rotatedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, width, height, matrix, true);
                        LogUtils.error("\u5f53\u524d\u65cb\u8f6c\u89d2\u5ea6degree = " + degree + "\uff0cwidth = " + width + "\uff0cheight = " + height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                imageView.setImageBitmap(rotatedBitmap);
                // The single tag is told about the new bitmap after the view has taken it, so
                // updateLabelPosition can position the label against the rotated image.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7525, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (tagViews != null && tagViews.size() == 1) {
                            if (tagViews.get(0) != null) {
                                tagViews.get(0).setSourceImage(rotatedBitmap, imageView);
                                tagViews.get(0).updateLabelPosition();
                            }
                        }
                    }
                });
                rotationCount++;
            }
        });
    }

    /**
     * Maps a press count to an angle by count modulo 4; the final 360 is reached only when
     * rotation % 4 is negative, that is, for a negative argument.
     */
    public int rotationToDegree(int rotation) {
        switch (rotation % 4) {
            case 0:
                return 90;
            case 1:
                return 180;
            case 2:
                return 270;
            case 3:
                return 0;
        }
        return 360;
    }

    /**
     * Starts loading the photo. Both branches defer loadImage through imageView.post, so it runs
     * after layout, when imageRootLayout has a real size for fitImageToLayout.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isRemoteImage) {
            // 远程
            if (!TextUtils.isEmpty(picUrl)) {
                showLoading();
                DownLoadImageService downLoadImageService = new DownLoadImageService(mContext, picUrl, new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(final Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 7526, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.error("AddTagActivity", "\u56fe\u7247\u4e0b\u8f7d\u6210\u529f");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7528, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                downloadedBitmap = bitmap;
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7529, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        loadImage();
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onDownLoadFailed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7527, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.error("AddTagActivity", "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                showToast("\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
                            }
                        });
                        dismissLoading();
                    }
                });
                LJImageLoader.downloadImage(downLoadImageService);

            }
        } else {
            // 本地
            if (!TextUtils.isEmpty(imagePath)) {
                showLoading();
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        loadImage();
                    }
                });
            } else {
                // Neither source was usable, so only a toast is shown and no photo is loaded.
                ToastUtils.toast("imagePath\u6216pic_url\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5");
            }
        }
    }

    /**
     * Puts the photo into sourceBitmap and fits it. A remote photo is already decoded. A local
     * file is decoded on a worker thread, which then hands fitting back to the UI thread.
     */
    private void loadImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.iv_watermark).setVisibility(View.VISIBLE);
        if (isRemoteImage) {
            sourceBitmap = downloadedBitmap;
            fitImageToLayout();
        } else {
            // 子线程中去旋转角度
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7532, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A non-zero angle from ImageFileUtil.getRotationDegree means the decoded
                    // pixels are turned by that angle; a zero angle decodes the file as a mutable
                    // RGB_565 copy.
                    int degree = ImageFileUtil.getRotationDegree(imagePath);
                    if (degree != 0) {
                        BufferedInputStream bin = null;
                        try {
                            bin = new BufferedInputStream(new FileInputStream(imagePath));
                            Bitmap bitmap = BitmapFactory.decodeStream(bin);
                            sourceBitmap = ImageFileUtil.rotateBitmap(bitmap, degree);
                        } catch (Exception e) {
                            if (bin != null) {
                                try {
                                    bin.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            e.printStackTrace();
                        }
                    } else {
                        BufferedInputStream bin = null;
                        try {
                            bin = new BufferedInputStream(new FileInputStream(imagePath));
                            sourceBitmap = BitmapFactory.decodeStream(bin).copy(Bitmap.Config.RGB_565, true);
                        } catch (Exception e) {
                            if (bin != null) {
                                try {
                                    bin.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7533, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            fitImageToLayout();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Scales sourceBitmap by the smaller of the two container ratios, so the whole photo fits.
     * Example: 4000x3000 in 1080x1500 gives ratios 0.27 and 0.5 and a 1080x810 result. A small
     * photo is scaled up the same way.
     */
    private void fitImageToLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7502, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 1.改变尺寸
        if (sourceBitmap == null) {
            return;
        }
        LogUtils.error("\u539f\u56fe\u7684\u5bbd\u548c\u9ad8\u662f\uff1a" + sourceBitmap.getWidth() + "," + sourceBitmap.getHeight());
        float scaleWidth = (float) imageRootLayout.getWidth() / sourceBitmap.getWidth();
        float scaleHeight = (float) imageRootLayout.getHeight() / sourceBitmap.getHeight();
        LogUtils.error("AddTagActivity", "mImageRootLayout.getWidth() = " + imageRootLayout.getWidth() + "\uff0cmImageRootLayout.getHeight() = " + imageRootLayout.getHeight());
        float maxScale = Math.min(scaleWidth, scaleHeight);
        LogUtils.error("AddTagActivity", "maxScale = " + maxScale);
        int width = (int) (sourceBitmap.getWidth() * maxScale);
        int height = (int) (sourceBitmap.getHeight() * maxScale);
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
        // bitmapWidth and bitmapHeight now hold the fitted size, which the rotate button relies on
        // for its crop bounds.
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        LogUtils.error("\u7f29\u653e\u540e\u7684\u5bbd\u548c\u9ad8\u662f\uff1a" + bitmapWidth + "," + bitmapHeight);
        imageView.setImageBitmap(sourceBitmap);
        dismissLoading();
    }

    /**
     * Marks tracer points, then exports on a worker thread. It writes the plain bitmap as the
     * original, then a PNG of the container cropped to the photo as the tagged image, and returns
     * both in a PhotoEditInfo.
     */
    private void save() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7503, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).start();
        FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("save").midPoint();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Gives the worker thread a Looper, which code run on it that needs the thread's
                // own message queue depends on.
                Looper.prepare();
                try {
                    PhotoEditInfo photoEditInfo = new PhotoEditInfo();
                    // With no rotate press there is no rotated copy, so the fitted source counts
                    // as the original.
                    if (rotatedBitmap == null) {
                        rotatedBitmap = sourceBitmap;
                    }
                    String saveBitmapPath = ImageFileUtil.saveBitmap(rotatedBitmap, AddTagActivity.this);
                    LogUtils.error("AddTagActivity", "\u6dfb\u52a0\u6c34\u5370\u524d\u539f\u56fe\u4fdd\u5b58\u8def\u5f84\u662f\uff1a" + saveBitmapPath);
                    photoEditInfo.setOriginalImageUrl(saveBitmapPath);

                    // An empty roomType falls back to a fixed position string.
                    photoEditInfo.setPosition(TextUtils.isEmpty(roomType) ? "\u6574\u5c4b" : roomType);

                    if (selectedLabel != null) {
                        List<String> labelCodes = new ArrayList<>();
                        labelCodes.add(selectedLabel.getLabelCode());
                        photoEditInfo.setLabelCodes(labelCodes);
                    }

                    // Drawing the whole container captures the photo together with the tag views
                    // laid over it.
                    Bitmap bitmap = Bitmap.createBitmap(imageRootLayout.getWidth(), imageRootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    imageRootLayout.draw(canvas);

                    // Crops the snapshot to the photo view's bounds so the margins around the
                    // fitted photo are dropped, then scales down if the crop is larger than the
                    // view.
                    Bitmap finalBitmap = Bitmap.createBitmap(bitmap, imageView.getLeft(), imageView.getTop(), imageView.getWidth(), imageView.getHeight());
                    if (finalBitmap.getWidth() > imageView.getWidth() || finalBitmap.getHeight() > imageView.getHeight()) {
                        finalBitmap = Bitmap.createScaledBitmap(finalBitmap, imageView.getWidth(), imageView.getHeight(), true);
                    }

                    File cacheDirectoryFile = new File(tempDirectory);
                    if (!cacheDirectoryFile.exists()) {
                        cacheDirectoryFile.mkdirs();
                    }

                    // createTempFile gives each export a unique name starting with TagMark, so
                    // earlier exports are never overwritten.
                    File file = File.createTempFile("TagMark", ".png", cacheDirectoryFile);
                    LogUtils.error("AddTagActivity", "\u6dfb\u52a0\u6c34\u5370\u540e\u4fdd\u5b58\u8def\u5f84\u662f\uff1a" + file.getAbsolutePath());
                    FileOutputStream outputStream = new FileOutputStream(file);
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    dismissLoading();
                    photoEditInfo.setImageUrl(file.getAbsolutePath());

                    Intent intent = new Intent();
                    intent.putExtra("watermark_save_path", photoEditInfo);
                    intent.putExtra("upload_type", 1);

                    // The tag's image detail is attached only when exactly one tag view exists and
                    // the object is Serializable, since putExtra needs that type.
                    ImageInfo imageInfo = getTagImageInfo();
                    if (imageInfo != null) {
                        if (imageInfo instanceof Serializable) {
                            intent.putExtra("watermark_save_imageinfo", imageInfo);
                        }
                    }

                    // Result code 33682 carries the PhotoEditInfo and upload type 1 back to the
                    // caller before the intermediate bitmaps are recycled and the screen closes.
                    setResult(33682, intent);
                    ImageFileUtil.recycleBitmaps(bitmap, rotatedBitmap, finalBitmap);
                    FlowEventTimeTracer.getInstance().setTag(FlowEventTimeTracer.ossUploadTag).setMiddleTag("saveover").midPoint();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.toast("\u4fdd\u5b58\u5931\u8d25");
                        }
                    });
                }
                // quitSafely before loop makes loop deliver the messages already due on this
                // thread's queue and then return, so the worker thread can end.
                Looper.myLooper().quitSafely();
                Looper.loop();// 进入loop中的循环，查看消息队列
            }
        }).start();
    }

    /**
     * Returns the image detail of the only tag view, or null when the list does not hold exactly
     * one non-null view.
     */
    private ImageInfo getTagImageInfo() {
        ImageInfo imageInfo;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7504, new Class[0], ImageInfo.class);
        if (patchProxyResult.isSupported) {
            return (ImageInfo) patchProxyResult.result;
        }
        if (tagViews != null && tagViews.size() == 1 && (tagViews.get(0) != null) ) {
            imageInfo = tagViews.get(0).getImageDetail();
        } else {
            imageInfo = null;
        }
        return imageInfo;
    }

    /**
     * 添加普通水印
     */
    private void addNewTag(String bname, String room) {
        // Creates a left-facing tag with a random id, after deselecting the others, and asks
        // addTagView to center it.
        if (PatchProxy.proxy(new Object[]{bname, room}, this, changeQuickRedirect, false, 7505, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        clearTagUsing();
        // 默认添加左向
        TagInfo info = new TagInfo();
        info.bid = new Random().nextLong();
        info.bname = bname;
        info.direct = TagInfo.Direction.Left;
        info.room = room;
        addTagView(info, true);
    }

    /**
     * Builds a left or right tag view for tagInfo, binds it to the current photo and this
     * activity's listeners, adds it to the container, and records the pair in both lists.
     */
    private void addTagView(TagInfo tagInfo, boolean isNeedSetPosition) {
        if (PatchProxy.proxy(new Object[]{tagInfo, new Byte(isNeedSetPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7506, new Class[]{TagInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        TagView tagView = null;
        switch (tagInfo.direct) {
            case Left:
                tagView = new TagViewLeft(this, null);
                break;
            case Right:
                tagView = new TagViewRight(this, null);
                break;
            default:
                break;
        }
        tagView.setData(tagInfo);
        tagView.setSourceImage(sourceBitmap, imageView);

        tagView.setTagViewListener(this);
        tagView.setTagViewDeleteListener(this);
        tagView.setTagViewMirrorListener(this);

        tagView.setEnabled(true);

        // measure(0, 0) measures unconstrained in both directions, giving the tag's natural size
        // for centering. Example: a 1080x1500 container and a 300x80 tag give margins 390 and 710.
        if (isNeedSetPosition) {
            tagView.measure(0, 0);
            int bubbleLeft = (imageRootLayout.getWidth() / 2) - tagView.getMeasuredWidth() / 2;
            int bubbleTop = (imageRootLayout.getHeight() / 2) - tagView.getMeasuredHeight() / 2;
            tagInfo.leftMargin = bubbleLeft;
            tagInfo.topMargin = bubbleTop;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(tagInfo.leftMargin, tagInfo.topMargin, tagInfo.rightMargin, tagInfo.bottomMargin);
        imageRootLayout.addView(tagView, params);
        TagView finalTagView = tagView;
        // The label position is updated after the view is laid out, when its measured size is
        // final.
        tagView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                finalTagView.updateLabelPosition();
            }
        });

        tagInfos.add(tagInfo);
        tagViews.add(tagView);

        LogUtils.error("tagInfoList\u5927\u5c0f=" + tagInfos.size());
    }

    @Override
    public void onTagClick(final View v, final TagInfo tagInfo) {
        if (PatchProxy.proxy(new Object[]{v, tagInfo}, this, changeQuickRedirect, false, 7507, new Class[]{View.class, TagInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        TagView tagView = (TagView) v;
        if (tagView.getUsing()) {
            EditTagViewFragment.newInstance(getSupportFragmentManager(), tagView, tagInfo, page1Title, page1SubTitle, roomTags, quickTags, page2Tags)
                    .setOnTagUpdateListener(new EditTagViewFragment.OnTagUpdateListener() {
                        @Override
                        public void onTagUpdate(String room, LabelBean labelBean) {
                            if (PatchProxy.proxy(new Object[]{room, labelBean}, this, changeQuickRedirect, false, 7518, new Class[]{String.class, LabelBean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // An edit with no room clears roomType, so save falls back to its
                            // default position.
                            if (!TextUtils.isEmpty(room)) {
                                AddTagActivity.this.roomType = room;
                            } else {
                                AddTagActivity.this.roomType = "";
                            }
                            AddTagActivity.this.selectedLabel = labelBean;
                            tagInfo.room = room;

                            if (AddTagActivity.this.selectedLabel != null) {
                                LogUtils.error("AddTagActivity", "\u5feb\u6377\u6807\u7b7elabelBean = " + labelBean);
                            }
                            LogUtils.error("AddTagActivity", "\u5f53\u524d\u6807\u7b7e\u7684\u623f\u5c4b\u5c5e\u6027\u4fee\u6539\u4e3a\uff1a" + tagInfo.room);
                            LogUtils.error("AddTagActivity", "\u623f\u578b\u7a7a\u95f4\u53d8\u66f4\u4e3a = " + roomType);
                        }
                    });
        } else {
            clearTagUsing();
            tagView.showControls();
            tagView.setUsing(true);
        }
    }

    @Override
    public void onDelete(TagInfo tagInfo) {
        if (PatchProxy.proxy(new Object[]{tagInfo}, this, changeQuickRedirect, false, 7508, new Class[]{TagInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        tagInfos.remove(tagInfo);
        removeTagView(tagInfo);
        if (tagInfos.size() == 0) {
            roomType = "";
            selectedLabel = null;
        }
        LogUtils.error("tagInfoList\u5927\u5c0f=" + tagInfos.size());
    }

    @Override
    public void onMirror(TagInfo tagInfo) {
        if (PatchProxy.proxy(new Object[]{tagInfo}, this, changeQuickRedirect, false, 7509, new Class[]{TagInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        tagInfos.remove(tagInfo);
        removeTagView(tagInfo);
        LogUtils.error("\u5f53\u524dtag\u7684name = " + tagInfo.bname + "\uff0ctop = " + tagInfo.topMargin + "\uff0cleft = " + tagInfo.leftMargin);
        TagInfo tagInfoNew = new TagInfo();
        tagInfoNew.bid = new Random().nextLong();
        tagInfoNew.bname = tagInfo.bname;
        if (tagInfo.direct == TagInfo.Direction.Left) {
            tagInfoNew.direct = TagInfo.Direction.Right;
        } else if (tagInfo.direct == TagInfo.Direction.Right) {
            tagInfoNew.direct = TagInfo.Direction.Left;
        }
        tagInfoNew.room = tagInfo.room;
        tagInfoNew.pic_x = tagInfo.pic_x;
        tagInfoNew.pic_y = tagInfo.pic_y;
        tagInfoNew.leftMargin = tagInfo.leftMargin;
        tagInfoNew.topMargin = tagInfo.topMargin;
        // Right and bottom margins are zeroed so only the copied left and top margins place the
        // new view.
        tagInfoNew.rightMargin = 0;
        tagInfoNew.bottomMargin = 0;
        addTagView(tagInfoNew, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyCancelCallback();
        super.onBackPressed();
    }

    /**
     * Only for a remote image with a callback name: it posts an EvaluateJSEvent whose js entry
     * calls that function. Example: a callback named onCancel gives the script onCancel();.
     */
    private void notifyCancelCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isRemoteImage && !TextUtils.isEmpty(cancelCallback)) {
            String js = cancelCallback + "();";
            Map<String, String> map = new HashMap<>();
            map.put("js", js);
            EvaluateJSEvent evaluateJSEvent = new EvaluateJSEvent(map);
            EventBusUtils.post(evaluateJSEvent);
        }
    }

    /** Drops the (hidden) tag view showing tagInfo, so only the remaining tag is saved. */
    private void removeTagView(TagInfo tagInfo) {
        // The list is walked from the end so removing an entry does not skip the next one;
        // matching uses identity, not equals.
        for (int i = tagViews.size() - 1; i >= 0; i--) {
            if (tagViews.get(i).getData() == tagInfo) {
                tagViews.remove(i);
            }
        }
    }

    /**
     * Deselects every tag by hiding its controls and clearing its using flag; onTagClick uses that
     * flag to tell a first tap from a second.
     */
    public void clearTagUsing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (TagView tv : tagViews) {
            tv.hideControls();
            tv.setUsing(false);
        }
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown only while the activity is not finishing.
        if (progressBar != null && !this.isFinishing()) {
            progressBar.show();
        }
    }

    private void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

}
