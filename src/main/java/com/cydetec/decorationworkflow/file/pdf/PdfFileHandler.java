/*
 * Contract for loading PDF files, naming cached copies, and reporting load results.
 */
package com.cydetec.decorationworkflow.file.pdf;

public interface PdfFileHandler {
    //设置加载监听器
    void setLoadListener(PdfLoadListener loadListener);

    String toCacheFileName(String path);

    //设置pdf文件
    void loadFile(String file);

    String getCacheDir();
}
