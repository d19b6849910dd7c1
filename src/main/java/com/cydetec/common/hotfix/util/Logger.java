package com.cydetec.common.hotfix.util;

/**
 * The same hot-fix log under the package PatchManager imports it from.
 */
public class Logger extends com.cydetec.common.hotfix.log.Logger {
}
