/*
 * Presenter for the login screen that issues no network requests of its own: getHttpCalls returns
 * an empty list unless a Robust patch supplies a result.
 */
package com.cydetec.decorationworkflow.login.presenter;

import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decorationworkflow.login.view.LoginView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter<LoginView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<HttpCall> getHttpCalls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A new list is built on each call, so changes a caller makes to one result do not reach
        // later calls.
        return new ArrayList();
    }
}
