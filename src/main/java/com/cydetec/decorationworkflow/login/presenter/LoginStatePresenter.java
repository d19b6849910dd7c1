/*
 * Handles the system-account login flow for a LoginStateView. requestSystemSmsCode sends a code to
 * a phone number, login submits phone, password and code, and loadMenus fetches menu data. Each
 * request resets the shared extras, stores the newly built call in its field and enqueues a clone,
 * and getHttpCalls lists the non-null stored calls. Unlike LoginResultPresenter, its handlers
 * never call the adapter's own onResponse, and the menu handler toasts the server message on a
 * non-2000 code. A login whose data asks for user-info authorization only hides the loading
 * indicators and reports no success.
 */
package com.cydetec.decorationworkflow.login.presenter;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.login.view.LoginStateView;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LoginStatePresenter extends BasePresenter<LoginStateView> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One service instance per presenter, used by all three requests.
     */
    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    private HttpCall loginCall;
    private HttpCall menusCall;
    /**
     * Null until requestSystemSmsCode first runs; each later call replaces the reference.
     */
    private HttpCall systemSmsCodeCall;

    @Override
    public List<HttpCall> getHttpCalls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8641, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Order is system SMS code, login, menus; null fields are skipped.
        List<HttpCall> httpCalls = new ArrayList<>();
        if (systemSmsCodeCall != null) {
            httpCalls.add(systemSmsCodeCall);
        }
        if (loginCall != null) {
            httpCalls.add(loginCall);
        }
        if (menusCall != null) {
            httpCalls.add(menusCall);
        }
        return httpCalls;
    }

    public void requestSystemSmsCode(String phoneNum) {
        if (PatchProxy.proxy(new Object[]{phoneNum}, this, changeQuickRedirect, false, 8642, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // extras is shared across this presenter's requests, so leftovers from login or an earlier
        // code request are removed first.
        clearExtras();
        extras.put("phoneNum", phoneNum);
        if (systemSmsCodeCall != null) {
            systemSmsCodeCall = null;
        }
        // The parameter key here is phoneNum, while LoginResultPresenter sends account.
        systemSmsCodeCall = apiService.getSystemSmsCode(extras);
        systemSmsCodeCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResultInfo, Response response, Throwable th) {
                handleResponse((BaseResultDataInfo<NullBodyBean>) baseResultInfo, response, th);
            }

            public void handleResponse(BaseResultDataInfo<NullBodyBean> baseResultInfo, Response<?> response, Throwable th) {
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8645, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter's own onResponse is not invoked here, only this presenter's
                // handling.
                if (LoginStatePresenter.this.getView() != null) {
                    LoginStatePresenter.this.getView().hideLoadingDlg();
                }
                if (baseResultInfo != null) {
                    // A non-2000 code shows the server message through showToast3 when a view is
                    // attached.
                    if (baseResultInfo.getCode() != 2000) {
                        if (LoginStatePresenter.this.getView() != null) {
                            LoginStatePresenter.this.getView().showToast3(baseResultInfo.getMessage());
                            return;
                        }
                        return;
                    } else if (baseResultInfo.getCode() == 2000 && LoginStatePresenter.this.getContext() != null) {
                        // The server message is toasted only when URL.isStartWithHttps() is false;
                        // showLoading is called on the view either way.
                        if (!URL.isStartWithHttps()) {
                            ToastUtils.toast(baseResultInfo.getMessage());
                        }
                        if (LoginStatePresenter.this.getView() != null) {
                            LoginStatePresenter.this.getView().showLoading();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                // Reached only when baseResultInfo is null.
                ToastUtils.toastErrorCode(-11111);
            }
        });
    }

    public void login(String phoneNum, String password, String phoneCode) {
        if (PatchProxy.proxy(new Object[]{phoneNum, password, phoneCode}, this, changeQuickRedirect, false, 8643, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        clearExtras();
        extras.put("phoneNum", phoneNum);
        extras.put("password", password);
        extras.put("phoneCode", phoneCode);
        // Uses the system login sign, a separate stored value from the one LoginResultPresenter
        // sends, and adds it only when it is non-empty.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getSystemLoginSign())) {
            extras.put("loginSign", UserPrefs.getInstance().getSystemLoginSign());
        }
        if (loginCall != null) {
            loginCall = null;
        }
        loginCall = apiService.systemLoginWithSmsCode(extras);
        loginCall.clone().enqueue(new LinkCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultInfo baseResultInfo, Response response, Throwable th) {
                handleResponse((BaseResultDataInfo<LoginBean>) baseResultInfo, response, th);
            }

            public void handleResponse(BaseResultDataInfo<LoginBean> baseResultInfo, Response<?> response, Throwable th) {
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8646, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Four outcomes: code 2000 with data, code 2000 with null data, another code, or
                // no result at all.
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 2000) {
                        if (baseResultInfo.getData() != null) {
                            // When the data asks for user-info authorization, both loading views
                            // are hidden and onLoginSuccess is not called.
                            if (baseResultInfo.getData().isNeedUserInfoAuthorization()) {
                                if (LoginStatePresenter.this.getView() != null) {
                                    LoginStatePresenter.this.getView().hideLoadingDlg();
                                    LoginStatePresenter.this.getView().hideLoading();
                                }
                            } else if (LoginStatePresenter.this.getView() != null) {
                                // The loading dialog stays up on this path.
                                LoginStatePresenter.this.getView().onLoginSuccess(baseResultInfo.getData());
                            }
                        } else if (LoginStatePresenter.this.getView() != null) {
                            LoginStatePresenter.this.getView().hideLoadingDlg();
                            LoginStatePresenter.this.getView().showError(baseResultInfo.getMessage());
                        }
                    } else if (LoginStatePresenter.this.getView() != null) {
                        // Any non-2000 code hides the dialog and passes the server message to
                        // showError.
                        LoginStatePresenter.this.getView().hideLoadingDlg();
                        LoginStatePresenter.this.getView().showError(baseResultInfo.getMessage());
                    }
                } else {
                    if (LoginStatePresenter.this.getView() != null) {
                        LoginStatePresenter.this.getView().hideLoadingDlg();
                    }
                    // A null result hides the dialog and shows the fixed error code -11111.
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });
    }

    public void loadMenus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No parameters are sent, but extras is still reset.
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
                if (PatchProxy.proxy(new Object[]{baseResultInfo, response, th}, this, changeQuickRedirect, false, 8647, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (LoginStatePresenter.this.getView() != null) {
                    LoginStatePresenter.this.getView().hideLoadingDlg();
                }
                // A null result or null data gives the fixed error toast; code 2000 with data goes
                // to onMenuLoaded; any other code toasts the server message.
                if (baseResultInfo == null || baseResultInfo.getData() == null) {
                    ToastUtils.toastErrorCode(-11111);
                } else if (baseResultInfo.getCode() == 2000) {
                    if (LoginStatePresenter.this.getView() != null) {
                        LoginStatePresenter.this.getView().onMenuLoaded(baseResultInfo.getData());
                    }
                } else {
                    // Shown with ToastUtils directly, so it appears even when no view is attached.
                    ToastUtils.toast(baseResultInfo.getMessage());
                }
            }
        });
    }
}
