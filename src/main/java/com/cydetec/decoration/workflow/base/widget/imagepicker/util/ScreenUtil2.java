package com.cydetec.decoration.workflow.base.widget.imagepicker.util;

import java.util.Locale;

public class ScreenUtil2 {

    /**
     * A coordinate as text with six decimals (about 0.1 m), e.g. 39.915119.
     */
    public static String format(double value) {
        return String.format(Locale.US, "%.6f", value);
    }
}
