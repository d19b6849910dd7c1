/*
 * Turns push payloads posted on the EventBus into system notifications and routes notification
 * taps back to the host app. The constructor registers the instance with the default EventBus,
 * after which the three @Subscribe handlers receive PushBean, NewPushBean and
 * NotificationClickedEvent on the main thread. Both arrival handlers drop payloads whose rpcid was
 * already seen. Otherwise they build a notification through handleNotificationPush and
 * showNotification, or, for a NewPushBean with another open type, hand it to the
 * IPushSdkDependency as a pass-through push. The dependency decides interception, tags, sound and
 * vibration, and clear() cancels all notifications and forgets the seen ids.
 */
package com.cydetec.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.statistics.StatisticsImpl;
import com.cydetec.sdk.push.util.JsonTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushEventListener {
    private static final String TAG = PushEventListener.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NOTIFICATION_CHANNEL_ID = "Push";
    /**
     * Every notification is posted under this same id, so only the tag tells them apart: untagged
     * notifications replace one another, while each distinct tag keeps its own slot.
     */
    public static final int NOTIFICATION_ID = 1;

    private static final String NOTIFICATION_CHANNEL_NAME = "PushService";
    private static final String NOTIFICATION_CHANNEL_DESC = "PushService";

    private final Context mContext;
    private final IPushSdkDependency mPushSdkDependency;
    private final NotificationManager mNotificationManager;
    /**
     * Holds the rpcids already dispatched; only clear() empties it, so it keeps every id seen
     * since construction or the last clear().
     */
    private final List<String> mPushRecords;

    public PushEventListener(Context context, IPushSdkDependency pushSdkDependency) {
        mContext = context;
        mPushSdkDependency = pushSdkDependency;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mPushRecords = new ArrayList<>();
        // Registering here means the handlers receive events as soon as the instance exists;
        // without it none of the @Subscribe methods would be called.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArrived(PushBean pushBean) {
        // When Robust's PatchProxy reports that a hot patch supports this method, the patch has
        // run instead and the body below is skipped; each method below opens with the same guard.
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 17760, new Class[]{PushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The arrival is recorded before the duplicate check, so a repeat is counted both as an
        // arrival and as a filtered repeat.
        StatisticsImpl.onPushArrived(TAG, "onPushArrived", JsonTools.toJson(pushBean));
        LogImpl.i(TAG, "onPushArrived,pushBean=\n" + JsonTools.toPrettyJsonString(pushBean));
        if (mPushRecords.contains(pushBean.rpcid)) {
            // 防止出现重复推送情况
            LogImpl.i(TAG, "onPushArrived repeat and abandon!");
            StatisticsImpl.onPushRepeatFilter(TAG, "onPushArrived", JsonTools.toJson(pushBean));
            return;
        }
        // The id is remembered before the notification is built, so a push the dependency
        // intercepts still counts as seen and a later copy is filtered.
        mPushRecords.add(pushBean.rpcid);
        handleNotificationPush(pushBean);
        StatisticsImpl.onPushDispatch(TAG, "onPushArrived", JsonTools.toJson(pushBean));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArrived(NewPushBean pushBean) {
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 17761, new Class[]{NewPushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsImpl.onPushArrived(TAG, "onPushArrived", JsonTools.toJson(pushBean));
        LogImpl.i(TAG, "onPushArrived,pushBean=\n" + JsonTools.toPrettyJsonString(pushBean));
        if (mPushRecords.contains(pushBean.rpcid)) {
            // 防止出现重复推送情况
            LogImpl.i(TAG, "onPushArrived repeat and abandon!");
            StatisticsImpl.onPushRepeatFilter(TAG, "onPushArrived", JsonTools.toJson(pushBean));
            return;
        }
        mPushRecords.add(pushBean.rpcid);
        // Switching on a String throws NullPointerException when openType is null. For example,
        // openType "default" shows a notification, while any value other than "alert" or "default"
        // reaches onReceivePassThroughPush and no notification is posted.
        switch (pushBean.openType) {
            case "alert":
            case "default":
                handleNotificationPush(pushBean);
                break;
            default:
                mPushSdkDependency.onReceivePassThroughPush(pushBean);
                break;
        }
        StatisticsImpl.onPushDispatch(TAG, "onPushArrived", JsonTools.toJson(pushBean));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClicked(NotificationClickedEvent notificationClickedEvent) {
        if(PatchProxy.proxy(new Object[]{notificationClickedEvent}, this, changeQuickRedirect, false, 17762, new Class[]{NotificationClickedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsImpl.onPushClicked(TAG, "onNotificationClicked", JsonTools.toJson(notificationClickedEvent));
        // tag stays null when neither bean is set, and then the untagged notification is
        // cancelled.
        String tag = null;
        if (notificationClickedEvent.pushBean != null) {
            tag = mPushSdkDependency.getNotificationTag(notificationClickedEvent.pushBean);
            mPushSdkDependency.onPushNotificationClicked(notificationClickedEvent.pushBean);
        }
        // If the event carries both beans, both click callbacks fire and the tag from newPushBean
        // replaces the one from pushBean.
        if (notificationClickedEvent.newPushBean != null) {
            tag = mPushSdkDependency.getNotificationTag(notificationClickedEvent.newPushBean);
            mPushSdkDependency.onPushNotificationClicked(notificationClickedEvent.newPushBean);
        }
        // Cancelling with the same tag and id pair that showNotification used removes the tapped
        // notification; an empty tag matches the untagged notify call.
        if (TextUtils.isEmpty(tag)) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        } else {
            mNotificationManager.cancel(tag, NOTIFICATION_ID);
        }
    }

    private void handleNotificationPush(PushBean pushBean) {
        if(PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 17763, new Class[]{PushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A true return means the host handles the push itself, so no notification is shown.
        if (mPushSdkDependency.onInterceptNotification(pushBean)) {
            return;
        }
        Intent intent = new Intent(mContext, CydetecPushClickActivity.class);
        // CydetecPushClickActivity receives the bean under this key; the NewPushBean path uses a
        // different key, so the two formats stay distinguishable.
        intent.putExtra("extra_push_data", pushBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A random request code makes this PendingIntent differ from earlier ones, so
        // FLAG_UPDATE_CURRENT does not rewrite the extras of a notification still on screen;
        // FLAG_IMMUTABLE provides the mutability flag Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // This path asks for both switches with null instead of the bean, unlike the NewPushBean
        // path.
        boolean soundSwitch = mPushSdkDependency.getSoundSwitch(null);
        boolean vibrationSwitch = mPushSdkDependency.getVibrationSwitch(null);
        showNotification(mContext, pushBean.title, pushBean.desc, pushBean.soundName, pendingIntent, mPushSdkDependency.getNotificationTag(pushBean), soundSwitch, vibrationSwitch);
    }

    private void handleNotificationPush(NewPushBean pushBean) {
        if(PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 17764, new Class[]{NewPushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPushSdkDependency.onInterceptNotification(pushBean)) {
            return;
        }
        Intent intent = new Intent(mContext, CydetecPushClickActivity.class);
        intent.putExtra("extra_new_push_data", pushBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        boolean soundSwitch = mPushSdkDependency.getSoundSwitch(pushBean);
        boolean vibrationSwitch = mPushSdkDependency.getVibrationSwitch(pushBean);
        showNotification(mContext, pushBean.title, pushBean.desc, pushBean.soundName, pendingIntent, mPushSdkDependency.getNotificationTag(pushBean), soundSwitch, vibrationSwitch);
    }

    private void showNotification(Context context, String title, String content, String soundName, PendingIntent pendingIntent, String tag, boolean soundSwitch, boolean vibrationSwitch) {
        if (PatchProxy.proxy(new Object[]{context, title, content, soundName, pendingIntent, tag, new Byte(soundSwitch ? (byte) 1 : (byte) 0), new Byte(vibrationSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17765, new Class[]{Context.class, String.class, String.class, String.class, PendingIntent.class, String.class, boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The app's own icon serves as both the small and the large icon.
        int iconRes = context.getApplicationInfo().icon;
        Uri sound = null;
        if (!TextUtils.isEmpty(soundName)) {
            // getIdentifier returns 0 when no raw resource has that name, so a soundName with no
            // matching file leaves sound null and the default sound rules below apply.
            int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            if (soundId > 0) {
                sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
            }
        }

        NotificationCompat.Builder builder = null;
        // Android 8.0 and later require a channel; creating one whose id already exists is
        // allowed, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);

            notificationChannel.enableVibration(vibrationSwitch);
            notificationChannel.enableLights(true);
            // A custom sound goes on the channel only when sound is switched on and the resource
            // was found.
            if (soundSwitch && sound != null) {
                notificationChannel.setSound(sound, null);
            }

            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            // Before channels, sound, vibration and lights come from per-notification defaults.
            // Lights are always on; sound is the custom Uri if found, otherwise the system
            // default; vibration is on only when switched on. For example, soundSwitch true with
            // no sound file and vibrationSwitch false gives DEFAULT_LIGHTS | DEFAULT_SOUND.
            builder = new NotificationCompat.Builder(context);
            int defaults = Notification.DEFAULT_LIGHTS;
            if (soundSwitch) {
                if (sound != null) {
                    builder.setSound(sound);
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            }

            if (vibrationSwitch) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            builder.setDefaults(defaults);
        }

        // title must not be null, because the ticker is built with new StringBuilder(title), which
        // throws on null; setAutoCancel removes the notification when it is tapped.
        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(iconRes)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setTicker(new StringBuilder(title).append("：").append(content).toString())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = builder.build();
        // A non-empty tag gives the notification its own (tag, id) slot, which
        // onNotificationClicked cancels with the same pair.
        if (TextUtils.isEmpty(tag)) {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            mNotificationManager.notify(tag, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Called from PushManager.unSubscribePush; emptying the records lets a push with an already
     * seen rpcid show again.
     */
    public void clear() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mNotificationManager.cancelAll();
        mPushRecords.clear();
    }

}
