/*
 * Starts the anchor's camera preview once live data is ready, and handles leaving the broadcast.
 * onDataUpdated checks the audio and camera permissions and requests them if needed, then calls
 * realStartLocalPreview. That method starts the live session and, unless the business data has
 * status 3 with an anchor set, opens the local preview at beauty level 7. showExitDialog either
 * finishes the activity at once or uses a reused ExitDialog to ask whether to stop the stream.
 */
package com.cydetec.jglive.activity.anchor.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ke.live.framework.core.video.VideoManager;
import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.jglive.activity.base.presenter.LiveBasePresenter;
import com.cydetec.jglive.activity.base.view.LiveRoomView;
import com.cydetec.jglive.dialog.ExitDialog;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.List;

public class AnchorLivePresenter<AuthorLiveView> extends LiveBasePresenter {

    public AnchorLivePresenter(LiveRoomView view) {
        super(view);
    }

    public void realStartLocalPreview() {
        startLive();
        // With status 3 and an anchor present, the preview is not opened and only the loading
        // indicator is dismissed; startLive above has already run in every case.
        if (businessInfo != null && businessInfo.anchor != null && businessInfo.status == 3) {
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }
        liveController.realStartLocalPreview();
        TXBeautyManager mBeautyManager = VideoManager.getInstance().getBeautyManager();
        if (mBeautyManager != null) {
            mBeautyManager.setBeautyLevel(7);
        }
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    /**
     * 弹出退出直播对话框
     */
    private ExitDialog exitDialog;

    public void showExitDialog(Context context) {
        // When the holder reports the session as not enabled there is nothing to stop, so the
        // activity closes without a dialog.
        if (!LiveControllerHolder.getInstance().isEnabled() && getActivity() != null) { // 未直播，直接退出
            getActivity().finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog.ExitDialogBuilder().create(context);
        }

        exitDialog.setListener(new ExitDialog.OnExitListener() {
            @Override
            public void onResult(boolean continueLive) {
                // Only the end choice stops the stream. Clearing the enabled flag makes the
                // next call finish the activity directly.
                if (!continueLive && getActivity() != null && liveController != null) {
                    liveController.stopLive(null);
                    LiveControllerHolder.getInstance().setEnabled(false);
                }
            }
        });
        // The dialog needs a fragment manager, so with any other kind of context it is not shown
        // at all.
        if (context instanceof FragmentActivity) {
            exitDialog.showDialog(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    @Override
    public void onDataUpdated() {
        checkPermissionsAndStart();
    }

    private void checkPermissionsAndStart() {

        boolean hasPermissions = PermissionHelper.hasPermission(getActivity(),
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");

        if (hasPermissions) {
            realStartLocalPreview();
        } else {
            PermissionHelper.with(getActivity())
                    .requestPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
                    .setCallback(new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> successList, List<String> failedList) {
                    // Both requested permissions must be granted, giving two entries in
                    // successList; any refusal finishes the activity instead of previewing without
                    // camera or microphone.
                    if (successList.size() == 2) {
                        realStartLocalPreview();
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }).begin();

        }
    }
}
