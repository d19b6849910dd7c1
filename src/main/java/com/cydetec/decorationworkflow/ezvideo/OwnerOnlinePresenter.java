/*
 * Asks the server whether a project order's owner is online and passes the answer to an attached
 * OwnerOnlineView. fetchOwnerStatus builds the request from the presenter's shared extras, stores
 * the built call in a field that getHttpCalls exposes, and sends a clone of it.
 */
package com.cydetec.decorationworkflow.ezvideo;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decorationworkflow.commons.bean.OwnerOnlineBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OwnerOnlinePresenter extends BasePresenter<OwnerOnlineView> {
    private HttpCall ownerStatusCall;
    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);

    /**
     * Returns an empty list until fetchOwnerStatus has built a call, then a list holding only the
     * latest one.
     */
    @Override
    public List<HttpCall> getHttpCalls() {
        List<HttpCall> calls = new ArrayList<>();
        if (ownerStatusCall != null) calls.add(ownerStatusCall);
        return calls;
    }

    public void fetchOwnerStatus(String projectOrderId) {
        // Extras are cleared first so keys from an earlier request are not sent with this one.
        clearExtras();
        extras.put("projectOrderId", projectOrderId);

        if (ownerStatusCall != null) {
            ownerStatusCall = null;
        }
        ownerStatusCall = apiService.getOwnerOnlineStatus(extras);

        ownerStatusCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<OwnerOnlineBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<OwnerOnlineBean> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The view is told nothing unless the result exists, its code is 2000, a view is
                // still attached and data is present.
                if (result != null && result.getCode() == 2000 && getView() != null && result.data != null) {
                    getView().getOwnerStatusSuc(result.data.getOnline());
                }
            }
        });
    }
}
