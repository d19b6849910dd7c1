/*
 * Shows a clickable, pill-styled TextView that keeps its own checked flag and exposes it as the
 * state_checked drawable state, so its background and text-colour selectors follow it. A tap goes
 * from performClick to toggle to setChecked, which stores the flag, rebuilds the drawable state
 * through onCreateDrawableState and then notifies the registered listener. Most methods first
 * offer the call to a Robust patch held in changeQuickRedirect and skip their own body when the
 * patch handles it.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.listener2.CheckedChangeListener;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CheckableTextView extends TextView implements Checkable  {
    /**
     * Robust hot-patch hook; while it holds no patch, PatchProxy reports the call as unsupported
     * and the method bodies below run normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single state merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private boolean checked;
    private CheckedChangeListener checkedChangeListener;

    public CheckableTextView(Context context) {
        this(context, null);
    }
    public CheckableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }


    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener){
        this.checkedChangeListener=checkedChangeListener;
    }

    private void initStyle(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7364, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes taps reach performClick, and so toggle, even when no click listener is set.
        setClickable(true);

        // Fixed 33dp height converted to pixels; setTextSize(12) uses TextView's default sp unit.
        setHeight(ResourceUtils.dip2px(context, 33));
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(ResourceUtils.dip2px(context,20),0,ResourceUtils.dip2px(context,20),0);
        setBackgroundResource(R.drawable.checkable_background);
        // This colour state list and the background above react to state_checked.
        setTextColor(getResources().getColorStateList(R.color.checkable_text_color));
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 7365, new Class[]{Integer.TYPE}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Asks for one extra free slot so merging the checked state below has room in the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7366, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the current value again does nothing, so the listener fires only on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked;
            // Triggers onCreateDrawableState, which adds or drops state_checked.
            refreshDrawableState();
            if(checkedChangeListener!=null){
                checkedChangeListener.onCheckedChanged(this,this.checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setChecked(!this.checked);
    }

    @Override
    public boolean performClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7368, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Toggles before super.performClick so any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }


}
