/*
 * Hosts two FloatTRTCVideoLayout tiles and uses LayoutEntity records to track which user and
 * stream each tile shows. The constructor creates the tiles hidden, but placing and attaching them
 * waits for a posted addViews call, which gets positions from FloatLayoutFactory using this view's
 * size. Callers claim a free tile with allocateEntity, free it with releaseEntity or removeUser,
 * and look one up with findEntity. A tap on the slot-0 tile goes to the FullScreenClickListener,
 * while a tap on any other slot swaps that tile into slot 0 through makeFullScreen. makeFullScreen
 * keeps list position, entity.index and layoutParamsList position equal for every entity.
 */
package com.cydetec.decorate.live.videolayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ke.live.im.entity.RoomUser;
import com.cydetec.decorate.live.R;
import com.cydetec.decorate.live.entity.UserState;
import com.cydetec.decorate.live.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatTRTCVideoLayoutManager extends RelativeLayout{

    private static final String TAG = FloatTRTCVideoLayoutManager.class.getSimpleName();

    /**
     * Position in this list is the tile's slot. Copy-on-write gives each loop here a stable
     * snapshot while makeFullScreen replaces slots with set.
     */
    private CopyOnWriteArrayList<LayoutEntity> layoutEntities = new CopyOnWriteArrayList<>();
    /**
     * Built lazily in addViews. Entry i holds the geometry for slot i.
     */
    private ArrayList<LayoutParams> layoutParamsList;

    private FullScreenClickListener fullScreenListener;

    public FloatTRTCVideoLayoutManager(Context context) {
        super(context);
        initView(context);
    }

    public FloatTRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatTRTCVideoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4476, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "initView: ");
        // Two tiles. addViews reads one layoutParamsList entry per tile, so the factory has to
        // return at least this many.
        int count = 2;
        for (int i = 0; i < count; i++) {
            FloatTRTCVideoLayout videoLayout = new FloatTRTCVideoLayout(context);
            videoLayout.setVisibility(GONE);
            videoLayout.setBackgroundResource(R.color.color_negotiation_video_bg);
            videoLayout.setMoveable(false);
            LayoutEntity entity = new LayoutEntity();
            entity.videoLayout = videoLayout;
            entity.index = i;
            layoutEntities.add(entity);
        }
        // getWidth and getHeight are still 0 while the constructor runs. Posting defers addViews
        // until the action is run on the UI thread after the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4487, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                FloatTRTCVideoLayoutManager.this.addViews(true);
            }
        });
    }

    /**
     * 获取到第一个 layoutEntity
     */
    public LayoutEntity getLastFrontEntity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4477, new Class[0], LayoutEntity.class);
        if (result.isSupported) {
            return (LayoutEntity) result.result;
        }
        // Returns whatever sits in slot 0. makeFullScreen changes this on every swap.
        if (layoutEntities != null) {
            return layoutEntities.get(0);
        }
        return null;
    }

    /**
     * 获取用户列表
     */
    public CopyOnWriteArrayList<LayoutEntity> getEntities() {
        return layoutEntities;
    }

    /**
     * 更新用户信息
     */
    public void updateUsers(Map<String, RoomUser> userMap, Map<String, UserState> userStateMap) {
        if (PatchProxy.proxy(new Object[]{userMap, userStateMap}, this, changeQuickRedirect, false, 4478, new Class[]{Map.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        for (LayoutEntity entity : layoutEntities) {
            // Only visible tiles that have a user are rebound. Slot 0 gets a width derived from
            // 200dp and every other slot one derived from 80dp. Users missing from either map are
            // passed as null.
            if (!TextUtils.isEmpty(entity.userId) && entity.videoLayout.getVisibility() == VISIBLE) {
                int screenWidth = DisplayUtils.px2dip(getContext(), entity.index == 0 ? 10f * 20f :  10f * 8f);
                entity.videoLayout.bindUser(screenWidth, userMap.get(entity.userId), userStateMap.get(entity.userId), entity.index);
            }
        }
    }

    /**
     * 查找界面占据对象
     */
    public LayoutEntity findEntity(String userId, int stramType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, new Integer(stramType)}, this, changeQuickRedirect, false, 4480, new Class[]{String.class, Integer.TYPE}, LayoutEntity.class);
        if (result.isSupported) {
            return (LayoutEntity) result.result;
        }
        // A user can hold one tile per stream type, so the id and the stream type must both match.
        // A null or empty id matches nothing, which also keeps free tiles from being returned.
        if (TextUtils.isEmpty(userId)) return null;
        for (LayoutEntity entity : layoutEntities) {
            if (TextUtils.equals(entity.userId, userId) && entity.streamType == stramType)
                return entity;
        }
        return null;
    }

    /**
     * 绑定界面占据对象
     */
    public LayoutEntity allocateEntity(String userId, int stramType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, new Integer(stramType)}, this, changeQuickRedirect, false, 4481, new Class[]{String.class, Integer.TYPE}, LayoutEntity.class);
        if (result.isSupported) {
            return (LayoutEntity) result.result;
        }
        if (userId == null) return null;
        // Takes the first free tile in slot order, marked by an empty userId. Returns null when
        // both tiles are taken. It doesn't look for an existing tile with the same user and
        // stream, so two calls with the same arguments claim two tiles.
        for (LayoutEntity entity : layoutEntities) {
            if (entity.userId.equals("")) {
                entity.userId = userId;
                entity.streamType = stramType;
                entity.videoLayout.setVisibility(VISIBLE);
                return entity;
            }
        }
        return null;
    }

    /**
     * 重置界面占据对象
     */
    public void releaseEntity(LayoutEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4482, new Class[]{LayoutEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restores the free state a LayoutEntity starts with: tile hidden, empty id, stream type
        // -1. The slot and index are left unchanged.
        entity.videoLayout.setVisibility(GONE);
        entity.userId = "";
        entity.streamType = -1;
    }

    /**
     * 移除对象
     */
    public void removeUser(String userId, int streamType) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(streamType)}, this, changeQuickRedirect, false, 4483, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (userId == null) return;
        // Frees only the first tile that matches both id and stream type, with the same reset as
        // releaseEntity. If no tile matches, nothing happens.
        for (LayoutEntity entity : layoutEntities) {
            if (entity.streamType == streamType && userId.equals(entity.userId)) {
                entity.videoLayout.setVisibility(GONE);
                entity.userId = "";
                entity.streamType = -1;
                break;
            }
        }
    }

    private void addViews(boolean withParent) {
        if (PatchProxy.proxy(new Object[]{new Byte(withParent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4484, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Params are computed once from the current size and then reused. Later calls, and swaps
        // in makeFullScreen, only reassign them.
        if (layoutParamsList == null || layoutParamsList.size() == 0) {
            layoutParamsList = FloatLayoutFactory.createLayoutParams(getContext(), getWidth(), getHeight());
        }
        for (int i = 0; i < layoutEntities.size(); i++) {
            LayoutEntity entity = layoutEntities.get(i);
            LayoutParams params = layoutParamsList.get(i);
            entity.videoLayout.setLayoutParams(params);
            //点击事件
            setClickHandler(entity.videoLayout);
            if (withParent) {
                addView(entity.videoLayout);
            }
        }
    }

    private void setClickHandler(final FloatTRTCVideoLayout videoLayout) {
        if (PatchProxy.proxy(new Object[]{videoLayout}, this, changeQuickRedirect, false, 4485, new Class[]{FloatTRTCVideoLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces the tile's listener. The handler finds the tapped tile by identity
        // and reads its current index, so it stays correct after slots have been swapped.
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4488, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                for (LayoutEntity entity : layoutEntities) {
                    if (entity.videoLayout == v) {
                        int index = entity.index;
                        // A tap on slot 0 goes to the listener instead of triggering a swap. A tap
                        // on slot 1 swaps that tile with slot 0.
                        if (entity.index == 0){
                            if (fullScreenListener != null){
                                fullScreenListener.onFullScreenClick(entity);
                            }
                            return;
                        }
                        if (index > 0 && layoutEntities.size() > index) {
                            makeFullScreen(entity.index);
                        }
                        return;
                    }
                }
            }
        });
    }

    public void setOnFullScreenClickListener(FullScreenClickListener listener){
        this.fullScreenListener = listener;
    }

    /**
     * 将对应view放到界面的最大（展示最前端）
     */
    public void makeFullScreen(int from) {
        if (PatchProxy.proxy(new Object[]{new Integer(from)}, this, changeQuickRedirect, false, 4486, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Slot 0 and out-of-range slots are ignored. layoutParamsList has to be built already, so
        // this needs addViews to have run. For from = 1, tile B in slot 1 takes slot 0's params
        // and index 0, tile A takes slot 1's params and index 1, the list entries are swapped, B
        // is expanded and A is collapsed.
        if (from > 0 && layoutEntities.size() > from) {
            Log.i(TAG, "makeFullVideoView: from = " + from);
            LayoutEntity entity = layoutEntities.get(from);
            LayoutParams layoutParams = layoutParamsList.get(from);

            LayoutEntity layoutEntityFirst = layoutEntities.get(0);
            LayoutParams layoutParamsFirst = layoutParamsList.get(0);

            entity.videoLayout.setLayoutParams(layoutParamsFirst);
            entity.index = 0;

            layoutEntityFirst.videoLayout.setLayoutParams(layoutParams);
            layoutEntityFirst.index = from;

            //小图 设置不可拖动
            entity.videoLayout.setMoveable(false);
            layoutEntityFirst.videoLayout.setMoveable(false);
            //原来的设置点击切换大小
            setClickHandler(layoutEntityFirst.videoLayout);


            // Swapping the list entries keeps list position equal to index, which addViews and the
            // next swap rely on when they pair entities with layoutParamsList by position.
            layoutEntities.set(0, entity);
            layoutEntities.set(from, layoutEntityFirst);

            entity.videoLayout.setExpanded(true);
            layoutEntityFirst.videoLayout.setExpanded(false);

            //设置层级，依次增大索引居上
            for (int index = 0; index < layoutEntities.size(); index++) {
                // Bringing tiles to the front in slot order leaves the highest slot on top, so the
                // small tile draws over the expanded slot-0 tile.
                bringChildToFront(layoutEntities.get(index).videoLayout);
            }
        }
    }

    /**
     * A tile is free while userId is empty. index stays -1 only until initView assigns the tile's
     * slot.
     */
    public static class LayoutEntity {
        public FloatTRTCVideoLayout videoLayout;
        public int                  index      = -1;

        public String userId     = "";
        public int    streamType = -1;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only for taps on the tile currently in slot 0.
     */
    public interface FullScreenClickListener{
        void onFullScreenClick(LayoutEntity entity);
    }
}
