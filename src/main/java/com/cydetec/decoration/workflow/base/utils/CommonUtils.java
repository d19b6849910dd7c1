/*
 * Static helpers for null-tolerant string checks and cleanup, a mobile-number format check,
 * network state queries, a bitmap pipeline, query-string building and a cached app version. The
 * string helpers build on each other: isNotEmpty goes through isEmpty, and trim, trimDash and
 * normalizeSeparators go through trim, so null input becomes an empty string instead of an
 * exception. For images, getBitmap decodes a file with a sample size, rotates it by the angle from
 * readPictureDegree and hands it to resizeImage. revitionImageSize resizes a bitmap and then
 * recompresses it as JPEG. Shared state is the cached version string and the patch redirect that
 * every method consults first.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonUtils {
    /**
     * Every method passes this to PatchProxy.proxy along with its own fixed id and signature; when
     * the returned result is supported, that value is returned and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int screenWidth; //屏幕宽度
    private static int screenHeight; //屏幕高度
    /**
     * Cache for getAppVersion, reused once it holds a non-empty string; until then every call
     * repeats the package lookup.
     */
    private static String sVersion = "";

    /**
     * True for null and for ""; a string of spaces such as " " counts as not empty.
     */
    public static boolean isEmpty(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 6998, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return TextUtils.isEmpty(string);
    }

    public static boolean isNotEmpty(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 6999, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isEmpty(string);
    }

    public static String trim(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 7000, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null and "" both give "", so callers can chain String methods on the result without a
        // null check; "  a b " gives "a b".
        return isEmpty(string) ? "" : string.trim();
    }

    /**
     * 替换分隔符
     *
     * @param string
     * @return
     */
    public static String normalizeSeparators(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 7002, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every occurrence of the string resource turn in the trimmed input is replaced with a
        // comma; input without it comes back only trimmed, and null gives "".
        return trim(string).contains(ResourceUtils.getString(R.string.turn)) ? trim(string).replace(ResourceUtils.getString(R.string.turn), ",") : trim(string);
    }

    /**
     * 去除分隔符和-号
     *
     * @param string
     * @return
     */
    public static String cleanNumber(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 7004, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Separators are turned into commas first and every '-' is removed afterwards, so commas
        // stay in the result and null still ends as "".
        return trimDash(normalizeSeparators(string));
    }

    /**
     * 去除-号
     *
     * @param string
     * @return
     */
    public static String trimDash(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 7005, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Removes every hyphen after trimming, so " 010-1234-5678 " becomes "01012345678"; null
        // gives "".
        return trim(string).contains("-") ? trim(string).replace("-", "") : trim(string);
    }


    /**
     * 格式化字符串并按 Html 解析
     *
     * @param res
     * @param formatArgs
     * @return
     */
    public static Spanned getReleaseString(String res, Object... formatArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{res, formatArgs}, null, changeQuickRedirect, true, 7008, new Class[]{String.class, Object[].class}, Spanned.class);
        if (result.isSupported) {
            return (Spanned) result.result;
        }
        // The arguments are substituted before parsing, so markup inside them is parsed as HTML
        // too; a pattern that does not match its arguments throws from String.format.
        return Html.fromHtml(String.format(res, formatArgs));
    }

    public static boolean newhouseNumberIsTrue(String mobiles) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobiles}, null, changeQuickRedirect, true, 7012, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Checks only the length of 11 and the leading '1', not that the rest are digits; mobiles
        // must not be null, since startsWith is called on it directly.
        if (!mobiles.startsWith("1") || mobiles.length() != 11) {
            return false;
        }
        return true;
    }

    public static boolean isMobileNumber(String mobiles) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobiles}, null, changeQuickRedirect, true, 7013, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (mobiles != null) {
            // Both conditions must hold: exactly eleven digits by the regex and a leading '1';
            // "13800138000" passes, while "23800138000" and the ten-digit "1380013800" fail.
            if (!mobiles.matches("^\\d{11}$") || !newhouseNumberIsTrue(mobiles)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否连接网络
     */
    public static boolean isConnectNet(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7015, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager;
            if ((connectivityManager = (ConnectivityManager) context.getSystemService("connectivity")) == null) {
                return false;
            } else {
                NetworkInfo[] networkInfos;
                // Each reported network is checked in turn and the first connected one gives true;
                // a null array or none connected gives false, as do a null context or a missing
                // service.
                int count = (networkInfos = connectivityManager.getAllNetworkInfo()) == null ? 0 : networkInfos.length;
                if (networkInfos != null) {
                    for (int i = 0; i < count; ++i) {
                        if (networkInfos[i].isConnected()) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * method desc：缩放图片
     *
     * @param bitmap   原图
     * @param newWidth 想要生成的新图宽度
     * @param flag     为 true 时较长的边缩放到 newWidth，另一边等比例设置
     * @return :Bitmap
     */
    public static Bitmap resizeImage(Bitmap bitmap, int newWidth, boolean flag, boolean forceMaximunWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Integer(newWidth), new Byte(flag ? (byte) 1 : (byte) 0), new Byte(forceMaximunWidth ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7023, new Class[]{Bitmap.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            int w1 = bitmap.getWidth();
            int h1 = bitmap.getHeight();
            // Without forceMaximunWidth, an image whose sides both fit within newWidth is returned
            // as the same object, never enlarged; with it, the image is always rescaled and may be
            // enlarged.
            if (!forceMaximunWidth && newWidth >= w1 && newWidth >= h1) {
                return bitmap;
            } else {
                int w2 = newWidth;
                int h2 = newWidth;
                if (!flag && !forceMaximunWidth) {
                    if (w1 > h1) {
                        h2 = newWidth * w1 / h1;
                    }

                    if (w1 < h1) {
                        w2 = newWidth * h1 / w1;
                    }
                } else {
                    if (w1 < h1) {
                        h2 = newWidth * w1 / h1;
                    }

                    if (w1 > h1) {
                        w2 = newWidth * h1 / w1;
                    }
                }

                // The target size comes from these branches, with integer division truncating the
                // proportional side. For 4000x3000 and newWidth 1000, flag or forceMaximunWidth
                // gives width 1000 and height 3000*1000/4000 = 750; otherwise the height becomes
                // 1000 and the width 4000*1000/3000 = 1333.
                if (w1 >= h1) {
                    if (flag || forceMaximunWidth) {
                        w2 = newWidth;
                        h2 = h1 * newWidth / w1;
                    } else {
                        w2 = w1 * newWidth / h1;
                        h2 = newWidth;
                    }
                } else if (!flag) {
                    w2 = newWidth;
                    h2 = h1 * newWidth / w1;
                } else {
                    w2 = w1 * newWidth / h1;
                    h2 = newWidth;
                }

                // The scale factors come from the truncated target size, so the output is about w2
                // by w2's partner h2, with filtering on for smoother scaling.
                float w = (float) w2 / (float) w1;
                float h = (float) h2 / (float) h1;
                Matrix m = new Matrix();
                m.postScale(w, h);
                Bitmap resizeBitmap = null;

                try {
                    resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w1, h1, m, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    resizeBitmap = null;
                }

                return resizeBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 修正图片大小
     *
     * @param bitmap
     * @param rqsW
     * @param rqsKB
     * @return
     */
    public static byte[] revitionImageSize(Bitmap bitmap, int rqsW, int rqsKB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Integer(rqsW), new Integer(rqsKB)}, null, changeQuickRedirect, true, 7024, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        byte[] bytes = null;
        Bitmap bmp = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int quality = 80;
            // flag true without forcing brings the longer side down to rqsW and keeps smaller
            // images at their size, so for those only the quality loop below shrinks the output.
            bmp = resizeImage(bitmap, rqsW, true, false);
            // A failed resize ends the method with null before anything is compressed.
            if (bmp == null) {
                return null;
            }
            // The first attempt uses quality 90. Each later pass recompresses the same bitmap from
            // scratch at 80, 70, 60 and so on, until the output is no longer than rqsKB or quality 0
            // has been tried.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            for (bytes = baos.toByteArray(); bytes.length > rqsKB && quality >= 0; bytes = baos.toByteArray()) {
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
            baos.flush();
            baos.close();
            BitmapFactory.decodeByteArray(new byte[0], 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        LogUtils.e("缩略图大小 == " + bytes.length);
        return bytes;
    }

    /**
     * method desc：根据图片路径获取图片并按比例缩放 此方法返回的图片长度 是固定参数，传入的图片宽高 一个是原图片宽高 一个是新图片宽高
     *
     * @param filePath : 需要缩放的本地图片路径
     * @param newWidth :缩放后的图片大小
     * @return :Bitmap
     */
    public static Bitmap getBitmap(String filePath, int newWidth, boolean flag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath, new Integer(newWidth), new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7026, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Same as the four-argument form with forceMaximumIMG false, so a landscape image is
        // sampled and resized by the side that flag picks.
        return getBitmap(filePath, newWidth, flag, false);
    }

    /**
     * method desc：根据图片路径获取图片并按比例缩放 此方法返回的图片长度 是固定参数，传入的图片宽高 一个是原图片宽高 一个是新图片宽高
     *
     * @param filePath        : 需要缩放的本地图片路径
     * @param newWidth        :缩放后的图片大小
     * @param forceMaximumIMG :长宽一样，根据提供的最大参数等比例缩放
     * @return :Bitmap
     */
    public static Bitmap getBitmap(String filePath, int newWidth, boolean flag, boolean forceMaximumIMG) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath, new Integer(newWidth), new Byte(flag ? (byte) 1 : (byte) 0), new Byte(forceMaximumIMG ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7027, new Class[]{String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight and returns no pixels; the real
            // decode below reads the stream opened next, using op1.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            FileInputStream fis1 = new FileInputStream(filePath);
            BitmapFactory.Options op1 = new BitmapFactory.Options();
            // inSampleSize is set only when a side exceeds newWidth, as an integer ratio of the
            // chosen side to newWidth: for 4000x3000 and newWidth 1000, forceMaximumIMG or flag
            // gives 4000/1000 = 4, otherwise 3000/1000 = 3. Portrait images use the height with
            // flag and the width without it, whatever forceMaximumIMG is.
            if (width > newWidth || height > newWidth) {
                if (width > height) {
                    if (forceMaximumIMG) {
                        op1.inSampleSize = width / newWidth; //先按照最大的边缩放
                    } else {
                        op1.inSampleSize = flag ? width / newWidth : height / newWidth;
                    }
                } else {
                    op1.inSampleSize = flag ? height / newWidth : width / newWidth;
                }
            }
            op1.inJustDecodeBounds = false;
            try {
                // If the stream decode runs out of memory, the file is decoded once more by path
                // with the same options; a second failure leaves bitmap null, which the rotate and
                // resize steps pass on so the method returns null.
                bitmap = BitmapFactory.decodeStream(fis1, null, op1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                bitmap = null;

                try {
                    bitmap = BitmapFactory.decodeFile(filePath, op1);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    System.gc();
                    bitmap = null;
                }
            } finally {
                fis1.close();
            }
            // Rotation comes before resizing, so resizeImage's landscape and portrait rules apply
            // to the image as it should be shown, with width and height swapped for 90 and 270
            // degrees.
            bitmap = rotaingImageView(readPictureDegree(filePath), bitmap);
            Bitmap newBt = null;
            newBt = resizeImage(bitmap, newWidth, flag, forceMaximumIMG);
            // When resizing fails, the sampled and rotated bitmap is returned instead of null.
            return newBt == null ? bitmap : newBt;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * 把角度转换为旋转的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(angle), bitmap}, null, changeQuickRedirect, true, 7030, new Class[]{Integer.TYPE, Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else if (angle != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) angle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 7031, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            int degree = 0;

            try {
                ExifInterface exifInterface = new ExifInterface(path);
                // Mirrored orientations and unreadable files give 0.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // The angle found here is what getBitmap passes to rotaingImageView.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return degree;
        }
    }

    /**
     * 返回当前网络类型 WIFI 2G 3G 4G
     */
    public static String getNetType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7033, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Only the active network is considered, and with none the result is "其他"; context
            // must not be null.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                int netType = info.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                // For any network that is not Wi-Fi the answer comes from the telephony service,
                // and only while mobile data is connected; otherwise the result is "其他".
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                // Network types not listed, such as HSUPA, HSPAP or NR, fall through to "其他".
                if (tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
                    switch (tm.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                    }
                }
            }

            return "其他";
        }
    }


    /**
     * 获取get请求拼接参数
     *
     * @return
     */
    public static String getAppendParamsStr(HashMap<String, String> getRequestParamsMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{getRequestParamsMap}, null, changeQuickRedirect, true, 7064, new Class[]{HashMap.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Entries are joined as key=value with '&' only between them, so {a=1, b=2} gives
        // "a=1&b=2" or "b=2&a=1", as HashMap order is not defined; an empty map gives "". Nothing
        // is URL-encoded, and a null value appears as "null".
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = getRequestParamsMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }

        return sb.toString();
    }

    public static String getAppVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7065, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(sVersion)) {
            return sVersion;
        } else {
            try {
                Context context = AppHolder.getContext();

                // 获取packagemanager的实例
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = null;
                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // A null versionName is stored and returned as null, and TextUtils.isEmpty treats
                // it as empty, so the next call looks it up again; when the lookup throws, the
                // cache keeps its old value.
                sVersion = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sVersion;
        }
    }

}
