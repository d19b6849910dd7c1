/*
 * Builds the whole dialog in code: a label for the current server, a text field with a confirm
 * button, and a list of preset servers. Subclasses supply the three abstract methods that read,
 * list and store the server. Both the button and a list tap go through choose(), which stores the
 * value first and then dismisses. The label is refreshed in onStart, so each showing reads
 * getServerUrl() again.
 */
package com.cydetec.decoration.workflow.base.net.serverselect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.view.adapter.ServerDialogAdapter;

import java.util.List;

/**
 * Debug dialog to switch the server the app talks to. It shows the current server
 * (getServerUrl()), lists defaultServerUrlList() and takes a typed address; the chosen one goes to
 * setServerUrl(), and the dialog closes.
 */
public abstract class BaseServerDialog extends Dialog {

    /**
     * Not used by this class itself; it is kept so subclasses can reach their activity.
     */
    protected final Activity activity;
    /**
     * Created in onCreate and only filled in onStart, which Android runs after onCreate.
     */
    private TextView currentView;

    public BaseServerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract void setServerUrl(String server);

    public abstract String getServerUrl();

    public abstract List<String> defaultServerUrlList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px of padding on every
        // side.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        currentView = new TextView(getContext());
        root.addView(currentView);

        final EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setHint("http://host:port");
        root.addView(input);

        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed. Blank input is ignored and the dialog stays
                // open.
                String server = input.getText().toString().trim();
                if (!TextUtils.isEmpty(server)) {
                    choose(server);
                }
            }
        });
        root.addView(confirm);

        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The preset list is read once, when the dialog is created, so later changes to it are not
        // shown while the dialog exists.
        list.setAdapter(new ServerDialogAdapter(defaultServerUrlList(), new ServerDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, String data) {
                // A tapped preset is passed on as is, with no trimming or format check.
                choose(data);
            }
        }));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setTitle("Server");
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the dialog is shown, so reopening it displays the value most recently
        // stored.
        currentView.setText(getServerUrl());
    }

    /**
     * No format check is made here, so any non-empty text reaches setServerUrl.
     */
    private void choose(String server) {
        setServerUrl(server);
        dismiss();
    }
}
