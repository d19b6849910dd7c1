/* Stand-in for the Robust hot-fix runtime: a patch jar's index class lists the classes it patches. */
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
