/*
 * A dig client that, when constructed, makes the shared sensors singleton re-read its screen size.
 * Since that singleton is process-wide, every client's later uploads carry these values.
 */
package com.cydetec.common.dig;

import android.content.Context;

import com.cydetec.common.dig.sensors.MySensorsDataAPI;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The app's own dig client: like {@link DigTimelyApiClient}, and it gives the sensors API the
 * application context so device fields (screen size) come from the app's display.
 */
public class DigHomeSendApiClient extends DigApiClient {

    public DigHomeSendApiClient(Context context, List<Interceptor> interceptors, DigConfig config) {
        super(interceptors, config);
        MySensorsDataAPI.getInstance().attach(context);
    }
}
