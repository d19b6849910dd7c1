/*
 * Stand-in for the image compressor Luban (top.zibin:Luban), which Maven Central does not serve.
 * Same builder as the library (with/load/ignoreBy/setTargetDir/filter/setRenameListener/
 * setCompressListener/get/launch). It really compresses: a file larger than ignoreBy KB that the
 * filter accepts is decoded at a power-of-two sample size (longest side at most 1280 px) and
 * written as a JPEG (quality 75) into the target directory; smaller or filtered files come back
 * unchanged.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreByKb = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnRenameListener renameListener;
    private OnCompressListener compressListener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreByKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        this.renameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /** Compresses on the calling thread. */
    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            result.add(compress(file));
        }
        return result;
    }

    /** Compresses on a worker thread and reports on the main thread, one call per file. */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (compressListener != null) {
            // onStart runs once, on the calling thread, before any work; Luban posts onStart to
            // the main thread once for each file.
            compressListener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final File file : files) {
                    try {
                        final File out = compress(file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onSuccess(out);
                            }
                        });
                    } catch (final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onError(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private File compress(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("no such file: " + file);
        }
        if (predicate != null && !predicate.apply(file.getAbsolutePath())) {
            return file;
        }
        if (file.length() <= ignoreByKb * 1024L) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / sample > 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // No EXIF orientation is applied to the decoded bitmap, while Luban rotates JPEGs by their
        // EXIF tag, so a rotated photo can come out turned here.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Without setTargetDir the output goes to the internal cache dir as luban_<millis>_<name>,
        // whereas Luban uses a luban_disk_cache folder in the external cache dir and a numeric
        // .jpg name.
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        dir.mkdirs();
        String name = renameListener != null ? renameListener.rename(file.getAbsolutePath())
                : "luban_" + System.currentTimeMillis() + "_" + file.getName();
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
