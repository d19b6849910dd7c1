package com.cydetec.common.utils.base;

import com.cydetec.decoration.workflow.base.utils.Md5Utils;

/**
 * Hash helpers of the common utilities; md5 is the app's own {@link Md5Utils#md5} (lower-case hex).
 */
public class HashUtil extends Md5Utils {
}
