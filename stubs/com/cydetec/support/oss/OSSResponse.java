/* Stand-in for the object-storage SDK's per-file result (com.cydetec.support.oss); see OssService.java. */
package com.cydetec.support.oss;

public class OSSResponse {
    public boolean success;
    public String url;
}
