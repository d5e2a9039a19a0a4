// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart and how they are drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private float sliceSpace;
    private MPPointF iconsOffset;
    private float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public void setDrawIcons(boolean drawIcons) { this.drawIcons = drawIcons; }
    /**
     * Kept as given here, whereas MPAndroidChart clamps the space to 0 to 20 dp and converts it to
     * pixels.
     */
    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }
    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
}
