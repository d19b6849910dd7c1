/*
 * Asks the user to confirm, then downloads an image URL into the phone's camera photos folder and
 * tells the user the outcome. saveImage shows a two-button dialog, and only the confirm button
 * hands the URL to saveToAlbum on a background thread. saveToAlbum streams the image to a file
 * through downloadToFile, asks the media scanner to index it, and posts a toast back to the
 * activity's UI thread.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * Save image to album.
 */
public class ImageSaver {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity mContext;

	public ImageSaver(Activity context) {
		this.mContext = context;
	}

	public void saveImage(final String imgUrl) {
		if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 6736, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// The cancel button only dismisses the dialog; nothing is downloaded.
		DialogHelper.createMessageDialogWithTwoButtons(this.mContext, "将图片保存到本地相册？", "取消", new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6739, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				dialog.dismiss();
			}
		}, "确定", new DialogInterface.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6740, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// The network and file work run on a fresh single-thread executor to stay off the
				// UI thread, and the dialog is dismissed right away without waiting for it.
				Executors.newSingleThreadExecutor().execute(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6741, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						saveToAlbum(imgUrl);
					}
				});
				dialog.dismiss();
			}
		}).show();
	}

	private void saveToAlbum(String imgUrl) {
		if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 6737, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// An empty URL returns without any toast, so the user sees no result.
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}
		// The file name is the current time in milliseconds plus .jpg, so saves made in different
		// milliseconds get distinct names.
		final String filePath = MediaUtils.getPhoneExternalCamaraPhotosPath() + System.currentTimeMillis() + ".jpg";
		File file = new File(filePath);
		if (this.downloadToFile(imgUrl, file)) {
			// Scanning makes the new file visible to gallery apps, and it is done only on success.
			MediaUtils.scanPhotos(file.getAbsolutePath(), this.mContext);
			// This method runs on the executor thread, so both outcomes post their toast to the
			// activity's UI thread.
			this.mContext.runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6742, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					Toast.makeText(mContext, "保存成功" + filePath, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			this.mContext.runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6743, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					ToastUtils.toast("保存失败");
				}
			});
		}

	}

	/**
	 * Copies the response body to saveFile in 1024-byte chunks and returns true only when the
	 * whole stream was read and flushed. Any exception is printed and yields false.
	 */
	private boolean downloadToFile(String downloadUrl, File saveFile) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadUrl, saveFile}, this, changeQuickRedirect, false, 6738, new Class[]{String.class, File.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		InputStream inStream = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Referer", "http://host.example");
			inStream = conn.getInputStream();
			fos = new FileOutputStream(saveFile);
			byte[] buffer = new byte[1024];

			int len;
			while ((len = inStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			fos.flush();
			// The finally block still closes both streams after this return.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}

		}

		return false;
	}
}
