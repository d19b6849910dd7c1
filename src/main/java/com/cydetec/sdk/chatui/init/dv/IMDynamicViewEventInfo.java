/*
 * Handles click events raised by dynamic views in the chat UI. onProcess first compares an
 * optional dvclickminversion query parameter against the version split in the constructor, and
 * shows a not-supported toast when this build is older. Then, only if the root view carries
 * IMDVExternalDataBean business data, the bubble-click scheme goes to the message-operation
 * dependency and any other scheme goes to SchemeUtil. For the SchemeUtil path, a statistics event
 * is also sent when the click is flagged as coming from a message. isIntercept returns true for
 * every event.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.net.Uri;
import android.text.TextUtils;

import com.bk.dynamic.DynamicView;
import com.bk.dynamic.adapter.InterceptListener;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.tmall.wireless.vaf.virtualview.c.b_2;
import com.tmall.wireless.vaf.virtualview.view.text.c;

import org.json.JSONObject;

public class IMDynamicViewEventInfo implements InterceptListener {
    private static final String TAG = "IMDynamicViewEventInfo";

    String[] sdkVersion;

    public IMDynamicViewEventInfo() {
        // Any suffix after '-' is dropped before splitting on dots, so "3.9.0" yields
        // {"3","9","0"}.
        if (!TextUtils.isEmpty("3.9.0")) {
            String[] arr = "3.9.0".split("-");
            if (arr != null && arr.length > 0) {
                sdkVersion = arr[0].split("\\.");
            }
        }
    }

    @Override
    public void onProcess(String s, JSONObject jsonObject, b_2 virtualView, DynamicView cubeRoot) {
        Logg.i(TAG, "onProcess:" + s);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Uri uri = Uri.parse(s);
        if (uri != null) {
            String clickMinVersionStr = uri.getQueryParameter("dvclickminversion");
            if (!TextUtils.isEmpty(clickMinVersionStr)) {
                String[] arr = clickMinVersionStr.split("\\.");
                // The check runs only when both versions have exactly three parts; otherwise the
                // click goes on. Example: SDK 3.9.0 against a minimum of 3.10.0 gives a major diff
                // of 0, then a minor diff of 9 - 10 = -1, so the toast is shown and the event is
                // dropped.
                if (sdkVersion != null && sdkVersion.length == 3 && arr != null && arr.length == 3) {
                    // Compare major, minor, patch in order
                    int diff = Integer.parseInt(sdkVersion[0]) - Integer.parseInt(arr[0]);
                    if (diff == 0) {
                        diff = Integer.parseInt(sdkVersion[1]) - Integer.parseInt(arr[1]);
                    }
                    if (diff == 0) {
                        diff = Integer.parseInt(sdkVersion[2]) - Integer.parseInt(arr[2]);
                    }
                    if (diff < 0) {
                        ToastUtil.toast(virtualView.mView.getContext(), R.string.chatui_not_support_jump);
                        return;
                    }
                }
            }

        }
        // A null root means there is no business data to route by, so the event ends here, after
        // the version check.
        if(cubeRoot == null){
            Logg.i(TAG, "cubeRoot is uninstall...");
            return;
        }
        Object object = cubeRoot.getBusinessData();
        // Only events carrying IM business data are handled here
        if (object != null && object instanceof IMDVExternalDataBean) {
            IMDVExternalDataBean dataBean = (IMDVExternalDataBean) object;
            // This is an exact string match, so the bubble scheme with any query parameters
            // attached takes the else branch instead.
            if (TextUtils.equals(s, "lianjiaim://ljim/bubbleclick")) {
                ConvBean convBean = dataBean.convBean;
                // A null ConvBean and a missing dependency both land in the error log, and the
                // click is not forwarded.
                if(convBean != null && ChatUiSdk.getChatMsgOperationDependency() != null){
                    ChatUiSdk.getChatMsgOperationDependency().onMsgClick(cubeRoot.getContext(), convBean, dataBean.msg, virtualView.aqC.vv());
                    Logg.i("IMDynamicViewEventInfo", "onMsgClick: " + MsgContentUtils.getDebugString(dataBean.msg));
                }else{
                    Logg.e("IMDynamicViewEventInfo", "onMsgClick: ConvBean is null. " + MsgContentUtils.getDebugString(dataBean.msg));
                }
            } else {
                SchemeUtil.handUrlSchemeClick(cubeRoot.getContext(), dataBean.msg, s, dataBean.callback);
                // The button text stays empty unless the view object passes the instanceof check.
                if (dataBean.isFromMsgClick) {
                    String text = "";
                    if (virtualView.aqC instanceof c) {
                        text = ((c) virtualView.aqC).getText();
                    }
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(dataBean.msg, dataBean.convBean, text, s);
                }
            }
        } else {
            Logg.i(TAG, "is not im scheme, discarded...");
        }
    }

    /**
     * Every event is claimed, regardless of type, scheme or view.
     */
    @Override
    public boolean isIntercept(int i, String s, b_2 virtualView, DynamicView cube) {
        return true;
    }
}
