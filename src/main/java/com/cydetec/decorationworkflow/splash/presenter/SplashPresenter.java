/*
 * Presenter behind the splash screen that runs two requests, splash info and menus, and turns each
 * server result into one SplashView callback. Each request keeps its call in a field and enqueues
 * a clone, and getHttpCalls reports whichever fields are set. Result code 2000 is the success
 * case. Every other outcome maps to a fallback callback that still moves the splash flow forward.
 */
package com.cydetec.decorationworkflow.splash.presenter;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.splash.view.SplashView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SplashPresenter extends BasePresenter<SplashView> {
    DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    private HttpCall menuCall;
    private HttpCall splashCall;

    /**
     * The list holds 0 to 2 entries, depending on which loads have been started.
     */
    @Override
    public List<HttpCall> getHttpCalls() {
        List<HttpCall> list = new ArrayList<>();
        if (menuCall != null) {
            list.add(menuCall);
        }
        if (splashCall != null) {
            list.add(splashCall);
        }
        return list;
    }

    public void loadMenus() {
        clearExtras();
        if (null != this.menuCall) {
            menuCall = null;
        }
        // The stored call is kept as a template and a clone is enqueued, so the field always
        // refers to a call that has not been run.
        menuCall = apiService.getMenus();
        HttpCall<BaseResultDataInfo<MenuBean>> call = menuCall.clone();
        call.enqueue(new LinkCallbackAdapter() {
            @Override
            public void onResponse(BaseResultInfo result, Response response, Throwable throwable) {
                handleMenuResponse((BaseResultDataInfo) result, response, throwable);
            }

            public void handleMenuResponse(BaseResultDataInfo<MenuBean> result, Response<?> response, Throwable throwable) {
                // The base adapter handling runs before the loading dialog is hidden. The view is
                // checked for null at each use, since it may be gone when the response arrives.
                super.onResponse(result, response, throwable);
                if (getView() != null) {
                    getView().hideLoadingDlg();
                }
                if (result != null) {
                    // Code 2000 passes the menu to the view, 4001 closes the splash, and any other
                    // code or a null result goes to showAuthorizeDialog, which opens the main
                    // page.
                    if (result.getCode() == 2000) {
                        if (getView() != null) {
                            getView().showMenu(result.getData());
                        }
                    } else if (result.getCode() == 4001) {
                        if (getView() != null) {
                            getView().close();
                        }
                    } else {
                        if (getView() != null) {
                            getView().showAuthorizeDialog();
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().showAuthorizeDialog();
                    }
                }
            }
        });
    }

    public void loadSplashInfo() {
        clearExtras();
        if (null != splashCall) {
            splashCall = null;
        }
        // Same clone-and-enqueue pattern as loadMenus; this callback does not call
        // super.onResponse.
        splashCall = apiService.getSplashInfo();
        HttpCall<BaseResultDataInfo<SplashBean>> call = splashCall.clone();
        call.enqueue(new LinkCallbackAdapter() {
            @Override
            public void onResponse(BaseResultInfo result, Response response, Throwable throwable) {
                handleSplashResponse((BaseResultDataInfo) result, response, throwable);
            }

            public void handleSplashResponse(BaseResultDataInfo<SplashBean> result, Response<?> response, Throwable throwable) {
                if (result != null) {
                    // Success needs both code 2000 and non-null data; anything else, including a
                    // null result, goes to showUpdateDialog, which continues to the login check so
                    // a failed splash load does not block startup.
                    if (result.getCode() == 2000 && result.getData() != null) {
                        if (getView() != null) {
                            getView().showSplash(result.getData());
                        }

                    } else {
                        if (getView() != null) {
                            getView().showUpdateDialog();
                        }

                    }
                } else {
                    if (getView() != null) {
                        getView().showUpdateDialog();
                    }

                }
            }
        });


    }


}
