/*
 * Loads designer data for a popup and sends follow or unfollow requests, updating the
 * DesignerPopView it was built with. loadDesignerInfo fetches by room and source id and caches the
 * payload in designerInfo. follow and unfollow read the designer's user id from that cache, so
 * they do nothing before a successful load. Both first send logged-out users to login, disable the
 * button while the request runs, re-enable it on completion and show a toast with either the
 * server message or a no-network fallback.
 */
package com.cydetec.jglive.popwindow.designer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.jglive.R;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.net.api.LiveApi;
import com.cydetec.jglive.net.api.callback.ResultCallback;
import com.cydetec.jglive.net.client.RetrofitHolder;
import com.cydetec.jglive.popwindow.bean.DesingerHomeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DesignerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String roomId;
    private String sourceId;
    private DesingerHomeData designerInfo;

    private String mUserId;

    private DesignerPopView view;

    /**
     * view receives the bindData, showError and setFollowState calls; mUserId is sent as the
     * acting user in follow requests.
     */
    public DesignerPresenter(DesignerPopView view, String roomId, String sourceId, String mUserId) {
        this.view = view;
        this.mUserId = mUserId;
        this.roomId = roomId;
        this.sourceId = sourceId;
    }

    public void loadDesignerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A cached payload ends the call without a request. Only a successful response sets the
        // cache, so a failed load is retried on the next show.
        if (designerInfo != null) {
            return;
        }
        RetrofitHolder.createService(LiveApi.class)
                .queryDesigner(roomId, sourceId).
                enqueue(new ResultCallback<BaseResultDataInfo<DesingerHomeData>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<DesingerHomeData> baseResultDataInfo, Throwable
                            throwable, LinkCall call) {
                        if (PatchProxy.proxy(new Object[]{baseResultDataInfo, throwable, call}, this, changeQuickRedirect, false, 10079, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onComplete(baseResultDataInfo, throwable, call);
                        // A success both caches the data and binds it. A null result or any code
                        // other than 2000 shows the error view instead.
                        if (null != baseResultDataInfo && baseResultDataInfo.isSuccess()) {
                            designerInfo = baseResultDataInfo.data;
                            view.bindData(baseResultDataInfo.data);
                            return;
                        }

                        view.showError();

                    }
                });
    }

    public void follow(final Context context, final TextView button) {
        if (PatchProxy.proxy(new Object[]{context, button}, this, changeQuickRedirect, false, 10077, new Class[]{Context.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // If a login provider reports the user as logged out, it is given the registry's login
        // listener and the follow is abandoned. When no provider is registered, the request goes
        // ahead.
        if (CallbackRegistry.getInstance().getLoginProvider()!=null && !CallbackRegistry.getInstance().getLoginProvider().isLogin()) {
            CallbackRegistry.getInstance().getLoginProvider().login(CallbackRegistry.getInstance().getLoginListener());
            return;
        }
        // The designer's user id comes from the cached payload, so nothing happens before a
        // successful load.
        if (null == designerInfo) {
            return;
        }
        // Disabled to block repeated taps until the response arrives. The finally block turns it
        // back on even if the handling below throws.
        button.setClickable(false);
        RetrofitHolder.createService(LiveApi.class).followDesigner(mUserId, designerInfo.designerUserId)
                .enqueue(new ResultCallback<BaseResultDataInfo<Boolean>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<Boolean> result, Throwable error, LinkCall
                            call) {
                        if (PatchProxy.proxy(new Object[]{result, error, call}, this, changeQuickRedirect, false, 10080, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onComplete(result, error, call);
                        try {
                            button.setClickable(true);
                            if (context == null) {
                                return;
                            }
                            // Success needs both code 2000 and data true; it switches the button
                            // to followed and shows "关注成功". Any other non-null result shows the
                            // server's message. A null result or an empty message falls back to
                            // live_error_no_net. For example, code 2000 with data false shows
                            // result.message, or the no-network text if that message is empty.
                            String message = null;
                            if (result != null) {
                                if (result.isSuccess() && result.data) {
                                    view.setFollowState(true);
                                    message = "关注成功";
                                } else {
                                    message = result.message;
                                }
                            }
                            message = TextUtils.isEmpty(message) ? context.getString(R.string.live_error_no_net) : message;
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        } finally {
                            button.setClickable(true);
                        }
                    }
                });
    }

    /**
     * Mirrors follow with the same login gate, cache check and button disabling, but picks its
     * toast message differently.
     */
    public void unfollow(final Context context, final TextView button) {
        if (PatchProxy.proxy(new Object[]{context, button}, this, changeQuickRedirect, false, 10078, new Class[]{Context.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CallbackRegistry.getInstance().getLoginProvider()!=null && !CallbackRegistry.getInstance().getLoginProvider().isLogin()) {
            CallbackRegistry.getInstance().getLoginProvider().login(CallbackRegistry.getInstance().getLoginListener());
            return;
        }
        if (null == designerInfo) {
            return;
        }
        button.setClickable(false);
        RetrofitHolder.createService(LiveApi.class).unfollowDesigner(mUserId, designerInfo.designerUserId)
                .enqueue(new ResultCallback<BaseResultDataInfo<Boolean>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<Boolean> result, Throwable error, LinkCall
                            call) {
                        if (PatchProxy.proxy(new Object[]{result, error, call}, this, changeQuickRedirect, false, 10081, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onComplete(result, error, call);
                        try {
                            button.setClickable(true);
                            if (context == null) {
                                return;
                            }
                            // Unlike follow, code 2000 with data false leaves message null, so the
                            // toast shows live_error_no_net. Only a code other than 2000 shows the
                            // server's message. Success with data true switches the button back to
                            // the unfollowed look.
                            String message = null;
                            if (result != null && result.isSuccess() && result.data) {
                                view.setFollowState(false);
                                message = "取消成功";
                            }
                            if (result != null && !result.isSuccess()) {
                                message = result.message;
                            }
                            message = TextUtils.isEmpty(message) ? context.getString(R.string.live_error_no_net) : message;
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        } finally {
                            button.setClickable(true);
                        }
                    }
                });
    }


}
