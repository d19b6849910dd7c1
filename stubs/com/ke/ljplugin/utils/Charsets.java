// Stand-in for com.ke.ljplugin.utils.Charsets of the plug-in host (see com.ke.ljplugin.LjPlugin), a
// copy of Apache commons-io's Charsets.
package com.ke.ljplugin.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
