/*
 * Builds its layout in code: a title, a text field with a confirm button, and a list of candidate
 * names read once from LocationManager2's latest fix. Both the button and a tap on the list go
 * through choose. choose ignores empty names and otherwise returns the name and closes the screen.
 */
package com.cydetec.decorationworkflow.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker of the check-in: lists the places near the current position and its address
 * (from LocationManager2) and lets the user type a place; the choice goes back as extra "name"
 * with RESULT_OK to request 9029.
 */
public class LocationActivity extends Activity {

    /**
     * Request code to match in onActivityResult; a result only comes back when launch was given an
     * Activity.
     */
    public static final int REQUEST_CODE = 9029;
    public static final String EXTRA_NAME = "name";

    public static void launch(Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // A non-activity context needs a new task to start an activity, and startActivity
            // returns no result, so on this path the chosen name never reaches the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels; at density 2.0 the padding is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("选择位置");
        title.setTextSize(18);
        root.addView(title);

        LinearLayout inputRow = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setHint("输入地点名称");
        // Width 0 with weight 1 gives the field all the row width the button leaves.
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces becomes empty and choose ignores it.
                choose(input.getText().toString().trim());
            }
        });
        inputRow.addView(confirm);
        root.addView(inputRow);

        // Read once here; a fix that arrives while the screen is open does not update the list.
        final List<String> names = candidates();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(names.get(position));
            }
        });
        // Height 0 with weight 1 makes the list fill the space below the title and input row,
        // above the empty hint.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (names.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无附近地点，请输入地点名称");
            root.addView(empty);
        }
        setContentView(root);
    }

    /** Place names near the current position, then its address, without repeats. */
    static List<String> candidates() {
        // POI names keep the SDK's order and the address comes last; for POIs A, A, B and address
        // B the result is A, B.
        List<String> names = new ArrayList<>();
        LocationManager2 manager = LocationManager2.getInstance();
        for (Poi poi : manager.getPoiList()) {
            if (poi != null && !TextUtils.isEmpty(poi.getName()) && !names.contains(poi.getName())) {
                names.add(poi.getName());
            }
        }
        String addr = manager.getAddr();
        if (!TextUtils.isEmpty(addr) && !names.contains(addr)) {
            names.add(addr);
        }
        return names;
    }

    /**
     * Sets RESULT_OK only for a non-empty name; leaving with back gives the caller RESULT_CANCELED
     * and no data.
     */
    private void choose(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, name);
        setResult(RESULT_OK, data);
        finish();
    }
}
