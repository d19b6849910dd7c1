/*
 * Sets up the live HTTP config and then opens LiveRoomActivity with room details the user types
 * in. onCreate sets the layout, calls initSdk and then initViews, which wires two buttons. The
 * main button runs enterRoom, which checks the role, user id and room number before building the
 * intent. The direct button parses only a room number. Each method first offers the call to
 * Robust's PatchProxy and returns early when a patch handles it.
 */
package com.cydetec.decorate.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cydetec.decorate.live.LiveHttpConfig;
import com.cydetec.decorate.live.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class SampleActivity extends Activity {
    /**
     * Handed to every PatchProxy.proxy call in this class so a loaded patch can redirect these
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    RadioButton studentRadio;
    RadioButton stewardRadio;
    RadioButton visitorRadio;
    RadioButton hostRadio;
    RadioButton audienceRadio;
    EditText userIdInput;
    EditText roomIdInput;
    Button enterButton;


    private EditText directRoomIdInput;
    private Button directEnterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch reports it handled the call, none of the setup below runs.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4192, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before initViews, because its findViewById lookups search this layout.
        setContentView(R.layout.activity_sample);
        // Runs before the views are wired, so the config is set before any click can start
        // LiveRoomActivity.
        initSdk();
        initViews();
    }

    private void initSdk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the application context rather than the activity, and passes an empty Callback.
        LiveHttpConfig.init(this.getApplicationContext(), true, new LiveHttpConfig.HeaderProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HashMap<String, String> headers() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4196, new Class[0], HashMap.class);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
                // Unless a patch returns a map, each call gets a new empty map of headers.
                return new HashMap<>();
            }
        }, new LiveHttpConfig.Callback() {
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        studentRadio = findViewById(R.id.rb_xueyuan);
        stewardRadio = findViewById(R.id.rb_tongguanshi);
        visitorRadio = findViewById(R.id.rb_youke);
        hostRadio = findViewById(R.id.rb_zhubo);
        audienceRadio = findViewById(R.id.rb_guanzhong);
        userIdInput = findViewById(R.id.et_userid);
        roomIdInput = findViewById(R.id.et_roomid);
        enterButton = findViewById(R.id.btn_enter);
        // The click only forwards to enterRoom, where all checks happen.
        enterButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                enterRoom();
            }
        });

        directRoomIdInput = findViewById(R.id.et_direct_roomid);
        directEnterButton = findViewById(R.id.btn_enter_direct);
        // This path puts only "roomId" on the intent, with no "userPermission" or "userId" extras.
        directEnterButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The text is parsed without trimming, so "123456" gives 123456, but " 123456", ""
                // or "12a" throw and only show the toast. Any int parses, so "5" gives 5.
                Intent intent = new Intent(SampleActivity.this, LiveRoomActivity.class);
                try {
                    intent.putExtra("roomId", Integer.parseInt(directRoomIdInput.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(SampleActivity.this, "请填写房间号(6~8 位数字)", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the role, then the user id, then the room number. The first failure shows a toast and
     * returns without starting anything.
     */
    private void enterRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the host and audience radios decide the role, and one of them must be checked.
        if (!hostRadio.isChecked() && !audienceRadio.isChecked()) {
            Toast.makeText(this, "请选择直播角色", Toast.LENGTH_SHORT).show();
            return;
        }
        // 1: anchor, 2: audience
        int role = hostRadio.isChecked() ? 1 : 2;
        // The input is trimmed, so an id of only spaces counts as empty.
        String userId = userIdInput.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, "请填写 UserId ", Toast.LENGTH_SHORT).show();
            return;
        }
        String roomId = roomIdInput.getText().toString().trim();
        // This only catches blank input. Text such as "abc", or a number above 2147483647, passes
        // here and is caught when parsed below.
        if (TextUtils.isEmpty(roomId)) {
            Toast.makeText(this, "请填写房间号(6~8 位数字)", Toast.LENGTH_SHORT).show();
            return;
        }

        // The extras carry the role as "userPermission", the room number as an int under "roomId", and
        // the user id under "userId".
        Intent intent = new Intent(this, LiveRoomActivity.class);
        // The role is put on the intent before parsing. If parsing fails, the intent is dropped
        // and nothing starts.
        intent.putExtra("userPermission", role);
        try {
            intent.putExtra("roomId", Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请填写房间号(6~8 位数字)", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("userId", userId);
        startActivity(intent);
    }
}
