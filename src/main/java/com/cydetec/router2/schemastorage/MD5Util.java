/*
 * Computes a file's MD5 digest as a lowercase hex string. It returns null when the path does not
 * exist, is not a regular file, or when opening, reading or digesting fails; errors are only
 * logged. readMD5 opens the stream, encode consumes and closes it, and closeSilently closes it a
 * second time while ignoring any error.
 */
package com.cydetec.router2.schemastorage;

import com.cydetec.router2.util.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    private static final String TAG = "PluginRouteTableHub";

    public static String readMD5(String filePath) {
        File file = new File(filePath);

        // 如果文件不存在， 或者文件不是个文件，则返回null值
        if (!file.exists()) {
            LogUtil.i(TAG, "readMD5:" + filePath + " not exits");
            return null;
        }

        if (!file.isFile()) {
            LogUtil.i(TAG, "readMD5:" + filePath + " not isFile");
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return encode(fileInputStream);
        } catch (Throwable e) {
            LogUtil.i(TAG, "readMD5:2" + e);
        } finally {
            closeSilently(fileInputStream);
        }

        return null;
    }

    private static void closeSilently(Closeable is) {

        if (is == null) return;
        try {
            is.close();
        } catch (Throwable t) {
        }

    }

    private static String encode(InputStream fis) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks until read returns -1 (or 0), feeding only the bytes actually
            // read into the digest.
            while ((len = fis.read(buffer)) > 0) {
                //该对象通过使用 update（）方法处理数据
                digest.update(buffer, 0, len);
            }
            //对于给定数量的更新数据，digest 方法只能被调用一次。在调用 digest 之后，MessageDigest 对象被重新设置成其初始状态。
            byte[] encryption = digest.digest();
            StringBuilder sb = new StringBuilder();
            String tmp;
            for (byte aEncryption : encryption) {
                // Masking with 0xff turns a signed byte into 0..255; for example, byte -1 becomes
                // ff and byte 10 becomes a, padded to 0a, so the 16 digest bytes always give 32
                // characters.
                tmp = (Integer.toHexString(aEncryption & 0xff));
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                sb.append(tmp);
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.i(TAG, "readMD5_1:" + e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "readMD5_2:" + e.toString());
                }
            }
        }
        return null;
    }
}
