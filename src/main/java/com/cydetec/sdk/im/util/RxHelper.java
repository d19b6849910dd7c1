/*
 * Typical chain: a network Observable goes through checked or data, which call check on each
 * envelope, and then subscribe runs it on the IM scheduler and delivers on the main thread. check
 * throws from inside map, and subscribe's error handler unwraps the result through toIMException,
 * so a listener's onError always receives an IMException.
 */
package com.cydetec.sdk.im.util;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The plumbing every IM call shares: work on the IM pool, result on the main thread, server
 * errors (errno != 0) turned into IMException.
 */
public class RxHelper {

    /**
     * Returns the Subscription so the caller can cancel. With a null callBack the work still runs,
     * but its outcome is dropped.
     */
    public static <T> Subscription subscribe(Observable<T> observable, final CallBackListener<T> callBack) {
        return observable.subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if (callBack != null) {
                            callBack.onResponse(t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            // Every Throwable becomes an IMException: passed through, unwrapped,
                            // or wrapped as a new one.
                            callBack.onError(toIMException(throwable));
                        }
                    }
                });
    }

    /**
     * Passes the envelope on when errno is 0, else fails with the server's errno and error.
     */
    public static <R extends BaseResponseInfo> Observable<R> checked(Observable<R> observable) {
        return observable.map(new Func1<R, R>() {
            @Override
            public R call(R r) {
                check(r);
                return r;
            }
        });
    }

    /**
     * The data of a successful answer (may be null).
     */
    public static <T> Observable<T> data(Observable<BaseResponse<T>> observable) {
        return observable.map(new Func1<BaseResponse<T>, T>() {
            @Override
            public T call(BaseResponse<T> r) {
                // The envelope is checked before data is read, so a failed reply never yields its
                // payload.
                check(r);
                return r.data;
            }
        });
    }

    /**
     * Shared by checked and data. For example, errno 0 passes, while errno 1001 with error "x"
     * throws a wrapped IMException carrying 1001 and "x".
     */
    public static void check(BaseResponseInfo r) {
        if (r == null) {
            throw new IMExceptionWrapper(new IMException(IMException.CODE_UNKNOWN, "empty response"));
        }
        if (r.errno != 0) {
            throw new IMExceptionWrapper(new IMException(r.errno, r.error));
        }
    }

    public static <T> Observable<T> local(Callable<T> callable) {
        // The callable runs lazily, once per subscription, so local work can use the same
        // subscribe path; anything it throws reaches onError.
        return Observable.fromCallable(callable);
    }

    /**
     * Carries an IMException through rx operators that only accept unchecked exceptions; unwrapped
     * again by {@link #subscribe}.
     */
    public static class IMExceptionWrapper extends RuntimeException {
        public IMExceptionWrapper(IMException e) {
            super(e);
        }
    }

    public static IMException toIMException(Throwable t) {
        if (t instanceof IMException) {
            return (IMException) t;
        }
        if (t instanceof IMExceptionWrapper) {
            // The cast holds because the only constructor builds the wrapper around an
            // IMException.
            return (IMException) t.getCause();
        }
        // Any other failure, such as a network or parse error, is wrapped in a new IMException.
        return new IMException(t);
    }
}
