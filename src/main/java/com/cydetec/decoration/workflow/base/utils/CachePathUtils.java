package com.cydetec.decoration.workflow.base.utils;

/**
 * Cache folders (getPdfCacheDir, getExcelCacheDir); the same class as {@link CacheDirUtils}.
 */
public class CachePathUtils extends CacheDirUtils {
}
