/*
 * Turns the check-in screen's values into one request map and runs it asynchronously through the
 * API service. The outcome goes back to the attached CheckInView. submitCheckIn keeps the call it
 * creates so getHttpCalls can report it, but it enqueues a clone of that call. The callback reads
 * the view afresh and drops the result when no view is attached.
 */
package com.cydetec.decorationworkflow.location;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Sends a check-in (photo URL, shown location, task point and whether the device was within range
 * of it) through DecorationApiService.checkInAgenda; code 2000 tells the view onCheckInSuccess,
 * anything else hides the loading dialog and shows the server's message.
 */
public class CheckInPresenter extends BasePresenter<CheckInView> {

    /**
     * Service created once per presenter, when the presenter is built.
     */
    private final DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    /**
     * Latest call from submitCheckIn; it stays null until the first submit, and each submit
     * replaces it.
     */
    private HttpCall<BaseResultDataInfo<NullBodyBean>> checkInCall;

    @Override
    public List<HttpCall> getHttpCalls() {
        // A new list on each call, empty before any submit, so callers can iterate without a null
        // check.
        List<HttpCall> calls = new ArrayList<>();
        if (checkInCall != null) {
            calls.add(checkInCall);
        }
        return calls;
    }

    public void submitCheckIn(String agendaId, String photoUrl, String location, int clockInType, String address,
                              String lng, String lat, int sourceType, double range, int locationState) {
        // Every String goes through nonNull, so all ten keys are always present; a null lng, for
        // example, is sent as an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("agendaId", nonNull(agendaId));
        params.put("photoUrl", nonNull(photoUrl));
        params.put("location", nonNull(location));
        params.put("clockInType", clockInType);
        params.put("address", nonNull(address));
        params.put("lng", nonNull(lng));
        params.put("lat", nonNull(lat));
        params.put("sourceType", sourceType);
        params.put("range", range);
        params.put("locationState", locationState);
        checkInCall = apiService.checkInAgenda(params);
        // The clone is what runs, so checkInCall itself is never executed and stays unspent.
        checkInCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<NullBodyBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<NullBodyBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                CheckInView view = getView();
                if (view == null) {
                    return;
                }
                // A null result or any code other than 2000 counts as failure; the success path
                // does not hide the loading dialog here.
                if (result != null && result.getCode() == 2000) {
                    view.onCheckInSuccess();
                    return;
                }
                view.hideLoadingDlg();
                // Falls back to the fixed text when the result is missing or its message is empty.
                ToastUtils.toast(result != null && !TextUtils.isEmpty(result.getMessage())
                        ? result.getMessage() : "签到失败，请重试");
            }
        });
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
