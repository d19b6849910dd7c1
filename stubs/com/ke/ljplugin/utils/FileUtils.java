// Stand-in for com.ke.ljplugin.utils.FileUtils of the plug-in host (see com.ke.ljplugin.LjPlugin), a
// copy of Apache commons-io's FileUtils; delegates to commons-io, which the build has.
package com.ke.ljplugin.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileUtils {
    public static String readFileToString(File file, Charset encoding) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, encoding);
    }
}
