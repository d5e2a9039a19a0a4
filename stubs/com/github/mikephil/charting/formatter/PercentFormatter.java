// Stand-in for MPAndroidChart's PercentFormatter: formats slice values as percentages.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format;

    /**
     * Formats nothing here, unlike MPAndroidChart's formatter, which appends a percent sign.
     */
    public PercentFormatter(DecimalFormat format) {
        this.format = format;
    }
}
