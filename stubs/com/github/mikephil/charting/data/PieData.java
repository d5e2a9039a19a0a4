// Stand-in for MPAndroidChart's PieData: a pie chart's data set and its value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;
    private Typeface valueTypeface;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }
    /**
     * These setters only keep the value; MPAndroidChart's PieData hands each one on to its data
     * sets.
     */
    public void setValueFormatter(PercentFormatter formatter) { valueFormatter = formatter; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
}
