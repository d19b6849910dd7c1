/*
 * Checks the audience room's chat dialog in Robolectric. openAudienceRoom opens room 2048 with
 * every extra request answered 404, and tv_im shows IMSendMsgDialog. The typed text is then
 * checked twice: in the input field, and as the message the dialog sends. The send's outcome is
 * read from the latest toast, which must be IMController.MSG_NOT_CONNECTED.
 */
package com.cydetec.jglive.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cydetec.jglive.LiveTestSupport;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.AudienceActivity;
import com.cydetec.jglive.activity.audience.view.AudienceBusinessView;
import com.ke.live.controller.im.IMController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Chat input of the audience room: tv_im opens the dialog, typed text (newlines dropped, at most
 * 50 characters) goes to the room's IM on send, and the room tells the user the outcome (this build
 * has no live IM cloud, so the IM answers "not connected" and the text stays in the field).
 */
@RunWith(RobolectricTestRunner.class)
public class IMSendMsgDialogTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<AudienceActivity> roomController;

    @After
    public void tearDown() throws Exception {
        // The room is destroyed before the server shuts down. roomController stays null if opening
        // the room failed, and the check keeps tearDown from raising a second error.
        if (roomController != null) {
            roomController.destroy();
        }
        server.shutdown();
    }

    @Test
    public void typedTextGoesToRoomImAndOutcomeIsShown() throws Exception {
        roomController = LiveTestSupport.openAudienceRoom(RuntimeEnvironment.getApplication(), server, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        AudienceActivity room = roomController.get();
        LiveTestSupport.child(room, AudienceBusinessView.class).findViewById(R.id.tv_im).performClick();
        // Showing a DialogFragment is committed asynchronously, so the looper is idled before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        IMSendMsgDialog dialog = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof IMSendMsgDialog) {
                dialog = (IMSendMsgDialog) f;
            }
        }
        assertTrue(dialog.getDialog().isShowing());
        EditText input = dialog.getDialog().findViewById(R.id.et_input_message);
        // The field itself drops the newline, so the text already reads joined before any send.
        input.setText("这个瓷砖\n多少钱");
        assertEquals("这个瓷砖多少钱", input.getText().toString());

        dialog.getDialog().findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getMessage still returns the sent text even though the IM reported it was not connected.
        assertEquals("这个瓷砖多少钱", dialog.getMessage());
        assertEquals(IMController.MSG_NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
    }
}
