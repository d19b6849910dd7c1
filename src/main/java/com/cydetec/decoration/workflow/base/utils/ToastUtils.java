/*
 * Shows short toasts with a custom layout through a single shared Toast, dropping quick repeats of
 * the same text. toast, showCenteredToast and toastErrorCode all lead into showToast. showToast
 * cancels the current toast before showing a new one and records what was shown and when in static
 * fields, while createToast builds each instance. toastErrorCode first maps server error codes to
 * string resources.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ToastUtils {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The one toast currently on screen, kept so that a new message can cancel it instead of
	 * stacking.
	 */
	private static Toast sToast;
	/**
	 * Time of the last toast actually shown; suppressed repeats do not update it.
	 */
	private static long lastToastTime;
	private static String lastMessage;

	public ToastUtils() {
	}

	public static void toast(String message) {
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 6982, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Centered, so toast and showCenteredToast behave the same.
		showToast(message, Gravity.CENTER);
	}

	public static void toast(int messageId) {
		if (PatchProxy.proxy(new Object[]{messageId}, null, changeQuickRedirect, true, 6983, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Resolves the string resource, then passes through the same empty check and repeat filter
		// as text messages.
		toast(ResourceUtils.getString(messageId));
	}

	public static void showToast(String message, int gravity) {
		if (PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, null, changeQuickRedirect, true, 6984, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Null or empty text shows nothing and leaves lastMessage unchanged.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (sToast == null) {
			sToast = createToast(message, gravity);
			if (sToast != null) {
				sToast.show();
				lastToastTime = System.currentTimeMillis();
			}
		} else if (message.trim().equals(lastMessage)) {
			// the same message is shown again only after 2 seconds
			if (System.currentTimeMillis() - lastToastTime > 2000L) {
				// The two-second window is measured from the last shown toast: "A" at 0 ms shows,
				// "A" at 1500 ms is dropped, and "A" at 2500 ms shows again.
				sToast.cancel();
				sToast = createToast(message, gravity);
				sToast.show();
				lastToastTime = System.currentTimeMillis();
			}
		} else {
			// A different message replaces the current toast at once, without any delay.
			sToast.cancel();
			sToast = createToast(message, gravity);
			sToast.show();
			lastToastTime = System.currentTimeMillis();
		}

		// Recorded even when a repeat was dropped.
		lastMessage = message;
	}

	public static void showCenteredToast(String message) {
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 6986, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		showToast(message, Gravity.CENTER);
	}

	private static Toast createToast(String message, int gravity) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message, new Integer(gravity)}, null, changeQuickRedirect, true, 6987, new Class[]{String.class, Integer.TYPE}, Toast.class);
		if (proxy.isSupported) {
			return (Toast) proxy.result;
		}
		if (TextUtils.isEmpty(message)) {
			return null;
		}
		// On screen, the custom view set below replaces this trimmed text and shows the untrimmed
		// message.
		Toast toast = ToastFactory.makeText(AppHolder.getContext(), message.trim(), Toast.LENGTH_SHORT);
		View view = ResourceUtils.inflate(R.layout.view_toast, null);
		((TextView) view.findViewById(R.id.tv_toast)).setText(message);
		// A gravity of -1 keeps the toast's default position.
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		}

		// The inflated view_toast layout replaces the default toast appearance.
		toast.setView(view);
		return toast;
	}

	public static void toastErrorCode(int errorCode) {
		if (PatchProxy.proxy(new Object[]{errorCode}, null, changeQuickRedirect, true, 6991, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		int messageId;
		switch (errorCode) {
		case 10001:
			messageId = R.string.error_system;
			break;
		case 10002:
			messageId = R.string.error_service;
			break;
		case 10005:
			messageId = R.string.has_subcribe_house;
			break;
		case 10020:
			messageId = R.string.error_api;
			break;
		case 10031:
			messageId = R.string.error_voice;
			break;
		case 10030:
			messageId = R.string.error_sms;
			break;
		case 10060:
			messageId = R.string.rating_agent_submit_mall_exception;
			break;
		case 20001:
			messageId = R.string.error_access_token;
			break;
		case 20004:
			messageId = R.string.error_id_not_exists;
			break;
		case 20005:
			messageId = R.string.error_request_times;
			break;
		case 20010:
			messageId = R.string.error_password;
			break;
		case 20011:
			messageId = R.string.error_username;
			break;
		case 20012:
			messageId = R.string.error_auth_code;
			break;
		case 20013:
			messageId = R.string.error_username_repeat;
			break;
		case 20014:
			messageId = R.string.error_password_short;
			break;
		case 20015:
			messageId = R.string.error_phone_number;
			break;
		case 20017:
			messageId = R.string.error_phone_has_bind;
			break;
		// Any unlisted code, including zero or negative values, falls back to the generic
		// something_wrong message.
		default:
			messageId = R.string.something_wrong;
		}

		toast(messageId);
	}
}
