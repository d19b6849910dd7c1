/*
 * Manages nine GridTRTCVideoLayout tiles, each wrapped in a VideoEntity that carries its user id,
 * position index and stream type. The constructors build all nine tiles as GONE and not movable.
 * They then post a task that runs layoutViews(true) followed by updateLayouts(true). The first
 * call attaches every tile with its starting params and a click binding. The second moves tiles
 * without a user towards the back and applies the grid params chosen by user count. All params
 * come from FloatLayoutFactory, sized from this view's width and height, and a tap on a tile is
 * reported through VideoLayoutListener with that tile's user id.
 */
package com.cydetec.decorate.live.videolayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class GridTRTCVideoLayoutManager extends RelativeLayout {
    private static final String                                 TAG                  = GridTRTCVideoLayoutManager.class.getSimpleName();
    public static        ChangeQuickRedirect                    changeQuickRedirect;
    /**
     * Copy-on-write, so the click handler can iterate a snapshot while updateLayouts removes and
     * re-adds entries by index.
     */
    private              CopyOnWriteArrayList<VideoEntity>      entities;
    private              ArrayList<LayoutParams>                initialLayouts;
    /**
     * Chooses between the few-users and many-users param sets. At its initial 0, the few-users set
     * is used.
     */
    private              int                                    mCount               = 0;
    private              ArrayList<LayoutParams>                layoutsFewUsers; // 人数较少时的layout 参数
    private              ArrayList<LayoutParams>                layoutsManyUsers; // 人数较多时的layout 参数
    private              VideoLayoutListener                    listener;

    public GridTRTCVideoLayoutManager(Context context) {
        super(context);
        initView(context);
    }

    public GridTRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridTRTCVideoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4494, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "initView: ");
        entities = new CopyOnWriteArrayList<>();
        // The count of nine tiles is also hard-coded in updateLayouts, which indexes entities up
        // to 8.
        for (int i = 0; i < 9; ++i) {
            GridTRTCVideoLayout layout = new GridTRTCVideoLayout(context);
            layout.setVisibility(View.GONE);
            layout.setMoveable(false);
            VideoEntity entity1 = new VideoEntity();
            entity1.layout = layout;
            entity1.index = i;
            entities.add(entity1);
        }

        // Deferred with post because getWidth and getHeight are still 0 while the constructor
        // runs, and the factories size every param from them. layoutViews must run first, since it
        // is the call that adds the tiles as children.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4505, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                layoutViews(true);
                updateLayouts(true);
            }
        });
    }

    public void setIVideoLayoutListener(VideoLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * needAttachView set to false only fills in the lazily built param lists and leaves the tiles
     * untouched.
     */
    private void updateLayouts(boolean needAttachView) {
        if (PatchProxy.proxy(new Object[]{new Byte(needAttachView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4502, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both lists are rebuilt together if either is missing or empty, so they are always sized
        // from the same width and height.
        if (layoutsFewUsers == null || layoutsFewUsers.size() == 0
                || layoutsManyUsers == null || layoutsManyUsers.size() == 0) {
            layoutsFewUsers = FloatLayoutFactory.createFewUsersLayouts(getContext(), getWidth(), getHeight());
            layoutsManyUsers = FloatLayoutFactory.createManyUsersLayouts(getContext(), getWidth(), getHeight());
        }
        if (needAttachView) {
            ArrayList<LayoutParams> parentLayoutParams;
            // Up to four users uses the few-users arrangement; five or more switches to the
            // many-users one.
            if (mCount <= 4) {
                parentLayoutParams = layoutsFewUsers;
            } else {
                parentLayoutParams = layoutsManyUsers;
            }
            // Each tile whose userId is empty when its slot is examined is moved to the end of the
            // list, so tiles with users are pushed towards the front. After a removal the
            // following entry shifts into slot i, so that entry is not examined on the same pass.
            for (int i = 0; i < 9; ++i) {
                if (TextUtils.isEmpty(entities.get(i).userId)) {
                    VideoEntity entity = entities.remove(i);
                    entities.add(entity);
                }
            }
            // Renumbers index to match the new list order after the reshuffle.
            for (int index = 0; index < 9; ++index) {
                entities.get(index).index = index;
            }
            for (int index1 = 0; index1 < entities.size(); ++index1) {
                VideoEntity entity1 = entities.get(index1);
                entity1.layout.setMoveable(false);
                // Tiles beyond the size of the chosen list keep whatever params they already had,
                // which are the initial ones set in layoutViews.
                if (index1 < parentLayoutParams.size()) {
                    entity1.layout.setLayoutParams(parentLayoutParams.get(index1));
                }
            }
        }
    }

    private void layoutViews(boolean needAttachView) {
        if (PatchProxy.proxy(new Object[]{new Byte(needAttachView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4503, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Built once and reused on later calls; the loop below reads one entry per tile, so the
        // factory must return at least nine params.
        if (initialLayouts == null || initialLayouts.size() == 0) {
            initialLayouts = FloatLayoutFactory.createInitialLayouts(getContext(), getWidth(), getHeight());
        }
        for (int i = 0; i < entities.size(); ++i) {
            VideoEntity entity1 = entities.get(i);
            LayoutParams params1 = initialLayouts.get(i);
            entity1.layout.setLayoutParams(params1);
            if (i == 0) {
                entity1.layout.setMoveable(false);
            } else {
                entity1.layout.setMoveable(false);
            }
            bindClickListener(entity1.layout);
            // Passing true adds each tile as a child. Calling it again with true on
            // already-attached tiles would try to add views that already have a parent.
            if (needAttachView) {
                addView(entity1.layout);
            }
        }
    }

    private void bindClickListener(final GridTRTCVideoLayout layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 4504, new Class[]{GridTRTCVideoLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        layout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4506, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Matches the clicked view by identity against each tile. A tile with no user
                // reports an empty id, and nothing is reported when no listener is set.
                for (VideoEntity entity : entities) {
                    if (entity.layout == v) {
                        if (listener == null) {
                            break;
                        }
                        listener.onUserClick(entity.userId);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers, such as setting
     * userId, are seen by the next updateLayouts pass.
     */
    public CopyOnWriteArrayList<VideoEntity> getEntities() {
        return entities;
    }

    public static class VideoEntity {
        public GridTRTCVideoLayout layout;
        /**
         * Stays -1 until updateLayouts numbers the tile 0 to 8; the initial build in initView also
         * assigns 0 to 8.
         */
        public int                 index      = -1;
        /**
         * An empty id marks a free tile: updateLayouts moves such tiles towards the back, and a
         * click on one reports "".
         */
        public String              userId     = "";
        public int                 streamType = -1;

    }

    public interface VideoLayoutListener {
        void onUserClick(String userId);
    }
}
