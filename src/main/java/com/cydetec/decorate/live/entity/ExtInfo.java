/*
 * Holds one user-type string and answers which of three fixed kinds it names. Each check first
 * offers the call to a Robust patch, then compares userType to a literal with TextUtils.equals.
 */
package com.cydetec.decorate.live.entity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExtInfo {
	public static final String USER_TYPE = "userType";
	public static final String OWNER = "owner";
	public static final String BROKER = "broker";
	public static final String CUSTOMER = "customer";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Null or any other value makes all three checks return false.
	 */
	public String userType;

	public boolean isBroker() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4242, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// The literal is never null, so a null userType gives false, not an exception. The literal
		// matches the BROKER constant.
		return TextUtils.equals("broker", this.userType);
	}

	public boolean isCustomer() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4243, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		return TextUtils.equals("customer", this.userType);
	}

	public boolean isOwner() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4244, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		return TextUtils.equals("owner", this.userType);
	}
}
