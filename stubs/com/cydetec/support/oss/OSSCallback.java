/* Stand-in for the object-storage SDK's upload callback (com.cydetec.support.oss); see OssService.java. */
package com.cydetec.support.oss;

import java.util.List;

public interface OSSCallback {
    void onResponse(List<OSSResponse> responses);
}
