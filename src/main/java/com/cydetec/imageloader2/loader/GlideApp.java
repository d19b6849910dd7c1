/*
 * Returns Glide's own RequestManager for a context with nothing added, so requests built through
 * it skip LJImageLoader's builder and its defaults entirely.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point to Glide for callers that use Glide's own request API (load/apply/into) rather than
 * LJImageLoader. Stands where Glide's annotation processor would generate GlideApp; this build runs
 * no annotation processor, so it hands out Glide's RequestManager directly.
 */
public final class GlideApp {

    /**
     * The private constructor leaves with() as the only way in.
     */
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
