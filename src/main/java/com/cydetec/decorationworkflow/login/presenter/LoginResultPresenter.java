/*
 * Drives SMS-code login for a LoginResultView. requestSmsCode asks the server to send a code,
 * loginWithSmsCode submits account, password and code, and loadMenus fetches menu data. Each
 * request clears the shared extras map, fills it, builds a call from DecorationApiService, stores
 * it in its field and enqueues a clone; getHttpCalls lists the stored calls. Responses come back
 * through LinkCallbackAdapter, where a result code of 2000 selects the success branch and a null
 * result shows the fixed error code -11111. Every view access is guarded against a null view.
 */
package com.cydetec.decorationworkflow.login.presenter;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.login.view.LoginResultView;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LoginResultPresenter extends BasePresenter<LoginResultView> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per presenter and shared by all three requests.
     */
    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    /**
     * Each call field holds the latest call built for its request, or null until that request is
     * first made; a new request replaces the previous reference.
     */
    private HttpCall loginCall;
    private HttpCall menusCall;
    private HttpCall smsCodeCall;

    @Override
    public List<HttpCall> getHttpCalls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Order is SMS code, login, menus; null fields are skipped, so the list holds zero to
        // three calls.
        List<HttpCall> httpCalls = new ArrayList<>();
        if (smsCodeCall != null) {
            httpCalls.add(smsCodeCall);
        }
        if (loginCall != null) {
            httpCalls.add(loginCall);
        }
        if (menusCall != null) {
            httpCalls.add(menusCall);
        }
        return httpCalls;
    }

    public void requestSmsCode(String account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 8635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // extras is shared by every request method here, so parameters from an earlier request are
        // cleared before this one is filled.
        clearExtras();
        extras.put("account", account);
        if (smsCodeCall != null) {
            smsCodeCall = null;
        }
        // The extras map is passed as the request parameters, with account as its only key.
        smsCodeCall = apiService.getSmsCode(extras);
        // The clone, not the stored call, is what gets enqueued; the stored reference is what
        // getHttpCalls reports.
        smsCodeCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResultInfo, Response response, Throwable th) {
                // The adapter delivers the base type; this cast to BaseResultDataInfo would throw
                // if a different subtype arrived.
                handleResponse((BaseResultDataInfo<NullBodyBean>) baseResultInfo, response, th);
            }

            public void handleResponse(BaseResultDataInfo<NullBodyBean> baseResultInfo, Response<?> response, Throwable th) {
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8638, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter's default handling runs first, and the loading dialog is then hidden
                // whatever the outcome.
                super.onResponse(baseResultInfo, response, th);
                if (LoginResultPresenter.this.getView() != null) {
                    LoginResultPresenter.this.getView().hideLoadingDlg();
                }
                if (baseResultInfo != null) {
                    // Any code other than 2000 shows the server message through showToast2; code
                    // 2000 passes the message to showError instead.
                    if (baseResultInfo.getCode() != 2000) {
                        if (LoginResultPresenter.this.getView() != null) {
                            LoginResultPresenter.this.getView().showToast2(baseResultInfo.getMessage());
                            return;
                        }
                        return;
                    } else if (baseResultInfo.getCode() == 2000 && LoginResultPresenter.this.getView() != null) {
                        LoginResultPresenter.this.getView().showError(baseResultInfo.getMessage());
                        return;
                    } else {
                        return;
                    }
                }
                // Reached only when baseResultInfo is null, and shows the fixed error code -11111.
                ToastUtils.toastErrorCode(-11111);
            }
        });
    }

    /**
     * Submits the SMS-code login; on success the LoginBean is handed to the view's onLoginSuccess.
     */
    public void loginWithSmsCode(String account, String password, String securityCode) {
        if (PatchProxy.proxy(new Object[]{account, password, securityCode}, this, changeQuickRedirect, false, 8636, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        clearExtras();
        extras.put("account", account);
        extras.put("password", password);
        extras.put("securityCode", securityCode);
        // loginSign is sent only when UserPrefs holds a non-empty value; otherwise the request
        // carries just account, password and securityCode.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getLoginSign())) {
            extras.put("loginSign", UserPrefs.getInstance().getLoginSign());
        }
        if (loginCall != null) {
            loginCall = null;
        }
        loginCall = apiService.loginWithSmsCode(extras);
        loginCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResultInfo, Response response, Throwable th) {
                handleResponse((BaseResultDataInfo<LoginBean>) baseResultInfo, response, th);
            }

            public void handleResponse(BaseResultDataInfo<LoginBean> baseResultInfo, Response<?> response, Throwable th) {
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8639, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading dialog is not hidden on the success path; it is hidden only on the
                // warning and null-result paths below.
                super.onResponse(baseResultInfo, response, th);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 2000) {
                        // Success needs code 2000 and non-null data; code 2000 with null data gets
                        // the same warning as a failed code.
                        if (LoginResultPresenter.this.getView() != null && baseResultInfo.getData() != null) {
                            LoginResultPresenter.this.getView().onLoginSuccess(baseResultInfo.getData());
                            return;
                        }
                        if (LoginResultPresenter.this.getView() != null) {
                            LoginResultPresenter.this.getView().hideLoadingDlg();
                            LoginResultPresenter.this.getView().showWarning(baseResultInfo.getMessage());
                        }
                        return;
                    }
                    if (LoginResultPresenter.this.getView() != null) {
                        LoginResultPresenter.this.getView().hideLoadingDlg();
                        LoginResultPresenter.this.getView().showWarning(baseResultInfo.getMessage());
                    }
                    return;
                }
                if (LoginResultPresenter.this.getView() != null) {
                    LoginResultPresenter.this.getView().hideLoadingDlg();
                }
                // A null result hides the dialog and then shows the fixed error code -11111.
                ToastUtils.toastErrorCode(-11111);
            }
        });
    }

    /**
     * Takes no parameters, yet still clears extras so later requests start from an empty map.
     */
    public void loadMenus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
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
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8640, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(baseResultInfo, response, th);
                if (LoginResultPresenter.this.getView() != null) {
                    LoginResultPresenter.this.getView().hideLoadingDlg();
                }
                // Null data is treated like a missing result even with code 2000; a non-2000 code
                // that carries data gives no feedback beyond hiding the dialog.
                if (baseResultInfo == null || baseResultInfo.getData() == null) {
                    ToastUtils.toastErrorCode(-11111);
                } else if (baseResultInfo.getCode() == 2000 && LoginResultPresenter.this.getView() != null) {
                    LoginResultPresenter.this.getView().onMenuSelected(baseResultInfo.getData());
                }
            }
        });
    }
}
