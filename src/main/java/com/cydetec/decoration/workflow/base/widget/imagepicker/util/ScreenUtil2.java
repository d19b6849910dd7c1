/*
 * Sizes the picker grid from the screen width and formats coordinates as text; nothing is cached
 * between calls.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ScreenUtil2 {

    /** Columns of the picker grid. */
    public static final int GRID_COLUMNS = 4;

    /**
     * A coordinate as text with six decimals (about 0.1 m), e.g. 39.915119.
     */
    public static String format(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    /** Edge in pixels of one cell of the picker grid: the screen width shared by the columns. */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // There are gaps of 2 dp between columns, so 4 columns have 3 gaps.
        int spacing = (int) (2 * dm.density);
        // For example, at 1080 px wide and density 3: spacing is 6, so (1080 - 18) / 4 = 265 px.
        // Integer division drops the remainder.
        return (dm.widthPixels - spacing * (GRID_COLUMNS - 1)) / GRID_COLUMNS;
    }

    /** Edge in pixels of a folder cover in the folder list (the size of a grid cell). */
    public static int getImageItemSize(Activity activity) {
        return getImageItemWidth(activity);
    }
}
