package com.cydetec.decoration.workflow.base.utils.storage;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * File清理
 */
@SuppressWarnings("unused")
public class FileCleaner {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static FileCleaner instance;

	private FileCleaner() {

	}

	public synchronized static FileCleaner getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7110, new
				Class[0], FileCleaner.class);
		if (proxyResult.isSupported) {
			return (FileCleaner) proxyResult.result;
		}
		// The synchronized modifier guards this check-then-create, so concurrent first calls still
		// share one instance.
		return instance == null ? instance = new FileCleaner() : instance;
	}

	public void deleteRecursive(File fileOrDirectory) {
		if (PatchProxy.proxy(new Object[]{fileOrDirectory}, this, changeQuickRedirect, false, 7117, new
				Class[]{File.class}, Void.TYPE).isSupported) {
			return;
		}
		// A missing path does nothing; a null argument throws NullPointerException here.
		if (!fileOrDirectory.exists()) {
			return;
		}

		if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        } else if (fileOrDirectory.isDirectory()) {
			// listFiles returns null when the directory cannot be read, and the null check then
			// skips the children.
			File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					this.deleteRecursive(files[i]);
				}
			}
		}
		// Directories reach this line only after their children are processed, because File.delete
		// removes only empty directories; no delete result is checked.
		fileOrDirectory.delete();
	}

	public boolean deletePath(String path) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 7118, new
				Class[]{String.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		if (TextUtils.isEmpty(path))
			return false;
		try {
			if (path.startsWith("file://")) {
				path = path.replace("file://", "");
			}
			File file = new File(path);
			deleteRecursive(file);
			// true means the walk ran without throwing, not that anything was removed.
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
	}

}
