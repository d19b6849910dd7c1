/*
 * Plain holder filled by LJCrashManager.buildDetail. Sizes are in bytes and stay 0 when reading
 * them fails.
 */
package com.ke.crashly.crash;

/**
 * Identity and memory/storage state of one crash report.
 */
public class LJCrashDetailBean {
    public String reportId;
    public long availableRAM;
    public long availableROM;
    public long totalRAM;
    public long totalROM;
}
