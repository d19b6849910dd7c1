/* Stand-in for the Robust hot-fix runtime: a patched class and the redirect class that patches it. */
package com.meituan.robust;

public class PatchedClassInfo {
    public final String patchedClassName;
    public final String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
