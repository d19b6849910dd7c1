/*
 * Settings screen with four rows: about-us and rules navigate by Router path, logout asks for
 * confirmation and then runs AccountPresenter.logout, and account deletion offers to phone
 * customer service. The activity serves as the presenter's LogoutView, so after the presenter
 * clears the stored account it calls logoutSuc here, which routes to the main page. mPresenter is
 * created lazily by setPresenter, and a one-second guard keyed on lastBackTime throttles repeated
 * logout taps.
 */
package com.cydetec.decorationworkflow.setting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.utils.PhoneUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.setting.account.AccountPresenter;
import com.cydetec.decorationworkflow.setting.logout.LogoutView;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity<AccountPresenter> implements View.OnClickListener, LogoutView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * The customer-service number, shown in the account-deletion prompt and dialled from it.
     */
    private static final String TELEPHONE = "010-12345678";
    /**
     * Holds the most recent logout confirmation dialog; each logout tap that passes the guard
     * builds a new one.
     */
    private CustomDialog dialog;
    /**
     * Time in milliseconds of the last accepted logout tap. It is 0 at start, so the first tap
     * always passes the guard.
     */
    private long lastBackTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8705, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        mContext = this;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitle("设置");
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_unregist).setOnClickListener(this);
    }

    /**
     * 公共方法初始化 presenter()
     */
    @Override
    public AccountPresenter setPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], AccountPresenter.class);
        if (proxyResult.isSupported) {
            return (AccountPresenter) proxyResult.result;
        }
        // Builds the presenter once and returns the same instance on later calls, so the confirm
        // button and logoutSuc work with one presenter.
        if(mPresenter == null) {
            mPresenter = new AccountPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8708, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_about_us :
                //跳到关于我们页面
                Router.create("beikejinggong://decorate/aboutus").navigate(mContext);
                break;
            case R.id.tv_rules :
                //跳到规则中心页面
                Router.create("beikejinggong://decorate/rules").navigate(mContext);
                break;
            case R.id.tv_logout :
                //退出登录
                if (System.currentTimeMillis() - lastBackTime < 1000) {
                    return;
                }
                lastBackTime = System.currentTimeMillis();
                // 取消 only dismisses the dialog, while 确认退出 dismisses it and starts the logout
                // request.
                dialog = DialogHelper.createTitledDialogWithTwoButtons(mContext, "退出确认", "确定退出当前账号吗？", "取消",
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8712, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                         }, "确认退出",
                         new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8713, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                // The loading dialog opened here is closed by the presenter's
                                // callback, which calls hideLoadingDlg for every reply, whether it
                                // succeeds or not.
                                showLoadingDlg();
                                mPresenter.logout();
                            }
                        });
                // The dialog appears only when UserPrefs reports the user as active. Otherwise the
                // tap shows nothing, although lastBackTime has already been updated.
                if (UserPrefs.getInstance().isActive()) {
                    dialog.show();
                }
                break;
            // Account deletion is not done in the app. A dialog names the service number; 取消
            // dismisses it, and 联系客服 dismisses it and passes TELEPHONE to PhoneUtils.callPhone
            // with this activity as context.
            case R.id.tv_unregist :
                //联系客服，拨打电话
                DialogHelper.createTitledDialogWithTwoButtons(mContext, "提示", "若需要注销账号，请联系客服" + TELEPHONE, "取消",
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8710, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }, "联系客服",
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8711, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                PhoneUtils.callPhone(SettingActivity.this, TELEPHONE);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void logoutSuc() {
        // Called by AccountPresenter after a 2000 reply, once UserPrefs has been cleared and push
        // and IM closed. It only routes to the main activity path and does not itself finish this
        // screen.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //跳转到主页面
        Router.create("beikejinggong://decorate/url_main_activity").navigate(mContext);
    }
}
