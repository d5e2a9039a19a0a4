// Stand-in for MPAndroidChart's ColorTemplate: colour palettes for chart slices.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes hold other colours than MPAndroidChart's palettes of the same names, so
     * slices are tinted differently.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(196, 226, 150), Color.rgb(250, 236, 140), Color.rgb(250, 198, 140),
            Color.rgb(150, 206, 232), Color.rgb(246, 156, 168)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(224, 58, 118), Color.rgb(246, 146, 36), Color.rgb(242, 214, 24),
            Color.rgb(94, 186, 74), Color.rgb(44, 136, 218)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 40), Color.rgb(236, 110, 20), Color.rgb(30, 150, 110),
            Color.rgb(110, 60, 180), Color.rgb(20, 110, 170)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(206, 234, 230), Color.rgb(150, 208, 200), Color.rgb(110, 176, 170),
            Color.rgb(70, 140, 140), Color.rgb(40, 100, 110)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 96, 160), Color.rgb(168, 120, 140), Color.rgb(180, 150, 110),
            Color.rgb(130, 160, 120), Color.rgb(110, 140, 170)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
