/*
 * Two network helpers: loadSeeBackInfo fetches EzSeeBackInfoBean data for a project order through
 * DecorationApiService and hands it to a SeeBackCallback, and mirrorPtz posts a mirror command for
 * a device channel through a Retrofit client built per call, reporting the outcome with toasts.
 * The manager is one lazily created instance and keeps no request state.
 */
package com.cydetec.decorationworkflow.ezvideo.player;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.ezvideo.bean.EzSeeBackInfoBean;
import com.cydetec.decorationworkflow.network.DecorationApiService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SeeBackManager {

    public static SeeBackManager instance;

    private SeeBackManager() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static SeeBackManager getInstance() {
        if (instance == null)
            instance = new SeeBackManager();
        return instance;
    }

    public void loadSeeBackInfo(String projectOrderId, final SeeBackCallback callback) {
        APIService.createService(DecorationApiService.class).getEzSeeBackInfo(projectOrderId).clone()
                .enqueue(new LinkCallbackAdapter<BaseResultDataInfo<EzSeeBackInfoBean>>() {

                    @Override
                    public void onResponse(BaseResultDataInfo<EzSeeBackInfoBean> result, Response<?> response, Throwable error) {

                        // The result goes on as delivered, with no check of its code or nullness,
                        // so the callback must handle failures itself.
                        if (callback != null) {
                            callback.getSeeBackSuc(result);
                        }
                    }
                });
    }

    /**
     * Retrofit sends all four values as query parameters of a POST.
     */
    interface PtzApi {
        @POST("api/lapp/device/ptz/mirror")
        Call<MirrorResponse> mirror(@Query("accessToken") String accessToken, @Query("deviceSerial") String deviceSerial,
                                    @Query("channelNo") int channelNo, @Query("command") int command);
    }

    /**
     * Gson fills these fields by name from the response body.
     */
    class MirrorResponse {
        String code;
        String msg;
    }

    public void mirrorPtz(String accessToken, String deviceSerial, int channelNo) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://open.ys7.com/")
                .build();
        PtzApi ptzApi = retrofit.create(PtzApi.class);

        // The command value 2 is sent as given; a clone of the call is enqueued.
        ptzApi.mirror(accessToken, deviceSerial, channelNo, 2).clone().enqueue(new Callback<MirrorResponse>() {
            @Override
            public void onResponse(Call<MirrorResponse> call, Response<MirrorResponse> response) {
                // Only a body whose code equals "200" shows the success toast; otherwise a
                // non-empty server msg is shown, else a fallback toast, which a missing body also
                // gets.
                if (response != null && response.body() != null) {
                    if (response.body().code.equals("200")) {
                        ToastUtils.toast("翻转成功");
                    } else if (!TextUtils.isEmpty(response.body().msg)) {
                        ToastUtils.toast(response.body().msg);
                    } else {
                        ToastUtils.toast("翻转失败，请重试");
                    }
                } else {
                    ToastUtils.toast("翻转失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<MirrorResponse> call, Throwable t) {
                // IOException gets one toast and any other throwable a different one.
                if (t instanceof IOException) {
                    ToastUtils.toast("网络不好，请重试");
                } else {
                    ToastUtils.toast("内部错误，请重试");
                }
            }
        });

    }

    public interface SeeBackCallback {
        void getSeeBackSuc(BaseResultDataInfo<EzSeeBackInfoBean> callback);
    }
}
