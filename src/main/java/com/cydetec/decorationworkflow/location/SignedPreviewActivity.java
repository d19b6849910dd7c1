/*
 * Shows a freshly taken check-in photo with a title, optional detail text, the current time and a
 * location label. The user can retake the photo, pick or refresh the location, then upload the
 * photo and submit the check-in. onCreate reads the launch extras and fills the texts, and onStart
 * sizes the message area and calls layoutPreview, which decodes and rotates the photo on a worker
 * thread and hands it to showScaledBitmap on the UI thread. onResume may ask for location
 * permission and start LocationManager2, whose LocationRefreshedEvent re-applies the location
 * label rules. Either sign button uploads the photo through PhotoUploader and passes the returned
 * URL to CheckInPresenter, and onCheckInSuccess then posts the script callback and, for the share
 * button, shares a snapshot of the preview before finishing.
 */
package com.cydetec.decorationworkflow.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Poi;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.event.LocationRefreshedEvent;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.PermissionConstants;
import com.cydetec.decorationworkflow.utils.photoupload.PhotoUploader;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PageId("")
public class SignedPreviewActivity extends BaseActivity implements CheckInView {

    private String taskTypeName;
    private String address;
    private String detailItem;
    private String relationType;
    private String agendaId;
    /**
     * Turned into a script call by onCheckInSuccess, which appends "();" to it; empty or missing
     * means no script event is posted.
     */
    private String callback;
    /**
     * Defaults to 1 from the constructor and is replaced only by a non-empty "clockInType" extra;
     * it is sent unchanged with the check-in.
     */
    private int clockInType;
    /**
     * latitude, longitude and range stay 0 when their extras are missing or empty;
     * refreshLocationText treats both coordinates at 0 as "no target" for type "1" and range 0 or
     * less as "no distance check".
     */
    private double latitude = 0d;
    private double longitude = 0d;
    private double range = 0d;
    private int sourceType = 0;
    /**
     * Sent with the check-in: refreshLocationText sets 1 when the device is within range and the
     * passed address is shown, and 2 otherwise; branches that set no state keep the last value,
     * starting at 2.
     */
    private int locationState = 2;

    private TextView tvTitle;
    private ImageView ivPhoto;
    private TextView tvOthers;
    private TextView tvDate;
    private TextView tvLocation;
    private LinearLayout imageBuilder;
    private RelativeLayout rlRoot;
    private LinearLayout llMessageContainer;
    /**
     * Set only by updatePhoto with a non-empty path; layoutPreview draws from it and the sign
     * buttons upload only when it is non-empty.
     */
    private String photoPath;
    private String uploadedUrl;

    private Context mContext;

    /**
     * Line count of tvOthers as measured by updateMessageHeight; showScaledBitmap compares against
     * it to notice text that rewrapped after rlRoot was narrowed.
     */
    private int lastLineCount = 0;

    /**
     * Records which button started the upload, so onCheckInSuccess knows whether to share a
     * snapshot before finishing.
     */
    private boolean shareAfterSign = true;

    @Override
    public BasePresenter setPresenter() {
        // Hands the base class the same lazily created CheckInPresenter that submitSign casts
        // mPresenter to.
        return obtainPresenter();
    }

    /**
     * Defaults that initIntent may overwrite; address becomes whatever the extra holds, which is
     * null when the extra is absent.
     */
    public SignedPreviewActivity() {
        address = "";
        clockInType = 1;
    }

    /**
     * Every value travels as a String. clockInType and sourceType must be empty or parse as int,
     * and lat, lng and range must be empty or parse as double, or initIntent throws
     * NumberFormatException in onCreate. lat and lng are also forwarded as raw strings by
     * submitSign.
     */
    public static void start2(Context context, String path, String taskTypeName, String address, String detailInfo, String relationType, String agendaId,
                              String callback, String clockInType, String lat, String lng, String range, String sourceType) {
        Intent intent = new Intent(context, SignedPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("taskTypeName", taskTypeName);
        intent.putExtra("address", address);
        intent.putExtra("detailItem", detailInfo);
        intent.putExtra("relationType", relationType);
        intent.putExtra("agendaId", agendaId);
        intent.putExtra("callback", callback);
        intent.putExtra("clockInType", clockInType);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("range", range);
        intent.putExtra("sourceType", sourceType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_preview);
        mContext = this;
        // initIntent must run before initData and the layout code, which read the parsed fields;
        // EventBus registration comes last, once the views that the location event updates exist.
        initIntent();
        initView();
        initData();
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onActivityResult clears this flag after a place is picked in LocationActivity, and it
        // runs before onResume, so a fresh fix does not overwrite the chosen name; onDestroy sets
        // it back to true.
        if (!UserPrefs.getInstance().isNeedRefreshLocation()) {
            return;
        }

        // Runtime permission checks apply only from API 23 with a target of 23 or above; older
        // setups start locating right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            // Only the location group is checked, so the request list is either empty or the whole
            // group.
            List<String> permissionArr = new ArrayList<>(Arrays.asList(PermissionConstants.LOCATION));
            boolean havaePermission = PermissionHelper.hasPermissions(this,
                    permissionArr);
            if (!havaePermission) {
                permissions.addAll(permissionArr);
            }

            if (permissions.size() > 0) {
                String[] permissionStringArr = new String[permissions.size()];
                permissions.toArray(permissionStringArr);
                PermissionHelper.with(this)
                        .permissions(permissionStringArr)
                        .callback(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionResult(List<String> interceptedRequest,
                                                           List<String> noGrantPermission) {
                                // When any permission is refused, "cancel" just closes the dialog
                                // and the page stays without a location fix, while the settings
                                // button opens the system settings through PermissionHelper and
                                // closes this page.
                                if (noGrantPermission != null
                                        && noGrantPermission.size() > 0) {
                                    DialogHelper.createDialog(SignedPreviewActivity.this,
                                            "请到设置中开启定位权限", "取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            }, "去设置", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                    PermissionHelper.openSettings(SignedPreviewActivity.this, 1316);
                                                    SignedPreviewActivity.this.finish();
                                                }
                                            }
                                    ).show();
                                } else {
                                    // All permissions granted: the loading dialog shown here is
                                    // hidden by onLocationRefreshedEvent when the fix arrives.
                                    showLoadingDlg();
                                    LocationManager2.getInstance().start();
                                }
                            }
                        })
                        .begin();
            } else {
                showLoadingDlg();
                LocationManager2.getInstance().start();
            }
        } else {
            showLoadingDlg();
            LocationManager2.getInstance().start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateMessageHeight();
    }

    /**
     * Chooses the message area height handed to layoutPreview. It is 136dp unless relationType is
     * "4" with detail text; then the height depends on how many lines tvOthers wraps to, for
     * example 163dp for one line and 178dp for three.
     */
    private void updateMessageHeight() {
        if (TextUtils.equals(relationType, "4")) {
            if (!TextUtils.isEmpty(detailItem)) {
                // Deferred with post because a TextView reports 0 lines until it has been laid
                // out; any count other than 1, including 0, takes the 178dp branch.
                tvOthers.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("SignedPreviewActivity", "========= 文字高度 =========" + llMessageContainer.getHeight());
                        int lineCount = tvOthers.getLineCount();
                        lastLineCount = lineCount;
                        LogUtils.e("SignedPreviewActivity", "其他内容的行数为 === " + lineCount);
                        if (lineCount == 1) {
                            layoutPreview(ResourceUtils.dip2px(mContext, 163));
                        } else {
                            layoutPreview(ResourceUtils.dip2px(mContext, 178));
                        }
                    }
                });
            } else {
                layoutPreview(ResourceUtils.dip2px(mContext, 136));
            }
        } else {
            layoutPreview(ResourceUtils.dip2px(mContext, 136));
        }
    }

    /**
     * Missing or empty numeric extras leave the field defaults untouched; string extras are copied
     * as they are.
     */
    private void initIntent() {
        if (getIntent() != null) {
            taskTypeName = getIntent().getStringExtra("taskTypeName");
            address = getIntent().getStringExtra("address");
            detailItem = getIntent().getStringExtra("detailItem");
            relationType = getIntent().getStringExtra("relationType");
            agendaId = getIntent().getStringExtra("agendaId");
            callback = getIntent().getStringExtra("callback");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("clockInType"))) {
                clockInType = Integer.parseInt(getIntent().getStringExtra("clockInType"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("lat"))) {
                latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("lng"))) {
                longitude = Double.parseDouble(getIntent().getStringExtra("lng"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("range"))) {
                range = Double.parseDouble(getIntent().getStringExtra("range"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("sourceType"))) {
                sourceType = Integer.parseInt(getIntent().getStringExtra("sourceType"));
            }
        }
    }

    private void initView() {
        ivPhoto = findViewById(R.id.iv_photo);
        tvTitle = findViewById(R.id.tv_title);
        tvOthers = findViewById(R.id.tv_others);
        tvDate = findViewById(R.id.tv_date);
        tvLocation = findViewById(R.id.tv_location);
        imageBuilder = findViewById(R.id.image_builder);
        rlRoot = findViewById(R.id.rl_root);
        llMessageContainer = findViewById(R.id.ll_message_container);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The camera result comes back to onActivityResult under request code 1001.
        findViewById(R.id.layout_recapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("SignedPreviewActivity", "重拍按钮埋点...");
                StatisticsHelper.reportEvent27993();
                ImagePicker.getInstance().takePicture(SignedPreviewActivity.this, 1001);
            }
        });

        // Starts the chain uploadPhoto, then submitSign, then onCheckInSuccess, which here
        // finishes without sharing.
        findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAfterSign = false;
                showLoadingDlg();
                if (!TextUtils.isEmpty(photoPath)) {
                    uploadPhoto(photoPath);
                }
            }
        });

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAfterSign = true;
                LogUtils.e("SignedPreviewActivity", "签到并分享按钮埋点...");
                StatisticsHelper.reportEvent27997();
                showLoadingDlg();
                if (!TextUtils.isEmpty(photoPath)) {
                    uploadPhoto(photoPath);
                }
            }
        });

        // A picked place comes back through onActivityResult when the request code matches
        // LocationActivity.REQUEST_CODE.
        findViewById(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("SignedPreviewActivity", "选择位置按钮埋点...");
                StatisticsHelper.reportAddressChosen(tvLocation.getText().toString());
                LocationActivity.launch(mContext);
            }
        });

        // Index 2 of getCompoundDrawables is the right-hand drawable; the touch handler works only
        // when it is present.
        tvLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tvLocation.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Only the finger lifting is handled; returning false for other actions and for
                // touches outside the icon lets the normal click open LocationActivity.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A touch counts as on the icon when it falls in the rightmost strip as wide as
                // the drawable, for example x above 552 for a 600px-wide label with a 48px icon.
                // Returning true consumes the event, so the click listener does not also fire.
                if (event.getX() > tvLocation.getWidth() - tvLocation.getCompoundDrawables()[2].getBounds().width()) {
                    LogUtils.e("SignedPreviewActivity", "刷新定位埋点...");
                    StatisticsHelper.reportAddressShown(tvLocation.getText().toString());
                    showLoadingDlg();
                    LocationManager2.getInstance().start();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 根据图片的宽和高进行布局
     *
     * @param messageHeight 显示文字描述的View的高度
     */
    @SuppressWarnings("deprecation")
    private void layoutPreview(int messageHeight) {
        // Computes the largest box the photo may fill. With a 1920px-tall screen, a 72px status
        // bar, and 45, 40 and 68dp plus a 136dp message converting to 135, 120, 204 and 408px,
        // maxHeight is 981. A 1080px-wide screen with 40dp at 120px gives maxWidth 960.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();   //屏幕宽度
        int screenHeight = display.getHeight();   //屏幕高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtils.e("SignedPreviewActivity", "屏幕宽：" + screenWidth + "，屏幕高：" + screenHeight + "，scale：" + dm.density);

        // 获取状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LogUtils.e("SignedPreviewActivity", "状态栏高度 = " + statusBarHeight);

        // 获取动态调整相框高度
        int maxHeight = screenHeight - statusBarHeight
                - ResourceUtils.dip2px(mContext, 45) //顶部导航栏高度
                - ResourceUtils.dip2px(mContext, 40) //图片上方文字描述高度
                - ResourceUtils.dip2px(mContext, 68) //签名区域和按钮区域高度
                - messageHeight; // 文字内容区域高度
        LogUtils.e("SignedPreviewActivity", "图片区域最大高度 = " + maxHeight + "，文字内容区域高度 === " + messageHeight);

        // 获取显示图片的最大可用宽 —— 左右间距是20dp
        final int maxWidth = screenWidth - ResourceUtils.dip2px(mContext, 40);
        LogUtils.e("SignedPreviewActivity", "图片区域最大宽度 = " + maxWidth);

        // With adjustViewBounds on, the ImageView keeps the bitmap's aspect ratio within these
        // limits.
        ivPhoto.setAdjustViewBounds(true);
        ivPhoto.setMaxWidth(maxWidth);
        ivPhoto.setMaxHeight(maxHeight);

        // Nothing is drawn when there is no photo or the file does not decode; this check decodes
        // the full file on the UI thread.
        if (TextUtils.isEmpty(photoPath)
                || BitmapFactory.decodeFile(photoPath) == null) {
            return;
        }
        // Decoding and rotation run on a worker thread; only showScaledBitmap, which touches
        // views, goes back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A degree of 0 uses the decoded bitmap as it is; any other value is passed to
                // ImageFileUtil.rotateBitmap.
                int degree = ImageFileUtil.readPictureDegree(photoPath);
                if (degree == 0) {
                    BufferedInputStream is = null;
                    try {
                        is = new BufferedInputStream(new FileInputStream(photoPath));
                        // A mutable RGB_565 copy uses 2 bytes per pixel instead of 4 and has no
                        // alpha; if decodeStream returns null, copy throws and the catch below
                        // handles it.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.RGB_565, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showScaledBitmap(bitmap, maxWidth, maxHeight);
                            }
                        });
                    } catch (Exception e) {
                        // The stream is closed here when decoding or copying throws; the exception
                        // is printed and no photo is shown.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                    }
                } else {
                    BufferedInputStream is = null;
                    try {
                        is = new BufferedInputStream(new FileInputStream(photoPath));
                        Bitmap originPhotoBitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.RGB_565, true);
                        final Bitmap bitmap = ImageFileUtil.rotateBitmap(originPhotoBitmap, degree);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showScaledBitmap(bitmap, maxWidth, maxHeight);
                            }
                        });
                    } catch (Exception e) {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Scales by the smaller of the two ratios so the photo fits both limits while keeping its
     * shape. A 3000x4000 photo in a 960x981 box gives ratios 0.32 and about 0.245 and ends up
     * about 735x981; a photo smaller than the box is enlarged.
     */
    private void showScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        LogUtils.e("SignedPreviewActivity", "原图的宽和高是：" + bitmap.getWidth() + "," + bitmap.getHeight()
                + "，图片区域高 = " + ivPhoto.getHeight() + "，图片区域宽 = " + ivPhoto.getWidth());

        // 等比缩放
        float bitmapScaleWidth = maxWidth * 1.0f / bitmap.getWidth();
        float bitmapScaleHeight = maxHeight * 1.0f / bitmap.getHeight();
        float maxScale = Math.min(bitmapScaleWidth, bitmapScaleHeight);
        LogUtils.e("SignedPreviewActivity", "bitmapScaleWidth = " + bitmapScaleWidth + "，bitmapScaleHeight = " + bitmapScaleHeight + "，" +
                "maxScale = " + maxScale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * maxScale), (int) (bitmap.getHeight() * maxScale), true);

        int scaledWidth = scaledBitmap.getWidth();
        LogUtils.e("SignedPreviewActivity", "缩放后的宽和高是：" + scaledWidth + "," + scaledBitmap.getHeight());
        ivPhoto.setImageBitmap(scaledBitmap);

        // 两边留空，动态调整根布局的宽度
        ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
        params.width = scaledWidth;
        rlRoot.setLayoutParams(params);

        // Narrowing rlRoot can rewrap the detail text; when its line count differs from the one
        // updateMessageHeight measured, the height is chosen again and the layout repeats with it.
        if (TextUtils.equals(relationType, "4") && !TextUtils.isEmpty(detailItem)) {
            tvOthers.post(new Runnable() {
                @Override
                public void run() {
                    if (tvOthers.getLineCount() != lastLineCount) {
                        updateMessageHeight();
                    }
                }
            });
        }

        // Hides the dialog that updatePhoto showed for this photo.
        hideLoadingDlg();
    }

    private void initData() {
        tvTitle.setText(taskTypeName);
        // Detail text is shown only for relationType "4" with non-empty text; every other case
        // hides the view, and updateMessageHeight uses the same test.
        if (TextUtils.equals(relationType, "4")) {
            if (!TextUtils.isEmpty(detailItem)) {
                tvOthers.setVisibility(View.VISIBLE);
                tvOthers.setText(detailItem);
            } else {
                tvOthers.setVisibility(View.GONE);
            }
        } else {
            tvOthers.setVisibility(View.GONE);
        }

        refreshLocationText();
        // Uses the photo path from the launch extras; the drawing happens later from onStart.
        updatePhoto(getIntent().getStringExtra("path"));
    }

    /**
     * Example: type "2" with range 200 and the device 350 away sets state 2 and shows the located
     * place, while 150 away sets state 1 and shows the passed address. distanceTo's result is
     * compared directly with range, so both must use the same unit.
     */
    private void refreshLocationText() {
        // 类型1、2：在范围内展示传入的地址，否则展示定位地址；其他类型展示定位地址
        if (!TextUtils.equals(relationType, "1") && !TextUtils.equals(relationType, "2")) {
            // Types other than "1" and "2" show the located place and leave locationState
            // unchanged.
            setLocationFromPoi();
        } else {
            if (TextUtils.equals(relationType, "1") && latitude == 0 && longitude == 0) {
                locationState = 2;
                tvLocation.setText(address);
            } else {
                if (range > 0) {
                    double distance = LocationManager2.getInstance().distanceTo(latitude, longitude);
                    LogUtils.e("SignedPreviewActivity", "经度 == " + latitude + "，纬度 == " + longitude + "，两点定位距离 === " + distance + "，range == " + range);
                    if (distance > range) {
                        locationState = 2;
                        setLocationFromPoi();
                    } else {
                        locationState = 1;
                        tvLocation.setText(address);
                    }
                } else {
                    // With no range, the located place is shown and locationState keeps its last
                    // value.
                    setLocationFromPoi();
                }
            }
        }
    }

    /**
     * Falls back in order: the first POI's name, then LocationManager2's address text, then a
     * message asking the user to refresh; a null first POI also falls through to the address.
     */
    private void setLocationFromPoi() {
        List<Poi> poiList = LocationManager2.getInstance().getPoiList();
        if (poiList != null && poiList.size() > 0) {
            Poi poi = poiList.get(0);
            if (poi != null) {
                tvLocation.setText(poi.getName());
            } else {
                if (!TextUtils.isEmpty(LocationManager2.getInstance().getAddr())) {
                    tvLocation.setText(LocationManager2.getInstance().getAddr());
                } else {
                    tvLocation.setText("定位失败，请刷新重试");
                }
            }
        } else {
            if (!TextUtils.isEmpty(LocationManager2.getInstance().getAddr())) {
                tvLocation.setText(LocationManager2.getInstance().getAddr());
            } else {
                tvLocation.setText("定位失败，请刷新重试");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LocationActivity.REQUEST_CODE && resultCode == RESULT_OK) {  // 选择定位地址页面跳转过来得到的返回结果
            // Clearing the flag stops the onResume that follows from starting a fix that would
            // replace the picked name; an empty name leaves the label as it was, and locationState
            // is not changed.
            UserPrefs.getInstance().setNeedRefreshLocation(false);
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    tvLocation.setText(data.getStringExtra("name"));
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            // A missing image URI or an empty path keeps the current photo.
            if (ImagePicker.getInstance().getTakeImageUri(getContentResolver()) == null) {
                return;
            }
            String path = ImagePicker.getInstance().getTakeImagePath(getContentResolver());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            int degree = ImageFileUtil.readPictureDegree(path);
            LogUtils.e("SignedPreviewActivity", "degree ======= " + degree);
            // A rotated photo is decoded, rotated and saved to a new file, and that path replaces
            // the original; the rotated bitmap is recycled once it is saved.
            if (degree != 0) {
                Bitmap originPhotoBitmap = BitmapFactory.decodeFile(path);
                Bitmap bitmap = ImageFileUtil.rotateBitmap(originPhotoBitmap, degree);
                path = ImageFileUtil.saveBitmap(bitmap, SignedPreviewActivity.this);
                ImageFileUtil.recycle(bitmap);
            }
            // The layout is repeated here for the new photo, since onStart may already have run
            // with the old photoPath.
            updatePhoto(path);
            updateMessageHeight();
        }
    }

    /**
     * Each new photo restamps the time shown ("yyyy-MM-dd HH:mm", for example 2024-05-01 09:30).
     * An empty path keeps the previous photo. The dialog shown here is hidden once
     * showScaledBitmap draws the photo, and layoutPreview does the drawing from onStart or after a
     * retake.
     */
    private void updatePhoto(String path) {
        Date date = new Date();
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuffer sb = new StringBuffer()
                .append(parseFormat.format(date));
        tvDate.setText(sb.toString());

        if (!TextUtils.isEmpty(path)) {
            photoPath = path;
            showLoadingDlg();
        }
    }

    public CheckInPresenter obtainPresenter() {
        // mPresenter is shared with the base class; the cast holds only while this method is the
        // one that creates it.
        if (mPresenter == null) {
            mPresenter = new CheckInPresenter();
        }
        return (CheckInPresenter) mPresenter;
    }

    /**
     * Draws imageBuilder, meaning the photo with its overlays, into an ARGB_8888 bitmap of its
     * current size and returns the saved file path for sharing. createBitmap throws if the view
     * has not been laid out and its width or height is 0.
     */
    private String captureSignedView() {
        Bitmap bitmap = Bitmap.createBitmap(
                imageBuilder.getWidth(),
                imageBuilder.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        imageBuilder.draw(canvas);
        return ImageFileUtil.saveBitmap(bitmap, mContext);
    }

    /**
     * Uploads the raw photo file, not the composed snapshot. A success with no URLs goes no
     * further; a failure hides the dialog and shows a toast.
     */
    private void uploadPhoto(String path) {
        List<String> pathlists = new ArrayList<>();
        pathlists.add(path);
        PhotoUploader photoUploader = new PhotoUploader();
        photoUploader.upload(pathlists, new PhotoUploader.UploadCallback() {
            @Override
            public void onSuccess(PhotoUploader.UploadResult result) {
                List<String> urls = result.getUrls();
                if (urls != null && urls.size() > 0) {
                    uploadedUrl = urls.get(0);
                    LogUtils.e("SignedPreviewActivity", "图片上传成功，地址为 = " + uploadedUrl);
                    submitSign(uploadedUrl);
                }
            }

            @Override
            public void onFailure() {
                hideLoadingDlg();
                ToastUtils.toast(R.string.upload_photo_failure);
            }
        });
    }

    /**
     * The label text is sent trimmed as the place name, next to the passed address and the raw lat
     * and lng extras; the presenter reports back through the CheckInView callbacks such as
     * onCheckInSuccess.
     */
    private void submitSign(String photoUrl) {
        ((CheckInPresenter) mPresenter).submitCheckIn(agendaId, photoUrl, tvLocation.getText().toString().trim(),
                clockInType, address, getIntent().getStringExtra("lng"), getIntent().getStringExtra("lat"), sourceType, range, locationState);
    }

    @Override
    public void onCheckInSuccess() {
        // For example, a callback of "refreshList" is posted as the script "refreshList();" under
        // the key "js".
        if (!TextUtils.isEmpty(callback)) {
            String js = callback + "();";
            Map<String, String> params = new HashMap<>();
            params.put("js", js);
            EventBusUtils.post(new EvaluateJSEvent(params));
        }

        if (shareAfterSign) {
            // captureSignedView and the share call run on this worker thread. Looper.prepare gives
            // the thread a Looper, and calling quitSafely before loop lets loop return at once so
            // the thread can end.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    ShareHelper.shareImageFile(captureSignedView(), false);
                    hideLoadingDlg();
                    finish();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        } else {
            // Sign only: the dialog shown by the button is hidden and the page closes.
            hideLoadingDlg();
            finish();
        }
    }

    /**
     * Delivered on the main thread because it updates views; it hides the dialog shown when
     * locating started and re-applies the label rules, which also replaces a name picked earlier
     * in LocationActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationRefreshedEvent(LocationRefreshedEvent event) {
        hideLoadingDlg();
        refreshLocationText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag lets the next instance of this screen fetch a location in onResume.
        UserPrefs.getInstance().setNeedRefreshLocation(true);
        EventBusUtils.unregister(this);
    }
}
