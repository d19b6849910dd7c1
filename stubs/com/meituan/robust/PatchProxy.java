/*
 * Stand-in for the Robust hot-fix runtime. With no redirect installed a method runs its own
 * body ("not supported"); with one, the redirect is asked and the call dispatched to it.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(params, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return null;
        }
        return redirect.accessDispatch(methodName(isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    private static String methodName(boolean isStatic, int methodNumber) {
        // This stub names a method only by its number, with "static:" in front for a static one.
        // Robust's own PatchProxy builds the string from the calling class's name, the calling
        // method's name, the static flag and the number, so a redirect that matches these names
        // will not match the real runtime's.
        return (isStatic ? "static:" : "") + methodNumber;
    }

    /** An instance method's redirect gets the object itself as the last argument. */
    private static Object[] withCurrent(Object[] params, Object current, boolean isStatic) {
        Object[] args = params == null ? new Object[0] : params;
        if (isStatic) {
            return args;
        }
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = current;
        return all;
    }
}
