/* Stand-in for AndroidPdfViewer's load listener (com.github.barteksc:android-pdf-viewer); see ../PDFView.java. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
