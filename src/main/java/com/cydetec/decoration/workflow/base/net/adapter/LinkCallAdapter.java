/*
 * Wraps a Retrofit Call so that an asynchronous result is handed to an HttpCallback through a
 * main-thread executor and sorted by HTTP status into success, no-content, auth, client, server,
 * network or unexpected outcomes. The synchronous methods (execute, cancel, isExecuted,
 * isCanceled, request) pass straight through to the delegate, with no status sorting. An optional
 * ResponseFilter, set with setFilter, sees the body of a successful response just before
 * callback.success is called. Apart from the constructor and setFilter, each method first asks
 * PatchProxy.proxy whether it handles the call, and if so returns its result instead of running
 * its own body.
 */
package com.cydetec.decoration.workflow.base.net.adapter;

import com.cydetec.decoration.workflow.base.net.callback.ResponseFilter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkCallAdapter<T> implements HttpCall<T> {
    /**
     * Passed to the PatchProxy.proxy calls in this class's methods; the anonymous callback and
     * runnables below each declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Retrofit Call that does the network work; executed and canceled state, the request and
     * cloning all come from it.
     */
    private Call<T> delegate;
    /**
     * Every HttpCallback method below is invoked through this executor rather than on the thread
     * on which Retrofit reports the result.
     */
    private LinkCallAdapterFactory.MainThreadExecutor mainThreadExecutor;

    public LinkCallAdapter(Call<T> delegate, LinkCallAdapterFactory.MainThreadExecutor mainThreadExecutor) {
        this.delegate = delegate;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    /**
     * The filter is read only when a response is dispatched, so it has to be set before enqueue's
     * result arrives to take effect; null means no filtering.
     */
    public void setFilter(ResponseFilter<T> mFilter) {
        this.mFilter = mFilter;
    }

    private ResponseFilter<T> mFilter;

    @Override
    public Response<T> execute() throws IOException {
        // When the proxy reports the call as supported, its result is cast and returned and the
        // delegate is never run.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6523, new Class[0], Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        } else {
            // Runs on the caller's thread and returns the raw Response, so neither the filter nor
            // the status sorting in enqueue applies here.
            return delegate.execute();
        }
    }

    @Override
    public void enqueue(final HttpCallback<T> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6524, new Class[]{HttpCallback.class}, void.class).isSupported) {
            return;
        } else {
            // Retrofit calls back once with either onResponse or onFailure, and each of these only
            // schedules work on the executor.
            delegate.enqueue(new Callback<T>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 6530, new Class[]{Call.class, Response.class}, void.class).isSupported) {
                        return;
                    } else {
                        // The response is captured as final so the runnable can sort it later on
                        // the executor's thread.
                        mainThreadExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6532, new Class[0], void.class).isSupported) {
                                    return;
                                } else {
                                    int code = response.code();
                                    // Ranges are lower-inclusive and upper-exclusive: 200 with a
                                    // body goes to success, 299 is still 2xx, 300 falls through to
                                    // unexpectedError.
                                    if (code >= CODE_200 && code < CODE_300) {
                                        Object body = response.body();

                                        // 204 and 205 go to noContent even if a body was parsed,
                                        // and any 2xx with a null body (for example 201 with none)
                                        // does too.
                                        if (code == CODE_204 || code == CODE_205 || body == null) {
                                            callback.noContent(response, LinkCallAdapter.this);
                                        } else {
                                            // The filter runs before success and only for a
                                            // non-null body on this path, so it never sees 204,
                                            // 205 or error responses.
                                            if (mFilter != null) mFilter.doFilter(response.body());
                                            callback.success(response, LinkCallAdapter.this);
                                        }
                                    } else if (code == CODE_401) {
                                        callback.unauthenticated(response, LinkCallAdapter.this);
                                    } else if (code >= CODE_400 && code < CODE_500) {
                                        callback.clientError(response, LinkCallAdapter.this);
                                    } else if (code >= CODE_500 && code < CODE_600) {
                                        callback.serverError(response, LinkCallAdapter.this);
                                    } else {
                                        // Anything outside 2xx, 4xx and 5xx, such as 304, is
                                        // reported as an unexpected error wrapping a
                                        // RuntimeException that includes the response.
                                        callback.unexpectedError(new RuntimeException(
                                                "Unexpected response " + response), LinkCallAdapter.this);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 6531, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
                        return;
                    } else {
                        mainThreadExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6533, new Class[0], void.class).isSupported) {
                                    return;
                                } else {
                                    // An IOException from Retrofit is reported as a network error;
                                    // any other Throwable, such as one raised while converting the
                                    // body, goes to unexpectedError.
                                    if (t instanceof IOException) {
                                        callback.networkError((IOException) t, LinkCallAdapter.this);
                                    } else {
                                        callback.unexpectedError(t, LinkCallAdapter.this);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6525, new Class[0], void.class).isSupported) {
            return;
        } else {
            // Cancels the underlying Retrofit call; isCanceled then reads the same state from the
            // delegate.
            delegate.cancel();
        }
    }

    public boolean isExecuted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6526, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return delegate.isExecuted();
        }
    }

    @Override
    public boolean isCanceled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6527, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return delegate.isCanceled();
        }
    }

    @Override
    public HttpCall<T> clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6528, new Class[0], HttpCall.class);
        if (result.isSupported) {
            return (HttpCall) result.result;
        } else {
            // A Retrofit Call can run only once, so running the request again needs this copy with
            // its own cloned delegate and the same filter.
            LinkCallAdapter<T> copy = new LinkCallAdapter<>(delegate.clone(), mainThreadExecutor);
            // The copy shares the same filter instance and executor rather than new ones.
            copy.setFilter(mFilter);
            return copy;
        }
    }

    @Override
    public Request request() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6529, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        } else {
            // Returns the delegate's request, so a clone reports the same request as its source.
            return delegate.request();
        }
    }

    /**
     * Status bounds used only by the dispatch in enqueue.
     */
    private static int CODE_200 = 200;
    private static int CODE_204 = 204;
    private static int CODE_205 = 205;
    private static int CODE_300 = 300;
    private static int CODE_400 = 400;
    private static int CODE_401 = 401;
    private static int CODE_500 = 500;
    private static int CODE_600 = 600;
}
