/*
 * Shows a static about page. onCreate inflates about_us_activity, then initView sets the title bar
 * text and a fixed version label on tv_version; no presenter or network work is involved.
 */
package com.cydetec.decorationworkflow.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8701, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        // Must follow setContentView, because both lookups in initView need the inflated titlebar
        // and tv_version views.
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitle("关于我们");
        ((TextView)findViewById(R.id.tv_version)).setText("版本号：1.4.7");
    }

    /**
     * 本页面不需要 presenter
     */
    @Override
    public BasePresenter setPresenter() {
        // Returns null because this page makes no requests and needs no presenter.
        return null;
    }
}
