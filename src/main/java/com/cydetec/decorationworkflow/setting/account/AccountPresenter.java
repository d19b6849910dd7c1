/*
 * Sends the logout request for the signed-in user. On a reply with code 2000, it wipes stored
 * credentials, shuts down push and IM, and notifies the LogoutView. logout builds the request from
 * the stored tgt, keeps it in pendingCall (which getHttpCalls exposes) and enqueues a clone. The
 * callback hides the view's loading dialog on every reply before deciding anything else.
 */
package com.cydetec.decorationworkflow.setting.account;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.setting.logout.LogoutView;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 设置页面：退出登录
 */
public class AccountPresenter extends BasePresenter<LogoutView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DecorationApiService apiService;
    /**
     * The latest logout call built by logout; null until the first logout.
     */
    private HttpCall pendingCall;

    public AccountPresenter() {
        apiService = APIService.createService(DecorationApiService.class);
    }

    @Override
    public List<HttpCall> getHttpCalls() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8714, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Empty before any logout; afterwards it holds one element, the latest logout call.
        List<HttpCall> httpCalls = new ArrayList();
        if (this.pendingCall != null) {
            httpCalls.add(this.pendingCall);
        }
        return httpCalls;
    }

    /**
     * 退出登录
     */
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // extras belongs to the base presenter, so it is cleared first to keep keys from an
        // earlier request out of this one, which then carries only tgt.
        clearExtras();
        String tgt = UserPrefs.getInstance().getTgt();
        extras.put("tgt", tgt);

        if (pendingCall != null) {
            pendingCall = null;
        }
        pendingCall = apiService.logout(extras);
        // The clone is enqueued, not pendingCall itself.
        pendingCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResult,  Response response,  Throwable throwable) {
                // Casts the generic result to the logout's typed result and sends all the work
                // through handleLogoutResult.
                handleLogoutResult((BaseResultDataInfo<NullBodyBean>) baseResult, response, throwable);
            }

            public void handleLogoutResult(BaseResultDataInfo<NullBodyBean> result, Response<?> response, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{result, response, throwable}, this, changeQuickRedirect, false, 8716, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base adapter's onResponse runs first. Then the loading dialog opened by the
                // view is hidden for every outcome, including null and error replies.
                super.onResponse(result, response, throwable);
                if(getView() != null) {
                    getView().hideLoadingDlg();
                }

                // A null result shows the fixed error-code toast and leaves stored credentials
                // untouched.
                if (result == null) {
                    ToastUtils.toastErrorCode(-11111);
                    return;
                }

                // Any code other than 2000 ends here silently: the user stays signed in and
                // logoutSuc is not called.
                if (result.getCode() != 2000) {
                    return;
                }

                //清除用户信息
                UserPrefs.getInstance().setAccessToken("");
                // The token, tgt and user info are reset to empty strings and the client id to 0
                // before push and IM close, so anything reading UserPrefs afterwards sees a
                // signed-out user.
                UserPrefs.getInstance().setClientUcid(0);
                UserPrefs.getInstance().setTgt("");
                UserPrefs.getInstance().setUserInfo("");
                //推送注销
                PushHelper.close();
                //IM注销
                ChatSdkHelper.closeIM();

                // The view may have detached while the request ran, hence the null check before
                // logoutSuc.
                if (getView() != null) {
                    getView().logoutSuc();
                }
            }
        });
    }
}
