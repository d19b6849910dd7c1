/*
 * Holds the app key that DigUploadHelper reads to pick which event id to post.
 */
package com.cydetec.pluginupdatelib.dig;

public class DigConstantParam {
    public static String sCurrentAppKEY;
}
