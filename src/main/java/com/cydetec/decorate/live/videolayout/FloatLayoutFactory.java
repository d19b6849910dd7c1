/*
 * Builds RelativeLayout parameters for the video tiles, one entry per tile index in list order,
 * sized from the parent's size in pixels.
 */
package com.cydetec.decorate.live.videolayout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cydetec.decorate.live.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Tile geometry of the room's video layouts, for a parent of the given size in pixels.
 * Float: tile 0 fills the parent, the next tiles are 90x160 dp windows stacked up the right edge
 * from above the bottom bar. Grid: 2x2 for few users, 3x3 for many; the initial set is the 3x3
 * grid, so each of the nine tiles has a place from the start.
 */
public class FloatLayoutFactory {
    /**
     * Total number of entries in the float set: the full-screen tile plus three windows.
     */
    private static final int FLOAT_COUNT = 4;

    /**
     * width and height are unused here, because the first tile matches the parent and the windows
     * have fixed dp sizes.
     */
    public static ArrayList<RelativeLayout.LayoutParams> createLayoutParams(Context context, int width, int height) {
        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        list.add(full);
        int subWidth = DisplayUtils.dip2px(context, 90);
        int subHeight = DisplayUtils.dip2px(context, 160);
        int rightMargin = DisplayUtils.dip2px(context, 12);
        int gap = DisplayUtils.dip2px(context, 8);
        int bottomMargin = DisplayUtils.dip2px(context, 120);
        for (int i = 1; i < FLOAT_COUNT; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(subWidth, subHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = rightMargin;
            // Windows stack upward, each one window height plus the gap above the previous.
            // Example: if dip2px gives 240, 320 and 16 px, the bottom margins are 240, 576 and 912
            // px.
            params.bottomMargin = bottomMargin + (i - 1) * (subHeight + gap);
            list.add(params);
        }
        return list;
    }

    public static ArrayList<RelativeLayout.LayoutParams> createInitialLayouts(Context context, int width, int height) {
        return grid(width, height, 3);
    }

    public static ArrayList<RelativeLayout.LayoutParams> createFewUsersLayouts(Context context, int width, int height) {
        return grid(width, height, 2);
    }

    public static ArrayList<RelativeLayout.LayoutParams> createManyUsersLayouts(Context context, int width, int height) {
        return grid(width, height, 3);
    }

    /**
     * Splits the parent into a columns-by-columns set of equal cells in row-major order, each
     * placed by its left and top margins. Integer division drops the remainder: width 1080 with 3
     * columns gives 360 px cells, and height 1921 leaves the bottom 1 px row uncovered.
     */
    private static ArrayList<RelativeLayout.LayoutParams> grid(int width, int height, int columns) {
        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        int w = width / columns;
        int h = height / columns;
        for (int row = 0; row < columns; row++) {
            for (int col = 0; col < columns; col++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.leftMargin = col * w;
                params.topMargin = row * h;
                list.add(params);
            }
        }
        return list;
    }
}
