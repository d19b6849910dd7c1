/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, which Maven
 * Central does not serve), written from its callers. It renders with the platform's
 * android.graphics.pdf.PdfRenderer: every page as a bitmap, one under the other, in a vertical
 * scroll view, then calls onLoad with the page count.
 * Where the platform cannot render (no PdfRenderer, a broken file) it shows a message and calls
 * onError instead.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private Uri uri;
    private int pageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** The document last given to load, null before. */
    public Uri getUri() {
        return uri;
    }

    public class Configurator {
        private final Uri uri;
        private boolean enableAnnotationRendering;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        /** The platform renderer draws content only. */
        public Configurator enableAnnotationRendering(boolean enable) {
            this.enableAnnotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /** Renders the document. */
        public void load() {
            // Rendering runs here on the calling thread, so onLoad or onError has already been
            // called when load returns; the library's PDFView decodes in the background and calls
            // back later.
            render(this);
        }
    }

    private void render(Configurator config) {
        uri = config.uri;
        pageCount = 0;
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(config.uri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is rendered up front to a full-width bitmap, unlike the library, which
                // draws pages in parts as they come into view.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
            pageCount = renderer.getPageCount();
        } catch (Throwable t) {
            Log.e("PDFView", "cannot render " + config.uri + ": " + t);
            TextView message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            message.setPadding(0, 80, 0, 80);
            message.setText("无法显示此 PDF 文件");
            pages.addView(message);
            if (config.onErrorListener != null) {
                config.onErrorListener.onError(t);
            }
            return;
        }
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(pageCount);
        }
    }
}
