/*
 * Rules page that links to two documents. onCreate sets the title and registers the activity
 * itself as the click listener for tv_private and tv_service. onClick opens the matching web page
 * through UrlRouter.openUrl, and clicks from any other view id fall through the switch and do
 * nothing.
 */
package com.cydetec.decorationworkflow.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 规则中心页面
 */
public class RulesActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8703, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rules_activity);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitle("规则中心");
        // Both rows share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_private).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8704, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // tv_private opens the privacy statement and tv_service the user service agreement; each
        // passes this activity as the context for UrlRouter.
        switch (v.getId()) {
            case R.id.tv_private:
                //隐私声明
                UrlRouter.openUrl(this, "https://m.decoration.example/subject/workmanlikesecret.h5");
                break;
            case R.id.tv_service:
                //用户参与服务协议
                UrlRouter.openUrl(this, "https://m.decoration.example/subject/workmanlikeprotocol.h5");
                break;
        }
    }

    /**
     * 本页面不需要 presenter
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }
}
