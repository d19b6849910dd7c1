/*
 * Declares what a routing handle must do for a RouteRequest: build a fragment, navigate from a
 * Context or from an AndroidX or platform fragment, or run a call. The nested EmptyRequestHandle
 * is the do-nothing case. Each of its methods first lets PatchProxy.proxy supply a result, and
 * otherwise logs a warning carrying the request URI and returns null or false.
 */
package com.cydetec.router2;

import android.app.Fragment;
import android.content.Context;

import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class AbsRequestHandle {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * May be null, which is why the empty handle checks it before reading mUri in every log call.
	 */
	protected RouteRequest mRequest;
	protected AbsRequestHandle mNext;

	public AbsRequestHandle(RouteRequest request) {
		this.mRequest = request;
	}

	/**
	 * Returning Object lets one signature hand back either an AndroidX or a platform fragment
	 * without naming either type.
	 */
	public abstract Object getFragment(Context context);

	public abstract boolean navigate(Context context);

	public abstract boolean navigate(androidx.fragment.app.Fragment fragment);

	public abstract boolean navigate(android.app.Fragment fragment);

	public abstract Object call();

	public static class EmptyRequestHandle extends AbsRequestHandle {
		private static String TAG = "EmptyRequestHandle";
		public static ChangeQuickRedirect changeQuickRedirect;

		public EmptyRequestHandle(RouteRequest request) {
			super(request);
		}

		@Override
		public Object getFragment(Context context) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10429,
					new Class[]{Context.class}, Object.class);
			// When isSupported is true, the proxied result replaces the whole body, including the
			// warning log.
			if (result.isSupported) {
				return result.result;
			}
			// Logs the literal string null rather than dereferencing a missing request.
			LogUtil.release_w(null, TAG, "getFragment>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
			return null;
		}

		@Override
		public boolean navigate(Context context) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10430,
					new Class[]{Context.class}, boolean.class);
			if (result.isSupported) {
				// The proxied result must be a non-null Boolean here, because it is cast and then
				// unboxed to the primitive return type.
				return (Boolean) result.result;
			}
			LogUtil.release_w(null, TAG, "navigate(context)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
			return false;
		}

		@Override
		public boolean navigate(androidx.fragment.app.Fragment fragment) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 10431,
					new Class[]{androidx.fragment.app.Fragment.class}, boolean.class);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
			LogUtil.release_w(null, TAG, "navigate(fragment)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
			return false;
		}

		@Override
		public boolean navigate(Fragment fragment) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 10432,
					new Class[]{Fragment.class}, boolean.class);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
			LogUtil.release_w(null, TAG, "navigate(app.fragment)>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
			return false;
		}

		@Override
		public Object call() {
			// Passes empty argument and type arrays because call takes no parameters.
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10433,
					new Class[0], Object.class);
			if (result.isSupported) {
				return result.result;
			}
			LogUtil.release_w(null, TAG, "method call>> failed. uri:", mRequest != null ? mRequest.mUri : "null");
			return null;
		}
	}
}
