/*
 * Compresses an image file and returns the path of the compressed copy, or the input path when the
 * file is missing or compression throws. compressImage runs Luban synchronously: images under 10
 * KB are left uncompressed, empty paths are filtered out, output goes to the image cache
 * directory, and the rename listener sets the output file name.
 */
package com.cydetec.decorationworkflow.utils.photoupload;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ImageFileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class ImageCompressor {
    /**
     * Patch hook read by each PatchProxy.proxy call below; when a patch reports isSupported, its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String compressImage(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 8889, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                // get() compresses on the calling thread and returns one file per loaded input, so
                // get(0) is the result for the single file loaded here.
                return Luban.with(AppHolder.getContext()).load(file).ignoreBy(10).setTargetDir(ImageFileUtil.getCacheDir(AppHolder.getContext())).filter(new CompressionPredicate() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean apply(String str) {
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8891, new Class[]{String.class}, Boolean.TYPE);
                        if (proxy2.isSupported) {
                            return ((Boolean) proxy2.result).booleanValue();
                        }
                        // Only non-empty paths are compressed; an empty one is skipped.
                        return !TextUtils.isEmpty(str);
                    }
                }).setRenameListener(new OnRenameListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Names the compressed file after the MD5 of its source path
                    @Override
                    public String rename(String str) {
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8890, new Class[]{String.class}, String.class);
                        if (proxy2.isSupported) {
                            return (String) proxy2.result;
                        }
                        try {
                            MessageDigest instance = MessageDigest.getInstance("MD5");
                            instance.update(str.getBytes());
                            // BigInteger(1, ...) treats the 16 digest bytes as a positive number,
                            // printed in radix 32 with leading zeros dropped and no extension.
                            return new BigInteger(1, instance.digest()).toString(32);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fallback name if hashing throws, unique per millisecond, for example
                            // IMG_1000.png.
                            return "IMG_" + System.currentTimeMillis() + ".png";
                        }
                    }
                }).get().get(0).getAbsolutePath();
            }
            // A missing file is not an error: the caller gets its own path back, as it does when
            // anything above throws.
            return path;
        } catch (Exception unused) {
            return path;
        }
    }
}
