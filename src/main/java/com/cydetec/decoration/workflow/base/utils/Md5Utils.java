package com.cydetec.decoration.workflow.base.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Utils {

    /**
     * 获取字符串的MD5格式化后的值
     *
     */
    public static String md5(String str) {
        // Null or empty input returns an empty string, not a digest.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // 获取 MessageDigest 对象 ，参数为 MD5 字符串 ，表示这是一个 MD5 算法（其他还有SHA1 算法等）：
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 将字符串转换成 byte 类型的数据，交给摘要算法处理：
            md.update(str.getBytes());
            // 计算摘要 ，将结果赋值给一个byte数组
            byte b[] = md.digest();
            // 将数组 b 中的每个成员转换成 16 进制的数据 ，这里 i 是 int 型的， 因为 b 中的每个元素是 byte 类型
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // 这里因为b数组中存在负值 ，所以需要转换为无符号值
                if (i < 0)
                    i += 256;
                // 不足两位时补0
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            // Always 32 lowercase hex characters, two per byte, e.g. byte -1 gives 255 and "ff",
            // and byte 10 gives "0a".
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
