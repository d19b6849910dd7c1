/*
 * Shows share channels as a grid in a dialog anchored to the bottom of the screen. Tapping a cell
 * passes that channel and the dialog's context to the OnShareListener, then dismisses the dialog.
 * The array constructor gives each item its own column, while the list constructor keeps the
 * column count from the layout. With no channels, onCreate returns before any view is set up.
 */
package com.cydetec.decoration.workflow.base.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.decoration.workflow.base.R;

import java.util.Arrays;
import java.util.List;

public class ShareDialog extends Dialog {
    private GridView gridView;
    private List<ShareType> shareTypes;
    private OnShareListener listener;
    private int columnCount;

    /**
     * With a null or empty array, shareTypes stays null and columnCount stays 0, so onCreate
     * returns early. Three items give columnCount 3, which makes one row.
     */
    public ShareDialog(Context context, ShareType[] items, OnShareListener listener) {
        super(context, R.style.dialog_bottom);
        if(items!=null&&items.length!=0){
            shareTypes=Arrays.asList(items);
            columnCount=items.length;
        }
        this.listener = listener;
    }

    /**
     * columnCount stays 0 here, so the grid keeps the column count set in the layout.
     */
    public ShareDialog(Context context, List<ShareType> items, OnShareListener listener) {
        super(context, R.style.dialog_bottom);
        this.shareTypes = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without channels the content view is never set, so the dialog opens with no grid and no
        // buttons.
        if (CollectionUtil.isEmpty(shareTypes)) {
            return;
        }
        setContentView(R.layout.lib_share_dialog_new);
        // Makes the window full width at the bottom edge before the click handlers are attached.
        init();
        // Tapping the background area closes the dialog, the same as cancel.
        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        gridView = findViewById(R.id.gv_share);
        if(columnCount!=0){
            gridView.setNumColumns(columnCount);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ShareTypeAdapter adapter = new ShareTypeAdapter(getContext());
        adapter.setDatas(shareTypes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    // position indexes the same list that was given to the adapter, so the cell
                    // and the channel match.
                    listener.onShare(getContext(), shareTypes.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Removing the decor padding and making the background transparent lets the layout span the
     * full width.
     */
    private void init() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * The context passed in is the dialog's own, which may be a wrapper around the activity.
     */
    public interface OnShareListener {
        void onShare(Context context, ShareType shareType);
    }
}
