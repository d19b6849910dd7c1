/*
 * ArrayAdapter base that keeps its own data list in mInfos and answers count, item and item id
 * from it rather than from ArrayAdapter's internal storage. setDatas swaps that list and refreshes
 * the view.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class DataArrayAdapter<D> extends ArrayAdapter<D> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    private List<D> mInfos = new ArrayList<>();
    protected LayoutInflater mInflater = ResourceUtils.getInflater();

    public DataArrayAdapter(Context context) {
        // The built-in two-line layout is only the resource ArrayAdapter requires; the count and
        // items below come from mInfos, not from ArrayAdapter's own list.
        super(context, android.R.layout.simple_list_item_2);
        this.context = context;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7336, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        List<D> list = this.mInfos;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public D getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7337, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (D) result.result;
        } else if (this.mInfos == null || this.mInfos.size() == 0) {
            return null;
        } else {
            return this.mInfos.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different item once setDatas changes the list.
        return (long) position;
    }

    public void setDatas(List<D> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7338, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is accepted: getCount then reports 0 and getItem returns null.
        this.mInfos = data;
        notifyDataSetChanged();
    }
}
