package com.cydetec.decorationworkflow.file.pdf;

/**
 * PdfFileLoader calls loadFinish on completion and onLoadError when the view cannot open the file.
 */
public interface PdfLoadListener {
    //文档加载完成
    void loadFinish();

    //文档加载失败
    void onLoadError();
}
