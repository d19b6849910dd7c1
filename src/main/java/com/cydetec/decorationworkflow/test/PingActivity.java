/*
 * Test screen that pings a URL typed by the user and shows the result. launch starts it; onCreate
 * binds the input and result views and wires the test button. A tap with non-blank input shows the
 * loading dialog, runs ApiSignUtils.ping on a new thread, and then posts back to the UI thread to
 * hide the dialog and display the returned string. No presenter is used.
 */
package com.cydetec.decorationworkflow.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ApiSignUtils;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PingActivity extends BaseActivity {

    private EditText urlInput;
    private TextView resultText;

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8790, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        context.startActivity(new Intent(context, PingActivity.class));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,false, 8791,new Class[]{Bundle.class},Void.TYPE).isSupported)return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);
        urlInput = findViewById(R.id.et_url);
        resultText = findViewById(R.id.tv_result);
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,false, 8792,new Class[]{View.class},Void.TYPE).isSupported)return;
                // Empty or whitespace-only input does nothing; the input is trimmed before both
                // the check and the ping.
                if (!TextUtils.isEmpty(urlInput.getText().toString().trim())) {
                    showLoadingDlg();
                    // Each tap with valid input starts its own thread, and ping runs on it rather
                    // than on the UI thread.
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8793,new Class[]{},Void.TYPE).isSupported)return;
                            final String result = ApiSignUtils.ping(urlInput.getText().toString().trim());
                            // Views may only be touched on the UI thread, so hiding the dialog and
                            // setting the result are posted back with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void run() {
                                    if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8794,new Class[]{},Void.TYPE).isSupported)return;
                                    hideLoadingDlg();
                                    resultText.setText(result);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }
}
