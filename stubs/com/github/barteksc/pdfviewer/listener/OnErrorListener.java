/* Stand-in for AndroidPdfViewer's error listener (com.github.barteksc:android-pdf-viewer); see ../PDFView.java. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
