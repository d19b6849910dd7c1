/*
 * Stand-in for FastBle's BleScanRuleConfig and its Builder (com.clj.fastble:FastBleLib, not served),
 * under the obfuscated names the code calls: Builder a_2 with a(fuzzy, names...) = setDeviceName,
 * p = setScanTimeOut, fr = build. See com.clj.fastble.a_2.
 */
package com.clj.fastble.b;

public class b_2 {
    private String[] deviceNames;
    private boolean fuzzy;
    private long scanTimeOut = 10000;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** Whether a device of this name passes the rule (no names: every device). */
    public boolean matches(String name) {
        if (deviceNames == null || deviceNames.length == 0) return true;
        if (name == null) return false;
        for (String n : deviceNames) {
            if (n == null) continue;
            if (fuzzy ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    public static class a_2 {
        private String[] deviceNames;
        private boolean fuzzy;
        private long scanTimeOut = 10000;

        public a_2 a(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public a_2 p(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public b_2 fr() {
            b_2 config = new b_2();
            config.deviceNames = deviceNames;
            config.fuzzy = fuzzy;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
