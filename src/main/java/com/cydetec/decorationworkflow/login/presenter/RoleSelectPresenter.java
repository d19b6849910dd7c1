/*
 * Loads the menu data for the role-selection step and treats any failure as a failed login.
 * loadMenus builds and stores a getMenus call, enqueues a clone, and on code 2000 with data hands
 * the MenuBean to the view's onMenuSelected. On a null result, null data or another code it clears
 * the stored access token, current role and tgt. It then reports the error code and message
 * through StatisticsHelper.
 */
package com.cydetec.decorationworkflow.login.presenter;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.login.view.MenuSelectListener;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RoleSelectPresenter extends BasePresenter<MenuSelectListener> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    /**
     * Null until loadMenus first runs; each call replaces it with a newly built call.
     */
    private HttpCall menusCall;

    @Override
    public List<HttpCall> getHttpCalls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Holds at most the one menus call.
        List<HttpCall> httpCalls = new ArrayList<>();
        if (menusCall != null) {
            httpCalls.add(menusCall);
        }
        return httpCalls;
    }

    public void loadMenus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getMenus takes no parameters, but extras is cleared all the same.
        clearExtras();
        if (menusCall != null) {
            menusCall = null;
        }
        menusCall = apiService.getMenus();
        menusCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResultInfo, Response response, Throwable th) {
                handleResponse((BaseResultDataInfo<MenuBean>) baseResultInfo, response, th);
            }

            public void handleResponse(BaseResultDataInfo<MenuBean> baseResultInfo, Response<?> response, Throwable th) {
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8633, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This handler runs the adapter's own onResponse before its own checks.
                super.onResponse(baseResultInfo, response, th);
                if (RoleSelectPresenter.this.getView() != null) {
                    RoleSelectPresenter.this.getView().hideLoadingDlg();
                }
                // A null result and null data share this path, which clears the session values and
                // shows the fixed error code -11111.
                if (baseResultInfo == null || baseResultInfo.getData() == null) {
                    UserPrefs.getInstance().setAccessToken("");
                    UserPrefs.getInstance().setCurrentUserRole("");
                    UserPrefs.getInstance().setAccessToken("");
                    UserPrefs.getInstance().setTgt("");
                    ToastUtils.toastErrorCode(-11111);
                    // Statistics use the server code and message when a result exists, otherwise
                    // the HTTP status and message from response; with neither, nothing is
                    // reported.
                    if (baseResultInfo != null) {
                        LogUtils.error("RolePresenter", "角色选择页登录失败埋点...");
                        StatisticsHelper.reportError(baseResultInfo.getCode() + "", baseResultInfo.getMessage());
                    } else if (response != null) {
                        LogUtils.error("RolePresenter", "角色选择页登录失败埋点...");
                        // The HTTP status is turned into a string by appending "", so status 500
                        // is reported as "500".
                        StatisticsHelper.reportError(response.code() + "", response.message());
                    }
                } else if (baseResultInfo.getCode() == 2000) {
                    if (RoleSelectPresenter.this.getView() != null) {
                        RoleSelectPresenter.this.getView().onMenuSelected(baseResultInfo.getData());
                    }
                } else {
                    // A non-2000 code with data: the server message is toasted, the same session
                    // values are cleared, and the code and message are reported.
                    ToastUtils.toast(baseResultInfo.getMessage());
                    UserPrefs.getInstance().setAccessToken("");
                    UserPrefs.getInstance().setCurrentUserRole("");
                    UserPrefs.getInstance().setAccessToken("");
                    UserPrefs.getInstance().setTgt("");
                    LogUtils.error("RolePresenter", "角色选择页登录失败埋点...");
                    StatisticsHelper.reportError(baseResultInfo.getCode() + "", baseResultInfo.getMessage());
                }
            }
        });
    }
}
