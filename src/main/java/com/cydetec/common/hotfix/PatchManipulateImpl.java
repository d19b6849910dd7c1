/*
 * Hands the patch framework the single patch that PatchManager describes and stages it before it
 * runs. fetchPatchList builds the Patch from PatchManager's patch info and file path, and
 * ensurePatchExist accepts it without checking. verifyPatch then copies the file into the cache
 * directory and turns any copy failure into a RuntimeException.
 */
package com.cydetec.common.hotfix;

import android.content.Context;

import com.cydetec.common.hotfix.log.Logger;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImpl extends PatchManipulate {

    @Override
    public List<Patch> fetchPatchList(Context context) {
        PatchDetail bizAppPatchInfo = PatchManager.getInstance().getPatchInfo();
        Patch patch = new Patch();
        // The name takes the form innerVersion-patchVersion, and verifyPatch also uses it as the
        // name of the cached copy.
        patch.setName(bizAppPatchInfo.projectSystemInnerVersion + "-" + bizAppPatchInfo.patchVersion);
        //去掉补丁文件路径末尾4个字符的扩展名
        String patchFilePath = PatchManager.getInstance().getPatchFilePath();
        // e.g. ".../patch.jar" becomes ".../patch".
        patch.setLocalPath(patchFilePath.substring(0, patchFilePath.length() - ".jar".length()));
        patch.setPatchesInfoImplClassFullName("com.cydetec.common.hotfix.patch.PatchesInfoImpl");
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        // The copy target is the cache directory, then robust, then the patch name.
        patch.setTempPath(
                context.getCacheDir() + File.separator + "robust" + File.separator + patch.getName());
        Logger.i("LJPatchManipulateImp", "patch.getLocalPath() :" + patch.getLocalPath());
        Logger.i("LJPatchManipulateImp", "patch.getTempPath() :" +  patch.getTempPath());
        try {
            // A missing source also makes copyFile throw, so that case ends in the same
            // RuntimeException.
            copyFile(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(
                    "copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
        return true;
    }

    public void copyFile(String source, String target) throws IOException {
        File i = new File(source);
        if (!i.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }
        File o = new File(target);
        // Creates any missing parent directories, such as the robust folder on first use.
        if (!o.getParentFile().exists()) {
            o.getParentFile().mkdirs();
        }
        FileInputStream fosfrom = new FileInputStream(i);
        try {
            FileOutputStream fosto = new FileOutputStream(o);
            try {
                byte[] buffer = new byte[1024];
                int c;
                // Copies 1 KB at a time until read returns -1. The nested finally blocks close the
                // output and then the input, even when a write fails.
                while ((c = fosfrom.read(buffer)) > 0) {
                    fosto.write(buffer, 0, c);
                }
            } finally {
                fosto.close();
            }
        } finally {
            fosfrom.close();
        }
    }

}
