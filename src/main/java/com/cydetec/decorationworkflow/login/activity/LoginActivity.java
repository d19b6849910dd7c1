/*
 * Shows the login screen as an edge-to-edge activity whose content is a login card view placed
 * into a container, and checks for app upgrades each time it resumes. onCreate sets up the window
 * and layout before initView builds the card into cardContainer, and onDestroy releases that card.
 * onActivityResult either opens the main activity when the login request comes back with the login
 * result, or simply finishes when the role selection screen returns OK.
 */
package com.cydetec.decorationworkflow.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.login.presenter.LoginPresenter;
import com.cydetec.decorationworkflow.login.view.LoginView;
import com.cydetec.decorationworkflow.ui.UpgradeChecker;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@PageId("")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    /**
     * Paired with RESULT_LOGIN in onActivityResult, and both must match before the main screen
     * opens.
     */
    public static final int REQUEST_LOGIN = 22100;
    public static final int RESULT_LOGIN = 22102;
    /**
     * Used by the PatchProxy checks at the top of each method: when a patch reports the call as
     * supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LinearLayout cardContainer;
    private UpgradeChecker mUpdateAppClient = new UpgradeChecker();
    private com.cydetec.decoration.workflow.login.LoginView loginCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8542, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must be set before super.onCreate runs, or the base class's onCreate would see the
        // inherited value.
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toggle();
        setNavigationBarColor(Color.TRANSPARENT);
        mContext = this;
        // cardContainer has to be looked up before initView, which adds the card into it.
        cardContainer = findViewById(R.id.card_container);
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, not only after creation, so returning from the background checks
        // again.
        mUpdateAppClient.checkUpdate(this);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The guard stops a second call from building and adding a duplicate card.
        if (loginCard == null) {
            loginCard = new com.cydetec.decoration.workflow.login.LoginView(mContext, cardContainer);
            // The view goes through detachFromParent before addView, because Android rejects
            // adding a view that still has a parent.
            cardContainer.addView(ResourceUtils.detachFromParent(loginCard.getView()));
        }
    }

    private void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These flags let content lay out behind the status and navigation bars with stable
        // insets. They work together with the transparent navigation bar set in onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public LoginPresenter setPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8546, new Class[0], LoginPresenter.class);
        if (result.isSupported) {
            return (LoginPresenter) result.result;
        }
        // Created lazily, so repeated calls return the same presenter instance.
        if (mPresenter == null) {
            mPresenter = new LoginPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8547, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The check covers the case where initView never built the card.
        if (loginCard != null) {
            loginCard.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 8548, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. For example, request 22100 with result 22102 opens the main
        // activity and closes login. Request 22100 with RESULT_OK matches neither branch, so
        // nothing happens.
        if (resultCode == RESULT_LOGIN && requestCode == REQUEST_LOGIN) {
            Router.create("beikejinggong://decorate/url_main_activity")
                    .navigate(mContext);
            finish();
        } else if (requestCode == RoleSelectActivity.REQUEST_ROLE_SELECT && resultCode == RESULT_OK) {
            finish();
        }
    }

}
