/*
 * Buffers JSON elements parsed from array strings and hands them in batches to a
 * CacheDumpCallback. A dump happens when the buffer reaches a count limit, or when a delay runs
 * out that is measured from the first element after the last dump. cacheData parses and appends on
 * a single-thread write executor. A handler on its own HandlerThread carries the delay, and on
 * expiry dumpOnTimeout moves the dump back onto that executor, so appends, size checks and both
 * kinds of dump share one thread when no PatchProxy redirect applies. The constructor clamps both
 * limits and creates the executor and thread, so an instance is usable once built.
 */
package com.cydetec.slowway.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydetec.slowway.LjDigLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CacheManager {
    /**
     * Hook read by each PatchProxy.isSupport check in this class. When a redirect is reported,
     * PatchProxy.accessDispatch runs instead of the method body. The anonymous classes below
     * declare their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HandlerThread mHandlerThread;
    private Handler mTimerHandler;
    private Executor mWriteExecutor;
    private CacheDumpCallback dumpCallback;

    /**
     * Holds parsed elements between dumps and is emptied by dumpAllCachedData. The callback is
     * handed this same list object, not a copy.
     */
    private List<JsonElement> mCacheBuffer = new CopyOnWriteArrayList<>();
    private int maxCacheCount;
    private int timeCheckBuffer;

    public CacheManager(int maxCacheCount, int timeCheckBuffer, CacheDumpCallback callback) {
        // Clamps the batch size: 150 becomes 100, -5 becomes 20 and 50 stays 50. 0 is kept, so any
        // non-empty batch then passes the size check and is dumped at once.
        if (maxCacheCount > 100) {
            this.maxCacheCount = 100;
        } else if (maxCacheCount < 0) {
            this.maxCacheCount = 20;
        } else {
            this.maxCacheCount = maxCacheCount;
        }

        // Clamps the delay in milliseconds: 90000 becomes 60000 and -1 becomes 2000. 0 is kept,
        // and the timer then fires as soon as the handler thread reaches the message.
        if (timeCheckBuffer > 60000) {
            this.timeCheckBuffer = 60 * 1000;
        } else if (timeCheckBuffer < 0) {
            this.timeCheckBuffer = 2000;
        } else {
            this.timeCheckBuffer = timeCheckBuffer;
        }

        LjDigLogger.debug("LjDigCacheManager", "mMaxCacheCount:" + this.maxCacheCount +
                ";mTimeCheckBuffer:" + this.timeCheckBuffer);
        this.dumpCallback = callback;

        // Creates the executor and handler before cacheData can be called, since both are used
        // there.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18241, new Class[0], Void.TYPE);
        } else {
            // A single thread runs buffer appends, size checks and dumps one after another, which
            // is why both cacheData and dumpOnTimeout subscribe on this executor.
            mWriteExecutor = Executors.newSingleThreadExecutor();
            mHandlerThread = new HandlerThread("Slowway-Cache-Thread");
            mHandlerThread.start();
            // Timeout messages are handled on the HandlerThread's looper, off the caller's thread.
            // The handler only keeps time; dumpOnTimeout hands the dump itself to the write
            // executor.
            mTimerHandler = new Handler(mHandlerThread.getLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 18245, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 18245, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        // Drops any other pending timeout message, so one expiry leads to one
                        // dump.
                        CacheManager.this.mTimerHandler.removeMessages(1);
                        dumpOnTimeout();
                    }
                }
            };
        }
    }

    /**
     * 先缓存在内存中，到达阈值再dump
     *
     * @param dataArray JSON数组字符串
     */
    public void cacheData(String dataArray) {
        if (PatchProxy.isSupport(new Object[]{dataArray}, this, changeQuickRedirect, false, 18242, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataArray}, this, changeQuickRedirect, false, 18242, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(dataArray)) {
            // Because of subscribeOn, the parsing and appending below run on the write executor,
            // and cacheData returns before the data is in the buffer. Null or empty strings never
            // reach this point.
            Observable.just(dataArray)
                    .filter(new Func1<String, Boolean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Parses and appends in one step, and returns true only once the buffer
                        // has reached maxCacheCount, which lets onNext dump. A false result ends
                        // the stream with no dump.
                        public Boolean call(String dataArray) {
                            if (PatchProxy.isSupport(new Object[]{dataArray}, this, changeQuickRedirect, false, 18248, new Class[]{String.class}, Boolean.class)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dataArray}, this, changeQuickRedirect, false, 18248, new Class[]{String.class}, Boolean.class);
                            } else {
                                JsonArray array;
                                int size;
                                try {
                                    // Input that is not valid JSON, or whose root is not an array,
                                    // throws here. It is logged and dropped, and the buffer is
                                    // left unchanged.
                                    array = (new JsonParser()).parse(dataArray).getAsJsonArray();
                                    size = array.size();
                                } catch (Throwable throwable) {
                                    LjDigLogger.warn("LjDigCacheManager", "cacheData e:" + throwable);
                                    return false;
                                }
                                // An empty array adds nothing and does not arm the timer.
                                if (size == 0) {
                                    return false;
                                } else {
                                    // The size before appending decides below whether this batch
                                    // starts the timeout.
                                    int cacheSize = CacheManager.this.mCacheBuffer.size();

                                    Iterator iterator = array.iterator();

                                    while (iterator.hasNext()) {
                                        JsonElement e = (JsonElement) iterator.next();
                                        // Java nulls are skipped. Gson represents a JSON null as a
                                        // JsonNull object, so those entries are still buffered.
                                        if (e != null) {
                                            CacheManager.this.mCacheBuffer.add(e);
                                        }
                                    }

                                    // Only a batch that lands in an empty buffer arms the timer,
                                    // so the delay counts from the first element after a dump, not
                                    // from the latest one.
                                    if (cacheSize == 0) {
                                        CacheManager.this.mTimerHandler.sendEmptyMessageDelayed(1, (long) CacheManager.this.timeCheckBuffer);
                                    }

                                    // Example with maxCacheCount 20: 18 buffered plus a 5-element
                                    // array gives 23, so this returns true and all 23 are dumped.
                                    // The dump is not capped at the limit.
                                    return CacheManager.this.mCacheBuffer.size() < CacheManager.this.maxCacheCount ? false : true;
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.from(mWriteExecutor))
                    .subscribe(new Subscriber<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onCompleted() {
                        }

                        // Stream errors are only logged, and whatever is buffered stays for the
                        // next dump.
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 18246, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 18246, new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                LjDigLogger.debug("LjDigCacheManager", "cacheData cache e:" + e.toString());
                            }
                        }

                        public void onNext(String s) {
                            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 18247, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 18247, new Class[]{String.class}, Void.TYPE);
                            } else {
                                // Cancels the pending timeout because the buffer is about to be
                                // emptied. The next batch into the empty buffer arms a fresh one.
                                if (CacheManager.this.mCacheBuffer.size() >= CacheManager.this.maxCacheCount) {
                                    CacheManager.this.mTimerHandler.removeMessages(1);
                                }

                                LjDigLogger.debug("LjDigCacheManager", "reach max count,dump all cached data.");
                                dumpAllCachedData();
                            }
                        }
                    });
        }
    }

    /**
     * dump全部缓存数据
     */
    private void dumpAllCachedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18243, new Class[0], Void.TYPE);
        } else {
            LjDigLogger.debug("LjDigCacheManager", "dumpAllCachedData >> size:" + mCacheBuffer.size());
            // With no callback set, the buffered data is simply discarded by the clear below.
            if (dumpCallback != null) {
                // The live buffer is passed and then cleared as soon as the callback returns. A
                // callback that needs the elements after returning must copy them first.
                dumpCallback.dumpCachedData(mCacheBuffer);
            }
            mCacheBuffer.clear();
        }
    }

    /**
     * 到达时间阈值后，在写线程中dump全部缓存数据
     */
    private void dumpOnTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18244, new Class[0], Void.TYPE);
        } else {
            // Moves the dump from the handler thread onto the write executor, so it cannot
            // interleave with a cacheData append or size check.
            Observable.just("").
                    subscribeOn(Schedulers.from(mWriteExecutor)).toSingle()
                    .subscribe(new SingleSubscriber<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Dumps whatever is buffered, whether or not it reached maxCacheCount. If
                        // the buffer is empty, the callback still runs and receives an empty list.
                        public void onSuccess(String dataArray) {
                            if (PatchProxy.isSupport(new Object[]{dataArray}, this, changeQuickRedirect, false, 18249, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dataArray}, this, changeQuickRedirect, false, 18249, new Class[]{String.class}, Void.TYPE);
                            } else {
                                LjDigLogger.debug("LjDigCacheManager", "reach expire time,dump all cached data.");
                                dumpAllCachedData();
                            }
                        }

                        public void onError(Throwable error) {
                            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 18250, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 18250, new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                // Only logged; buffered data waits for the next size or time
                                // trigger.
                                LjDigLogger.debug("LjDigCacheManager", "cacheTimeOut onError:" + error.toString());
                            }
                        }
                    });
        }
    }
}
