/*
 * Loads the user list, the base profile and the wallet data through DecorationApiService and hands
 * each result to the attached UserInfoView. Each load method stores a new HttpCall in its own
 * field and enqueues the clone of it. The callback goes through a typed handler that first runs
 * the adapter's own onResponse, then shows the data when the code is 2000 and shows a toast
 * otherwise. getHttpCalls reports whichever stored calls exist. The wallet load refills the
 * inherited extras map before each request.
 */
package com.cydetec.decoration.workflow.mine;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.userinfo.UserInfoView;
import com.cydetec.decorationworkflow.commons.bean.UserBaseInfoBean;
import com.cydetec.decorationworkflow.commons.bean.UserInfoVo;
import com.cydetec.decorationworkflow.commons.bean.WalletBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /**
     * Created once per presenter and shared by all three loads.
     */
    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);

    private HttpCall userInfoCall;
    private HttpCall userBaseInfoCall;
    private HttpCall walletCall;

    @Override
    public List<HttpCall> getHttpCalls() {
        // Adds each stored call that is not null, in a fixed order: user info, base info, wallet.
        // The list is empty before any load and holds at most three entries.
        List<HttpCall> calls = new ArrayList<>();
        if (userInfoCall != null) {
            calls.add(userInfoCall);
        }
        if (userBaseInfoCall != null) {
            calls.add(userBaseInfoCall);
        }
        if (walletCall != null) {
            calls.add(walletCall);
        }
        return calls;
    }

    public void loadUserInfo() {
        if (userInfoCall != null) {
            userInfoCall = null;
        }
        // The field keeps this call for getHttpCalls, while the clone is what gets enqueued. A
        // repeat load replaces the field, so only the latest call of each kind is listed.
        userInfoCall = apiService.getUserInfo();
        userInfoCall.clone().enqueue(new LinkCallbackAdapter() {
            // Passes the raw result on to the typed handler.
            @Override
            public void onResponse(BaseResultInfo info, Response response, Throwable throwable) {
                // The cast is unchecked, so the handler's declared data type is assumed rather
                // than verified.
                handleUserInfo((BaseResultDataInfo) info, response, throwable);
            }

            public void handleUserInfo(
                    BaseResultDataInfo<List<UserInfoVo>> userInfoVoList, Response<?> response, Throwable throwable) {
                // The adapter's own handling runs before the view is touched.
                super.onResponse(userInfoVoList, response, throwable);

                // getView may return null by the time the response arrives, so every view call is
                // guarded.
                if (getView() != null) {
                    getView().hideLoadingDlg();
                }
                if (userInfoVoList != null) {
                    // A code of 2000 counts as success. Any other code toasts the server's
                    // message, and a null result toasts error code -11111.
                    if (userInfoVoList.getCode() == 2000) {
                        if (getView() != null) {
                            getView().showUserList(userInfoVoList.getData());
                        }
                    } else {
                        ToastUtils.toast(userInfoVoList.getMessage());
                    }
                } else {
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });
    }

    public void loadUserBaseInfo() {
        if (userBaseInfoCall != null) {
            userBaseInfoCall = null;
        }
        userBaseInfoCall = apiService.getUserBaseInfo();
        userBaseInfoCall.clone().enqueue(new LinkCallbackAdapter() {
            // Passes the raw result on to the typed handler.
            @Override
            public void onResponse(BaseResultInfo info, Response response, Throwable throwable) {
                handleUserBaseInfo((BaseResultDataInfo) info, response, throwable);
            }

            public void handleUserBaseInfo(
                    BaseResultDataInfo<UserBaseInfoBean> userBaseInfoBean, Response<?> response, Throwable throwable) {
                super.onResponse(userBaseInfoBean, response, throwable);

                // This path does not call hideLoadingDlg; only the result handling below runs.
                if (userBaseInfoBean != null) {
                    if (userBaseInfoBean.getCode() == 2000) {
                        if (getView() != null) {
                            getView().showUserBaseInfo(userBaseInfoBean.getData());
                        }
                    } else {
                        ToastUtils.toast(userBaseInfoBean.getMessage());
                    }
                } else {
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });

    }

    public void loadWalletInfo() {
        if (walletCall != null) {
            walletCall = null;
        }
        // Clearing first stops keys from an earlier request from staying in the shared map that is
        // passed to getWalletInfo.
        clearExtras();
        extras.put("appVersion", "1.4.7");
        extras.put("clientType", "BWJGAPP");
        extras.put("currentURI", "exampleapp://myprofile/reward");
        extras.put("renderType", "WALLETMAIN");
        // The client ucid is converted with String.valueOf, like the other string entries.
        extras.put("ucId", String.valueOf(UserPrefs.getInstance().getClientUcid()));

        // The extras must be filled before this call, because the map is handed over here.
        walletCall = apiService.getWalletInfo(extras);
        walletCall.clone().enqueue(new LinkCallbackAdapter() {
            // Passes the raw result on to the typed handler.
            @Override
            public void onResponse(BaseResultInfo info, Response response, Throwable e) {
                handleWalletInfo((BaseResultDataInfo) info, response, e);
            }

            public void handleWalletInfo(
                    BaseResultDataInfo<WalletBean> walletBeanBaseResultDataInfo, Response<?> response, Throwable e) {
                super.onResponse(walletBeanBaseResultDataInfo, response, e);

                if (getView() != null) {
                    getView().hideLoadingDlg();
                }
                if (walletBeanBaseResultDataInfo != null) {
                    // Same rule as the other loads: 2000 shows the wallet, other codes toast the
                    // message, and null toasts -11111.
                    if (walletBeanBaseResultDataInfo.getCode() == 2000) {
                        if (getView() != null) {
                            getView().showWallet(walletBeanBaseResultDataInfo.getData());
                        }
                    } else {
                        ToastUtils.toast(walletBeanBaseResultDataInfo.getMessage());
                    }
                } else {
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });
    }
}
