/*
 * Stand-in for the view-exposure tracker (com.beike.viewtracker, obfuscated names, not published).
 * Plain stand-in: holds the switches AnalyticsSdk sets (context, on/off, debug); no exposure
 * tracking is done.
 */
package com.beike.viewtracker.internal.a;

import android.content.Context;

public class a_2 {
    /** application context */
    public static Context lI;
    /** exposure tracking switched on */
    public static boolean lJ;
    /** debug log */
    public static boolean lN;
}
