/*
 * Stand-in for the Robust hot-fix runtime. Fetches the patch list from the app's PatchManipulate,
 * checks each patch, loads its jar with a class loader and sets the static changeQuickRedirect
 * field of every class the patch's index names; reports each step through RobustCallBack.
 * A jar holding dex code is loaded with DexClassLoader (a device); a jar of JVM class files is
 * loaded with a URLClassLoader (the JVM host the program runs on under Robolectric).
 */
package com.meituan.robust;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

public class PatchExecutor extends Thread {
    protected Context context;
    protected PatchManipulate patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(patches != null, false, patches);
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                boolean applied = false;
                try {
                    applied = patchManipulate.ensurePatchExist(patch)
                            && patchManipulate.verifyPatch(context, patch)
                            && patch(patch);
                } catch (Throwable e) {
                    robustCallBack.exceptionNotify(e, "PatchExecutor.run");
                }
                robustCallBack.onPatchApplied(applied, patch);
            }
        } catch (Throwable e) {
            robustCallBack.exceptionNotify(e, "PatchExecutor.run");
        }
    }

    protected boolean patch(Patch patch) throws Exception {
        ClassLoader loader = patchClassLoader(patch.getTempPath());
        PatchesInfo info = (PatchesInfo) loader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
        List<PatchedClassInfo> classes = info.getPatchedClassesInfo();
        if (classes == null || classes.isEmpty()) {
            return false;
        }
        for (PatchedClassInfo classInfo : classes) {
            Class<?> patched = loader.loadClass(classInfo.patchedClassName);
            Field field = patched.getDeclaredField("changeQuickRedirect");
            field.setAccessible(true);
            field.set(null, loader.loadClass(classInfo.patchClassName).newInstance());
            robustCallBack.logNotify("patched " + classInfo.patchedClassName, "PatchExecutor.patch");
        }
        return true;
    }

    private ClassLoader patchClassLoader(String jarPath) throws Exception {
        boolean dex;
        try (ZipFile zip = new ZipFile(jarPath)) {
            dex = zip.getEntry("classes.dex") != null;
        }
        if (dex) {
            return new DexClassLoader(jarPath, context.getCacheDir().getAbsolutePath(), null,
                    PatchExecutor.class.getClassLoader());
        }
        return new URLClassLoader(new URL[]{new File(jarPath).toURI().toURL()}, PatchExecutor.class.getClassLoader());
    }
}
