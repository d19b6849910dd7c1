/*
 * Uploads stored events in id order. startUploadAnalyticsData queues uploadAll on the processor's
 * worker thread. uploadAll reads up to 100 of the oldest rows, and send turns them into dig items
 * and blocks until the client answers. Only a confirmed batch is deleted, and only then is the
 * next batch read. A failure, a timeout or an empty store ends the run and leaves the remaining
 * rows for a later call.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.text.TextUtils;

import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.DigTimelyApiClient;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsEventStore;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;

/**
 * Sends the stored events (batches of 100) to the host's upload server through the dig client and
 * deletes each batch once the server took it. Runs on the analytics worker, after the events
 * stored before the call.
 */
public class AnalyticsUploadManager {
    private static final String TAG = "AnalyticsUploadManager";
    private static final int BATCH = 100;
    private static final AnalyticsUploadManager sInstance = new AnalyticsUploadManager();

    public static AnalyticsUploadManager getInstance() {
        return sInstance;
    }

    private AnalyticsUploadManager() {
    }

    public void startUploadAnalyticsData() {
        // Queued behind the saves already submitted, so the run includes those events.
        AnalyticsEventProcessor.WORKER.execute(this::uploadAll);
    }

    private void uploadAll() {
        final AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        AnalyticsEventStore store = AnalyticsEventStore.get();
        // Without a host dependency, a store or a server type, nothing is sent and nothing is
        // deleted.
        if (dependency == null || store == null || TextUtils.isEmpty(dependency.getUploadServerType())) {
            return;
        }
        Interceptor interceptor = AnalyticsSdk.getInterceptor();
        DigTimelyApiClient client = new DigTimelyApiClient(
                interceptor == null ? null : Collections.singletonList(interceptor), new DigConfig() {
            @Override
            public String getServerType() {
                return dependency.getUploadServerType();
            }

            @Override
            public boolean isPrintLogCat() {
                return dependency.isDebug();
            }
        });
        // Example: ids 7 to 106 are read, sent and then deleted with BETWEEN 7 AND 106, and the
        // next pass starts at 107. If the send fails, the run returns with ids 7 to 106 still
        // stored.
        while (true) {
            List<AnalyticsEventStore.Row> rows = store.oldest(BATCH);
            if (rows.isEmpty() || !send(client, dependency, rows)) {
                return;
            }
            store.delete(rows.get(0).id, rows.get(rows.size() - 1).id);
        }
    }

    private boolean send(DigTimelyApiClient client, AnalyticsSdkDependency dependency, List<AnalyticsEventStore.Row> rows) {
        // Identity parameters are read from the host again for each batch.
        DigParams params = new DigParams();
        params.setUdid(dependency.getUdid());
        params.setUuid(dependency.getUuid());
        params.setSsid(dependency.getSsid());
        params.setChannel(dependency.getChannel());
        params.setUserAgent(dependency.getUserAgent());
        params.setToken(dependency.getToken());
        List<DigPostItemData> items = new ArrayList<>();
        for (AnalyticsEventStore.Row row : rows) {
            // Each row is parsed back from the JSON text the processor stored.
            AnalyticsEventBean bean = GsonUtils.getGsonInstance().fromJson(row.event, AnalyticsEventBean.class);
            DigPostItemData item = new DigPostItemData();
            item.setEventId(bean.mEventId);
            item.setAction(bean.mEventData);
            item.setUiCode(bean.mUiCode);
            item.setRefer(bean.mRefererUiCode);
            item.setRefererClassName(bean.mRefererClassName);
            // A product id recorded on the event wins over the host's product id.
            item.setProductId(bean.mProductId != null ? bean.mProductId : dependency.getProductId());
            item.setTime(String.valueOf(bean.mTimestamp));
            item.setLongitude(String.valueOf(bean.mLongitude));
            item.setLatitude(String.valueOf(bean.mLatitude));
            // The user, session and city values come from the host at upload time, not from the
            // moment the event happened.
            item.setUcid(dependency.getUcid());
            item.setSsid(dependency.getSsid());
            item.setCityId(dependency.getCityId());
            if (bean.mEventData != null && bean.mPageClassName != null) {
                bean.mEventData.addProperty("class_name", bean.mPageClassName);
            }
            items.add(item);
        }
        // The callback may arrive on another thread. The latch and the atomic flag hand its result
        // back to the blocked worker.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean ok = new AtomicBoolean(false);
        client.postMethod(items, new DigCallBack() {
            @Override
            public void success() {
                ok.set(true);
                done.countDown();
            }

            @Override
            public void error(Throwable throwable) {
                LJAnalyticsLog.e(TAG, "upload failed, events kept: " + throwable);
                done.countDown();
            }
        }, params);
        try {
            // Waits at most 30 seconds. On a timeout ok is still false, so the batch is kept and
            // the run stops. A success that arrives later is never read.
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the batch then counts as failed.
            Thread.currentThread().interrupt();
        }
        return ok.get();
    }
}
