/*
 * A popup menu that shows a list of ActionItem rows, each with a name and an icon loaded from a
 * URL, placed just under an anchor view. addActionItem only appends to the shared mActionItems
 * list and marks it dirty. showAtAnchor rebuilds the ListView adapter from that list when it is
 * dirty, then shows the window. Tapping a row dismisses the popup and passes the item and its
 * position to the one registered listener. Most methods first ask PatchProxy whether a redirect is
 * supported and, if so, return its result instead of running their own body.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.bean.ActionItem;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class TitleActionPopup extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in pixels kept from the right screen edge and below the anchor's bottom.
     */
    protected final int margin = 10;
    private OnActionItemClickListener itemClickListener;
    private Context mContext;
    /**
     * Receives the anchor's on-screen bounds on each show; only its bottom is used when placing
     * the window.
     */
    private Rect mRect = new Rect();

    private final int[] anchorLocation = new int[2];
    private int gravity = 0;
    private int mScreenHeight;
    private int mScreenWidth;
    // Set when items were added since the adapter was last built.
    private boolean mIsDirty;

    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private ListView mListView;

    public TitleActionPopup(Context context, int popWidth, int popHeight) {
        mContext = context;
        View rootViwe = LayoutInflater.from(mContext).inflate(R.layout.title_popup, null);
        // Focusable and outside-touchable, so the popup takes key input and also receives touches
        // outside its bounds.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Screen size is read once here and nothing in this class updates it later.
        mScreenWidth = DeviceUtil.getScreenWidth(mContext);
        mScreenHeight = DeviceUtil.getScreenHeight(mContext);
        setWidth(popWidth);
        setHeight(popHeight);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(rootViwe);
        // initUI looks up the list inside the content view, so it must run after setContentView
        // above.
        initUI();
    }

    /**
     * Wires the click handler once; the rows themselves are supplied later by setupAdapter.
     */
    private void initUI() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 7460, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7466, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                if (itemClickListener != null) {
                    // The position indexes straight into mActionItems, which matches the rows
                    // shown because getView and getCount read the same list.
                    itemClickListener.onActionItemClick(mActionItems.get(position), position);
                }

            }
        });
    }

    /**
     * Placement uses the anchor's current screen location and size, so it is meaningful only once
     * the anchor has been laid out.
     */
    public void showAtAnchor(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 7461, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        anchor.getLocationOnScreen(anchorLocation);
        mRect.set(
                anchorLocation[0],
                anchorLocation[1],
                anchorLocation[0] + anchor.getWidth(),
                anchorLocation[1] + anchor.getHeight());

        // The adapter is built lazily, only if items were added since the last build, so repeated
        // shows reuse it; if no item was ever added, no adapter is set and the list stays empty.
        if (mIsDirty) {
            setupAdapter();
        }
        // x is the screen width minus the margin and half the popup width: with a 1080 px screen
        // and a 400 px popup that is 1080 - 10 - 200 = 870; y is 10 px below the anchor's bottom
        // edge.
        showAtLocation(anchor,
                gravity,
                mScreenWidth - margin - getWidth() / 2,
                mRect.bottom + margin);

    }

    /**
     * Installs an adapter that reads mActionItems directly, so each row shows whatever the list
     * holds when it is drawn.
     */
    private void setupAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 7462, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so later shows skip the rebuild until addActionItem runs again.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 7467, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                View ret;
                ViewHolder holder;
                // Rows are recycled: a new row is inflated and its views cached in a ViewHolder
                // tag only when convertView is null; otherwise the cached holder is reused.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_titlebar_add, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                    ret = convertView;
                } else {
                    ret = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }

                ActionItem action = mActionItems.get(position);

                holder.name.setText(action.getmTitle());
                // The icon is requested on every bind, including for recycled rows, so each row
                // gets the URL of its current position.
                LJImageLoader.with(mContext)
                        .url(action.getImgUrl())
                        .into(holder.icon);
                return ret;
            }

            @Override
            public Object getItem(int position) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7468, new Class[]{Integer.TYPE}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                if (mActionItems == null) {
                    return null;
                }
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are just positions, so they do not stay tied to an item if the list changes.
                return position;
            }

            @Override
            public int getCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 7469, new Class[]{}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                return mActionItems != null ? mActionItems.size() : 0;
            }
        });
    }


    public void addActionItem(ActionItem action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 7463, new Class[]{ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item is ignored and does not mark the list dirty; a duplicate is appended as a
        // separate row.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }

    }


    /**
     * Only one listener is kept; a later call replaces it, and null stops click callbacks.
     */
    public void setItemClickListener(OnActionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnActionItemClickListener {
        void onActionItemClick(ActionItem item, int position);
    }

    /**
     * Caches a row's name and icon views so a recycled row needs no further findViewById calls.
     */
    class ViewHolder {
        TextView name;
        ImageView icon;
    }


}
