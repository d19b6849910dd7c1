/* Stand-in for the object-storage SDK's update answer (com.cydetec.support.oss); see OssService.java. */
package com.cydetec.support.oss.model;

public class UpdateImageInfoResult {
}
