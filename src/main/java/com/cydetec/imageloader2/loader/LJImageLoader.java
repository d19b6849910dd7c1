/*
 * Wraps Glide behind a fluent builder. The static part holds the application context and a lazily
 * created single-thread download executor. with() returns a Builder that only records settings,
 * and into() turns them into one Glide request. options() maps the recorded fields to
 * RequestOptions and chains scale, blur, caller transformations and circle crop in that fixed
 * order. init() must run first for trimMemory and clearAllMemoryCaches to do anything, because
 * both are skipped while the context is unset.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.cydetec.imageloader2.transform.BlurTransForm;
import com.cydetec.imageloader2.utils.DownLoadImageService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader, a fluent front over Glide:
 * {@code LJImageLoader.with(ctx).url(u).asCircle().into(imageView)}. One source (url, file or
 * drawable res) per request; isGif() plays an animated GIF; asCircle, blur, transFormation and
 * scale shape the bitmap; placeHolder shows while loading and on failure.
 */
public final class LJImageLoader {

    /** scale(int): crop to fill the view. */
    public static final int SCALE_CENTER_CROP = 1;
    /** scale(int): fit inside the view, scaling up or down. */
    public static final int SCALE_FIT_CENTER = 2;
    /** scale(int): fit inside the view, never scaling up. */
    public static final int SCALE_CENTER_INSIDE = 3;

    /**
     * Set only by init(); while it is null, the memory methods return without acting.
     */
    private static Context sAppContext;
    /**
     * Created by the first downloadImage() call; with one thread, queued downloads run strictly
     * one after another in submission order.
     */
    private static ExecutorService sDownloadExecutor;

    private LJImageLoader() {
    }

    /** Keeps the application context and brings Glide up. */
    public static void init(Context context) {
        // Falls back to the given context when getApplicationContext() returns null, so
        // sAppContext is set after init.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Builds Glide now rather than on the first load.
        Glide.get(sAppContext);
    }

    public static void trimMemory(int level) {
        if (sAppContext != null) {
            Glide.get(sAppContext).trimMemory(level);
        }
    }

    /** Empties Glide's memory cache and bitmap pool; call on the main thread. */
    public static void clearAllMemoryCaches() {
        if (sAppContext != null) {
            Glide.get(sAppContext).clearMemory();
        }
    }

    /** Runs the download off the main thread; its callback reports on that thread. */
    public static synchronized void downloadImage(DownLoadImageService service) {
        // The method is synchronized, so two first callers cannot create two executors.
        if (sDownloadExecutor == null) {
            sDownloadExecutor = Executors.newSingleThreadExecutor();
        }
        sDownloadExecutor.execute(service);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        /**
         * The last of url(), file() or res() wins; it stays null if none was called and is passed
         * to Glide as it is.
         */
        private Object model;
        private boolean gif;
        /**
         * 0 means none, and options() then sets neither a placeholder nor an error image.
         */
        private int placeHolder;
        private DiskCacheStrategy diskCacheStrategy;
        /**
         * Requested size in dip; it is converted to pixels and applied only when both width and
         * height are positive.
         */
        private int widthDip;
        private int heightDip;
        /**
         * 0, the unset value, or any value other than the three SCALE constants adds no scale
         * transformation.
         */
        private int scale;
        private boolean circle;
        /**
         * 0 or less means no blur.
         */
        private int blurRadius;
        /**
         * Caller transformations in call order; transFormation() drops nulls before they get here.
         */
        private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            model = url;
            return this;
        }

        public Builder file(File file) {
            model = file;
            return this;
        }

        public Builder res(int resId) {
            // Stored boxed as an Integer, which Glide loads as a resource id.
            model = resId;
            return this;
        }

        public Builder isGif() {
            gif = true;
            return this;
        }

        public Builder asCircle() {
            circle = true;
            return this;
        }

        public Builder blur(int radius) {
            blurRadius = radius;
            return this;
        }

        public Builder placeHolder(int resId) {
            placeHolder = resId;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Builder resizeDip(int width, int height) {
            widthDip = width;
            heightDip = height;
            return this;
        }

        /** One of SCALE_CENTER_CROP, SCALE_FIT_CENTER, SCALE_CENTER_INSIDE. */
        public Builder scale(int scale) {
            this.scale = scale;
            return this;
        }

        public Builder transFormation(Transformation<Bitmap> transformation) {
            if (transformation != null) {
                transformations.add(transformation);
            }
            return this;
        }

        public void into(ImageView imageView) {
            // A null view ends the call with no request made.
            if (imageView == null) {
                return;
            }
            // Glide ties the request to the lifecycle of the builder's context, not the view's.
            RequestManager manager = Glide.with(context);
            // asGif() decodes an animated GIF; asDrawable() accepts any image type Glide can
            // decode.
            RequestBuilder<?> request = gif ? manager.asGif() : manager.asDrawable();
            request.load(model).apply(options()).into(imageView);
        }

        private RequestOptions options() {
            RequestOptions options = new RequestOptions();
            // One resource serves as both the loading and the failure image.
            if (placeHolder != 0) {
                options = options.placeholder(placeHolder).error(placeHolder);
            }
            if (diskCacheStrategy != null) {
                options = options.diskCacheStrategy(diskCacheStrategy);
            }
            if (widthDip > 0 && heightDip > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                // Rounds dip to pixels by adding 0.5 before truncating: 33 dip at density 1.5 is
                // 49.5, plus 0.5 gives 50.
                options = options.override((int) (widthDip * density + 0.5f), (int) (heightDip * density + 0.5f));
            }
            // Order matters: scaling runs first and sizes the bitmap, blur works on that result,
            // caller transformations follow, and the circle crop comes last so the final image is
            // always round.
            List<Transformation<Bitmap>> all = new ArrayList<>();
            if (scale == SCALE_CENTER_CROP) {
                all.add(new CenterCrop());
            } else if (scale == SCALE_FIT_CENTER) {
                all.add(new FitCenter());
            } else if (scale == SCALE_CENTER_INSIDE) {
                all.add(new CenterInside());
            }
            if (blurRadius > 0) {
                all.add(new BlurTransForm(blurRadius));
            }
            all.addAll(transformations);
            if (circle) {
                all.add(new CircleCrop());
            }
            // A single transformation is applied on its own; two or more go into
            // MultiTransformation, which runs them in list order; an empty list leaves the options
            // without a transform.
            if (all.size() == 1) {
                options = options.transform(all.get(0));
            } else if (all.size() > 1) {
                options = options.transform(new MultiTransformation<>(all));
            }
            return options;
        }
    }
}
