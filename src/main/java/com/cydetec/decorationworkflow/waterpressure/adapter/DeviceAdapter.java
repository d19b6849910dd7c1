/*
 * Backs a list view of Bluetooth LE devices found by scanning, kept in an in-memory list keyed by
 * BleDevice.getKey(). addDevice drops entries with the same key before appending, so a rescanned
 * device replaces its old entry. getView inflates or reuses a row, shows the device name, and
 * sends row clicks to the registered OnDeviceClickListener. Several methods first ask PatchProxy
 * whether a hot patch takes over the call, and return the patch's result when it does.
 */
package com.cydetec.decorationworkflow.waterpressure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows appear in insertion order; nothing here calls notifyDataSetChanged, so callers refresh
     * the list view themselves after adding or removing.
     */
    private List<BleDevice> devices;
    private OnDeviceClickListener listener;

    public DeviceAdapter(Context context) {
        this.context = context;
        devices = new ArrayList<>();
    }

    public void addDevice(BleDevice bleDevice) {
        if (PatchProxy.proxy(new Object[]{bleDevice}, this, changeQuickRedirect, false, 9049, new Class[]{BleDevice.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first means an updated BleDevice for the same key replaces the stale one and
        // moves to the end of the list.
        removeDevice(bleDevice);
        devices.add(bleDevice);
    }

    public void removeDevice(BleDevice bleDevice) {
        if (PatchProxy.proxy(new Object[]{bleDevice}, this, changeQuickRedirect, false, 9050, new Class[]{BleDevice.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            BleDevice device = devices.get(i);
            // Matching is by key, not object identity, so a different BleDevice instance for the
            // same peripheral counts as the same device; a null argument throws here.
            if (bleDevice.getKey().equals(device.getKey())) {
                devices.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9054, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    public BleDevice getDevice(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 9055, new Class[]{Integer.TYPE}, BleDevice.class);
        if (result.isSupported) {
            return (BleDevice) result.result;
        }
        // Positions at or past the end yield null instead of throwing; a negative position still
        // throws from ArrayList.get.
        if (position >= devices.size())
            return null;
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 9056, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder;
        // A recycled row already carries the ViewHolder stored in its tag when it was first
        // inflated, so findViewById runs once per row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.adapter_device, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.device_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
        }

        final BleDevice device = getDevice(position);
        // With a null device the name is left as is, so a recycled row keeps the text of the
        // device it showed before.
        if (device != null) {
            String name = device.getName();
            holder.nameView.setText(name);
        }

        // A new listener is attached on every bind so a reused row reports the device now at its
        // position; clicks do nothing while no listener is set.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9057, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(BleDevice bleDevice);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
