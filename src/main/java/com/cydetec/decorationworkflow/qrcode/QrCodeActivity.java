/*
 * Hosts the QR scanner. onCreate reads the caller's callback name from the launching intent, wires
 * the close and torch controls, then installs a CaptureFragmentWrap into fl_my_container with
 * analyzeCallback attached. Whatever the scan outcome, analyzeCallback packs a result type, the
 * decoded text and the echoed callback name into the result intent, returns RESULT_OK and
 * finishes, so the caller tells success from failure only by result_type. The torch state lives in
 * isLightOn and changes only after CodeUtils accepts the request.
 */
package com.cydetec.decorationworkflow.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫码页面
 */
public class QrCodeActivity extends BaseActivity {
    private static final String TAG = "QrCodeActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Mirrors the torch as last successfully set; it starts false, so the first tap asks for the
     * light to go on.
     */
    private boolean isLightOn = false; //是否打开闪光灯的状态
    /**
     * Null when the intent has no extras or no "callback" key; it is still put into both result
     * bundles as it is.
     */
    private String mCallBack; //接收回调H5方法名称
    private ImageView ivLight; //手电筒图标
    private TextView tvLightStatus; //灯状态文案

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the PatchProxy result reports isSupported, the method returns at once (with the
        // proxy's result where it has a return type) and skips its own body; the same guard opens
        // every method in these files.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8692, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before super.onCreate so the inherited field already holds false while the base
        // onCreate runs.
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_activity);
        mContext = this;
        // initView needs the views inflated by setContentView above, and the fragment is attached
        // last into fl_my_container from that same layout.
        initIntent();
        initView();
        initFragment();
    }

    private void initIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() !=null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                mCallBack = bundle.getString("callback");
                LogUtils.e(TAG, "接收到H5回调方法：" + mCallBack);
            }
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8697, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        ivLight = findViewById(R.id.iv_light);
        tvLightStatus = findViewById(R.id.tv_light_status);
        findViewById(R.id.light_layout).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8698, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both branches request the opposite of isLightOn and update the flag, icon and
                // label only when setLightEnable returns true. On failure, setLightEnable's toast
                // shows and the UI keeps its old state; for example, a failed switch-on leaves
                // isLightOn false and the label still offering to turn the light on.
                if (isLightOn){
                  if (setLightEnable(!isLightOn)) {
                      isLightOn = false;
                      ivLight.setImageResource(R.drawable.qrcode_icon_light_off);
                      tvLightStatus.setText("打开手电筒");
                  }
                } else {
                    if(setLightEnable(!isLightOn)) {
                        isLightOn = true;
                        ivLight.setImageResource(R.drawable.qrcode_icon_light_on);
                        tvLightStatus.setText("关闭手电筒");
                    }
                }
            }
        });
    }

    /**
     * 设置照明灯
     */
    private boolean setLightEnable(boolean enable) {
        // The boolean argument is boxed as a Byte 1 or 0 for the proxy call, while the declared
        // parameter type stays boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8695, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true when CodeUtils.isLightEnable completes, and false after a toast if it
        // throws; the click handler uses this to decide whether to flip isLightOn.
        try {
            CodeUtils.isLightEnable(enable);
            return true;
        } catch (Exception ex) {
            ToastUtils.toast("手电筒操作失败");
            return false;
        }
    }

    private void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CaptureFragment fragment = new CaptureFragmentWrap();
        // Gives the capture fragment qrcode_scan_fragment as its layout before it is attached.
        CodeUtils.setFragmentArgs(fragment, R.layout.qrcode_scan_fragment);
        fragment.setAnalyzeCallback(analyzeCallback);

        // replace removes any fragment already in fl_my_container, so a repeated call leaves a
        // single scanner.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_my_container, fragment)
                .commit();
    }

    /**
     * 本页面不需要 presenter
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * 扫码结果回调，把结果返回给调用方
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            if (PatchProxy.proxy(new Object[]{bitmap, result}, this, changeQuickRedirect, false, 8699, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Success reply: result_type 1 with the decoded text. The caller gets RESULT_OK and
            // the callback name it sent, and then the activity closes.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            bundle.putString("callback", mCallBack);
            resultIntent.putExtras(bundle);
            QrCodeActivity.this.setResult(RESULT_OK, resultIntent);
            QrCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8700, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The failure reply differs only in result_type 2 and an empty result_string. It also
            // uses RESULT_OK, so a caller that checks only resultCode cannot see the failure.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            bundle.putString("callback", mCallBack);
            resultIntent.putExtras(bundle);
            QrCodeActivity.this.setResult(RESULT_OK, resultIntent);
            QrCodeActivity.this.finish();
        }
    };

}
