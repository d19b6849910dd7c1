/*
 * Stand-in for the HaiShen traffic-statistics SDK (com.ke.trafficstats), not published anywhere.
 * Plain stand-in: it collects no traffic data.
 */
package com.ke.trafficstats;

import android.content.Context;
import android.util.Log;

public class LJTrafficStats {
    public static void init(Context context, boolean enable, boolean debug) {
        Log.i("LJTrafficStats", "traffic statistics not available in this build (stand-in); nothing is collected");
    }
}
