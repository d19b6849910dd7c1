/*
 * Fetches newcomer-guide entries from the backend and hands a non-empty list to the attached
 * MainView. requestNewGuide builds a fresh call each time, stores it in guideCall and enqueues a
 * clone; getHttpCalls reports the stored call to BasePresenter. The view is checked for null in
 * the callback because the response can arrive after the view has detached.
 */
package com.cydetec.decorationworkflow.main.presenter;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.commons.bean.NewerGuideBean;
import com.cydetec.decorationworkflow.main.guide.MainView;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 新手引导
 */
public class NewerGuidePresenter extends BasePresenter<MainView> {
    private DecorationApiService apiService = null;
    private HttpCall guideCall;

    public NewerGuidePresenter() {
        // The service proxy is created once per presenter and reused for every request.
        apiService = APIService.createService(DecorationApiService.class);
    }

    @Override
    public List<HttpCall> getHttpCalls() {
        // The list is empty until requestNewGuide has run at least once.
        List<HttpCall> httpCalls = new ArrayList<>();
        if (guideCall != null) httpCalls.add(guideCall);
        return httpCalls;
    }

    public void requestNewGuide() {
        if (null != guideCall) {
            guideCall = null;
        }
        guideCall = apiService.getNewGuide();
        guideCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<List<NewerGuideBean>>>() {
            @Override
            public void onResponse(BaseResultDataInfo<List<NewerGuideBean>> baseResultDataInfo, Response<?> response, Throwable throwable) {
                super.onResponse(baseResultDataInfo, response, throwable);
                // A null body produces a generic error toast. A non-null body whose code is not
                // 2000, or whose data list is null or empty, is dropped without notifying the
                // view.
                if (null != baseResultDataInfo) {

                    if (baseResultDataInfo.getCode() == 2000) {
                        if (baseResultDataInfo.getData() != null && baseResultDataInfo.getData().size() > 0) {
                            if (getView() != null) {
                                getView().getNewGuideSuc(baseResultDataInfo.getData());
                            }
                        }
                    }
                } else {
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });
    }

}
