package com.cydetec.decoration.workflow.base.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The call dialog a web page opens (DialogHelper.createMessageDialog(ctx, phone, callback), as
 * WebSchemePresenter calls it) posts the page's callback as an EvaluateJSEvent on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJSEventTest {
    private final List<String> received = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateJSEvent(EvaluateJSEvent event) {
        received.add(event.getParams().get("js"));
    }

    @Test
    public void callButtonPostsTheJsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext ctx = new AppContext();
        ctx.setContext(activity.getApplicationContext());
        AppHolder.setContextProvider(ctx);
        EventBusUtils.register(this);
        try {
            CustomDialog dialog = DialogHelper.createMessageDialog(activity, "010-12345678", "onCalled");
            dialog.show();
            ((TextView) dialog.findViewById(R.id.tv_right_btn)).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, received.size());
            assertEquals("onCalled();", received.get(0));
        } finally {
            EventBusUtils.unregister(this);
        }
    }
}
