/*
 * Static access to the application's resources, layout inflation and display metrics, resolved
 * through the context from AppHolder unless a caller passes its own. Resource lookups in
 * getString, getDrawable, getColor and getDisplayMetrics go through getResources. Both inflate
 * overloads go through getInflater(), which passes null to getInflater(Context) so that it falls
 * back to getContext. Only dip2px and getInflater(Context) use a caller's context, and every
 * method first asks PatchProxy whether a patch replaces its body.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7067, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return AppHolder.getContext();
    }

    public static View inflate(int resId, ViewGroup root) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), root}, null, changeQuickRedirect, true, 7068, new Class[]{Integer.TYPE, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // The two-argument LayoutInflater.inflate attaches the new view to root when root is
            // not null and then returns root rather than the inflated view.
            return getInflater().inflate(resId, root);
        }
    }

    public static View inflate(int resId, ViewGroup root, boolean attachToRoot) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), root, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7069, new Class[]{Integer.TYPE, ViewGroup.class, Boolean.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // With attachToRoot false, root only supplies layout parameters and the inflated view
            // itself is returned; with true this matches the two-argument form.
            return getInflater().inflate(resId, root, attachToRoot);
        }
    }

    public static Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7070, new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        return AppHolder.getContext().getResources();
    }

    public static String getString(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 7071, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getResources().getString(resId);
    }

    public static LayoutInflater getInflater() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7073, new Class[0], LayoutInflater.class);
        if (result.isSupported) {
            return (LayoutInflater) result.result;
        }
        // Null makes getInflater(Context) fall back to the application context, so views inflated
        // this way take that context's theme.
        return getInflater(null);
    }

    public static LayoutInflater getInflater(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7074, new Class[]{Context.class}, LayoutInflater.class);
        if (result.isSupported) {
            return (LayoutInflater) result.result;
        }
        if (context != null) {
            return LayoutInflater.from(context);
        }
        // A caller's context is preferred, so inflating with an activity keeps that activity's
        // theme.
        return LayoutInflater.from(getContext());
    }

    public static Drawable getDrawable(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 7078, new Class[]{Integer.TYPE}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // The theme passed is null, so the drawable is loaded without any theme.
        return ResourcesCompat.getDrawable(getResources(), resId, null);
    }

    public static int getColor(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 7079, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getResources().getColor(resId);
    }

    public static DisplayMetrics getDisplayMetrics() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7083, new Class[0], DisplayMetrics.class);
        if (result.isSupported) {
            return (DisplayMetrics) result.result;
        }
        return getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 7089, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28, and 16dp at density 3.0 is 48.5, cast to 48.
        return (int) (scale * dpValue + 0.5F);
    }

    public static String getDensitySuffix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7092, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // densityDpi 低于 400 时使用 2x 资源，否则使用 3x
            int densityDpi = getDisplayMetrics().densityDpi;
            // For example, 320 dpi gives "2x", and 400 or 480 dpi give "3x".
            if (densityDpi < 400) {
                return "2x";
            } else {
                return "3x";
            }
        }
    }

    public static View detachFromParent(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 7093, new Class[]{View.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The parent must be a ViewGroup or null, as it is cast before the check; a view with no
        // parent is returned unchanged, and either way the same view comes back so it can be added
        // elsewhere.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
}
