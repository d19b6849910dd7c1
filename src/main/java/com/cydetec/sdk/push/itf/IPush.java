/*
 * Public contract of the push SDK. The three init overloads differ only in which optional host
 * hooks they accept: none, a log sink, or a log sink plus a statistics hook. subscribePush
 * registers the device described by a PushParam, and unSubscribePush removes it. Each call also
 * has an overload without a CallBackListener, for callers that ignore the result.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.log.ILogDependency;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.statistics.IStatisticsDependency;

/**
 * What the push SDK offers its host: set-up, then subscribing the signed-in user's device and
 * unsubscribing it.
 */
public interface IPush {
    void init(Context context, IPushSdkDependency dependency);

    void init(Context context, IPushSdkDependency dependency, ILogDependency logDependency);

    void init(Context context, IPushSdkDependency dependency, ILogDependency logDependency, IStatisticsDependency statisticsDependency);

    void subscribePush(PushParam pushParam);

    void subscribePush(PushParam pushParam, CallBackListener<BaseResponseInfo> callBackListener);

    void unSubscribePush();

    void unSubscribePush(CallBackListener<BaseResponseInfo> callBackListener);
}
