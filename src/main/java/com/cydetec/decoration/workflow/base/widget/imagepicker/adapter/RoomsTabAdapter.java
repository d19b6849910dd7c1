/*
 * Shows room names as checkable tabs. Checking a tab unchecks the tab that was checked before, and
 * the chosen room is reported to a RoomSelectListener, or an empty string when the room is
 * unchecked. The state shared by all rows lives in the adapter: selectedRoom holds the chosen
 * name, checkedView the tab shown as checked, and ignoreCheckChange marks an uncheck made by the
 * adapter itself. onBind restores the checked state of recycled tabs from selectedRoom or
 * preselectedRoom, then installs the listener that updates this state when the user makes a
 * change. Calls first go through PatchProxy with changeQuickRedirect.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.listener2.BaseItem;
import com.cydetec.decoration.workflow.base.listener2.CheckedChangeListener;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.view.adapter.BaseRVAdapter;
import com.cydetec.decoration.workflow.base.view.adapter.BaseViewHolder;
import com.cydetec.decoration.workflow.base.widget.CheckableTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomsTabAdapter extends BaseRVAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The tab last shown as checked. It is cleared when that view is rebound to a different room,
     * so a recycled view is not unchecked later by mistake.
     */
    private CheckableTextView checkedView;
    /**
     * Name of the chosen room. It is null until a choice or a preselection happens, and an empty
     * string after the user unchecks the room.
     */
    private String selectedRoom;
    private RoomSelectListener listener;
    /**
     * Set just before the adapter unchecks the old tab, so that uncheck is not reported as the
     * user clearing the room.
     */
    private boolean ignoreCheckChange = false;

    // 预选的房间
    private String preselectedRoom = "";

    public void setRoomSelectListener(RoomSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, changeQuickRedirect, false, 7619, new Class[]{Context.class, ViewGroup.class}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        } else {
            return new ViewHolder(context, parent, R.layout.item_room_tab);
        }
    }

    class ViewHolder extends BaseViewHolder<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CheckableTextView roomCheckView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            roomCheckView = itemView.findViewById(R.id.textview);
        }

        @Override
        public void onBind(final String s, final int position, int itemType, ItemClickListener<String> listener, BaseItem<String> baseItem) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(position), new Integer(itemType), listener, baseItem}, this, changeQuickRedirect, false, 7620, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ItemClickListener.class, BaseItem.class}, Void.TYPE).isSupported) {
                return;
            }
            if (s != null) {
                roomCheckView.setText(s);
                // A recycled view is checked only if its new item is the selected room.
                boolean isSelectedRoom = (!TextUtils.isEmpty(selectedRoom)) && (TextUtils.equals(selectedRoom, s));
                if (isSelectedRoom) {
                    checkedView = roomCheckView;
                    roomCheckView.setChecked(true);
                } else {
                    // If this view held the check for another room before it was recycled, the
                    // reference to it is dropped.
                    if (checkedView == roomCheckView) {
                        checkedView = null;
                    }
                    // While selectedRoom is still null, a tab that does not match keeps whatever
                    // checked state it had.
                    if (selectedRoom != null) {
                        roomCheckView.setChecked(false);
                    }
                }
                // Preselection runs after the selected-room check. A matching tab ends up checked,
                // and selectedRoom becomes preselectedRoom even if another room was chosen before,
                // without notifying the listener.
                if ((!TextUtils.isEmpty(preselectedRoom)) && (TextUtils.equals(preselectedRoom, s))) {
                    roomCheckView.setChecked(true);
                    checkedView = roomCheckView;
                    selectedRoom = preselectedRoom;

                    ignoreCheckChange = false;
                }

                roomCheckView.setOnCheckedChangeListener(new CheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCheckedChanged(CheckableTextView view, boolean ischecked) {
                        if (PatchProxy.proxy(new Object[]{view, new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7621, new Class[]{CheckableTextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (ischecked) {
                            // When a tab with a different name is checked, the previous tab is
                            // first unchecked with ignoreCheckChange set. At that moment
                            // selectedRoom still holds the old name, so if the uncheck calls back
                            // here, the else branch matches it and only resets the flag. Example:
                            // Kitchen is checked and the user taps Bedroom. Kitchen is unchecked
                            // with no report, then selectedRoom becomes Bedroom and the listener
                            // gets Bedroom.
                            if ((checkedView != null) && (!TextUtils.equals(checkedView.getText().toString(), view.getText().toString()))) {
                                ignoreCheckChange = true;
                                checkedView.setChecked(false);
                            }

                            checkedView = view;

                            selectedRoom = view.getText().toString();

                            // Resets the flag in case the old tab's uncheck did not call back and
                            // consume it.
                            ignoreCheckChange = false;

                            LogUtils.error("RoomsTabAdapter", "当前选择的房间是：" + selectedRoom);
                            if (RoomsTabAdapter.this.listener != null) {
                                RoomsTabAdapter.this.listener.onRoomSelected(selectedRoom);
                            }
                        } else {
                            // Only an uncheck of the selected room matters. If the flag is clear,
                            // the user made the change, so the selection becomes empty and the
                            // listener receives an empty string.
                            if (selectedRoom.equals(view.getText().toString())) {
                                if (!ignoreCheckChange) {
                                    // 取消选中
                                    selectedRoom = "";
                                    LogUtils.error("RoomsTabAdapter", "当前选择的房间是：" + selectedRoom);
                                    if (RoomsTabAdapter.this.listener != null) {
                                        RoomsTabAdapter.this.listener.onRoomSelected(selectedRoom);
                                    }
                                } else {
                                    ignoreCheckChange = false;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the chosen room name, or an empty string when the selection is cleared.
     */
    public interface RoomSelectListener {
        void onRoomSelected(String room);
    }
}
