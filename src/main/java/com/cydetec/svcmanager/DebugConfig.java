/*
 * Holds a process-wide flag that other classes check before writing debug log lines.
 */
package com.cydetec.svcmanager;

/**
 * 控制调试信息的输出
 */
public class DebugConfig {
    private static boolean sIsDebug;
    public static boolean isDebug() {
        return sIsDebug;
    }

    private static boolean debugFlag;

}
