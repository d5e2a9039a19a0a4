// Stand-in for MPAndroidChart's PieChart (a renderer): a plain view that keeps the chart's data and settings
// and draws its slices, hole and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef;
    private Typeface centerTextTypeface;
    private CharSequence centerText;
    private boolean drawHoleEnabled;
    private int holeColor;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private float holeRadius;
    private float transparentCircleRadius;
    private boolean drawCenterText;
    private float rotationAngle;
    private boolean rotationEnabled;
    private boolean highlightPerTapEnabled;
    private boolean drawEntryLabels;
    private int entryLabelColor;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public PieData getData() { return data; }
    public void setData(PieData data) { this.data = data; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setCenterTextTypeface(Typeface typeface) { centerTextTypeface = typeface; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTypeface(Typeface typeface) { entryLabelTypeface = typeface; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }

    /**
     * In this stub it only requests a redraw, so the final state appears at once. MPAndroidChart's
     * animateY animates the slices over durationMillis with the given easing.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /**
     * The highlights argument is ignored here; the library's method marks the given entries as
     * highlighted.
     */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, this draws no legend, description, entry labels, values or
     * transparent circle, and it ignores the extra offsets.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float sum = 0;
        for (PieEntry entry : entries) sum += entry.getValue();
        if (sum == 0 || colors.isEmpty()) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        RectF circle = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / sum;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(circle, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(0xFF000000);
            paint.setTypeface(centerTextTypeface);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
