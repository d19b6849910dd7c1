/*
 * Downloads an image from a URL on AsyncTask's thread pool and reports progress, the decoded
 * Bitmap or an ImageError to one ImageDownloadListener. downloadImage refuses a URL already in
 * runningUrls. Otherwise a new task adds the URL in onPreExecute and removes it in onPostExecute
 * or onCancelled. Failures inside doInBackground store an ImageError and cancel the task, so they
 * reach the listener through onCancelled rather than onPostExecute. The error codes set here are 0
 * for a missing content length, -1 for a thrown exception and 1 for bytes that do not decode.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Download image by given URL.
 */
public class BasicImageDownloader {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ImageDownloadListener listener;
	private Set<String> runningUrls = new HashSet<>();
	private final String TAG = getClass().getSimpleName();

	public BasicImageDownloader(ImageDownloadListener listener) {
		this.listener = listener;
	}

	public void downloadImage(final String url, final boolean performChecking) {
		// When a Robust patch assigned to changeQuickRedirect handles this method, the patched
		// body runs and this one is skipped; each task callback below opens with the same guard.
		if (PatchProxy.proxy(new Object[]{url, new Byte(performChecking ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 6749, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// executeOnExecutor runs onPreExecute synchronously on the calling thread, so the URL is
		// already registered when this method returns. A second call for the same URL before the
		// task finishes therefore only logs a warning.
		if (this.runningUrls.contains(url)) {
			LogUtils.w(this.TAG, "a download for this url is already running, no further download will be started");
		} else {
			(new AsyncTask<Void, Integer, Bitmap>() {
				public static ChangeQuickRedirect changeQuickRedirect;
				// Set in doInBackground just before cancel(true) and read by onCancelled, which
				// AsyncTask calls instead of onPostExecute once the task is cancelled.
				private ImageError imageError;

				public void onPreExecute() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					BasicImageDownloader.this.runningUrls.add(url);
					LogUtils.d(BasicImageDownloader.this.TAG, "starting download");
				}

				// Runs on the main thread after a cancel, and both the duplicate guard and the
				// error report depend on it.
				public void onCancelled() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6754, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					BasicImageDownloader.this.runningUrls.remove(url);
					BasicImageDownloader.this.listener.onError(this.imageError);
				}

				public void onProgressUpdate(Integer... progress) {
					if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6755, new Class[]{Integer[].class}, Void.TYPE).isSupported) {
						return;
					}
					BasicImageDownloader.this.listener.onProgress(progress[0].intValue());
				}

				public Bitmap doInBackground(Void... params) {
					PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 6756, new Class[]{Void[].class}, Bitmap.class);
					if (proxy.isSupported) {
						return (Bitmap) proxy.result;
					}
					HttpURLConnection conn = null;
					InputStream is = null;
					ByteArrayOutputStream buffer = null;
					int filesize = -1;

					try {
						conn = (HttpURLConnection)(new URL(url)).openConnection();
						conn.setRequestProperty("referer", "http://www.host.example/android");
						// Checking mode connects first to read the content length, which is the
						// denominator for progress. Without checking, the stream is decoded
						// directly and no progress is published.
						if (performChecking) {
							conn.connect();
							filesize = conn.getContentLength();
							if (filesize <= 0) {
								this.imageError = (new ImageError("Invalid content length. The URL is probably not pointing to a file")).setErrorCode(0);
								this.cancel(true);
							}

							is = new BufferedInputStream(conn.getInputStream(), 8192);
							buffer = new ByteArrayOutputStream();
							long total = 0L;
							int read;
							byte[] data = new byte[8192];

							while ((read = is.read(data)) != -1) {
								total += (long) read;
								buffer.write(data, 0, read);
								// Percent done: for a 20000-byte file, the first 8192-byte read
								// gives 100*8192/20000 = 40.
								this.publishProgress((int)(100L * total / (long)filesize));
							}

							// The whole body is buffered so decodeByteArray sees every byte; a
							// null result here is reported later as error code 1.
							return BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, buffer.size());
						} else {
							is = conn.getInputStream();
							return BitmapFactory.decodeStream(is);
						}
					} catch (Throwable e) {
						// An exception after a deliberate cancel keeps the error already stored
						// instead of overwriting it.
						if (!this.isCancelled()) {
							this.imageError = (new ImageError(e)).setErrorCode(-1);
							this.cancel(true);
						}
					} finally {
						try {
							if (conn != null) {
								conn.disconnect();
							}

							if (buffer != null) {
								buffer.flush();
								buffer.close();
							}

							if (is != null) {
								is.close();
							}
						} catch (Exception closeError) {
							closeError.printStackTrace();
						}

					}

					// Reached only after an exception, since both branches return from inside the
					// try.
					return null;
				}

				public void onPostExecute(Bitmap bitmap) {
					if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6757, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
						return;
					}
					if (bitmap == null) {
						LogUtils.e(BasicImageDownloader.this.TAG, "factory returned a null result");
						BasicImageDownloader.this.listener.onError((new ImageError("downloaded file could not be decoded as bitmap")).setErrorCode(1));
					} else {
						LogUtils.d(BasicImageDownloader.this.TAG, "download complete, " + bitmap.getByteCount() + " bytes transferred");
						BasicImageDownloader.this.listener.onSuccess(bitmap);
					}

					// Removed only after the listener call, so a new download of the same URL
					// started from inside onSuccess or onError is still refused.
					BasicImageDownloader.this.runningUrls.remove(url);
					System.gc();
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	public interface ImageDownloadListener {
		void onSuccess(Bitmap bitmap);

		void onError(BasicImageDownloader.ImageError error);

		void onProgress(int progress);
	}

	public static final class ImageError extends Throwable {
		private int errorCode;

		public ImageError(String message) {
			super(message);
		}

		public ImageError(Throwable error) {
			// Keeps only the wrapped throwable's message and cause, not the throwable itself, and
			// copies its stack trace so logs point at the original failure site.
			super(error.getMessage(), error.getCause());
			this.setStackTrace(error.getStackTrace());
		}

		/**
		 * Returns this so that creating the error and assigning its code chain in one expression,
		 * as the task does.
		 */
		public ImageError setErrorCode(int code) {
			this.errorCode = code;
			return this;
		}
	}
}
