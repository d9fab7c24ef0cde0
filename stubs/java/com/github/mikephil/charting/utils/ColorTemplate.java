/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting), not the real library.
 * Colour constants and helpers the app uses; the palettes are this stand-in's own distinct colours.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5
    };

    public static final int[] LIBERTY_COLORS = {
            0xFF80CBC4, 0xFF4DB6AC, 0xFF26A69A, 0xFF00897B, 0xFF00695C
    };

    public static final int[] PASTEL_COLORS = {
            0xFFF8BBD0, 0xFFE1BEE7, 0xFFC5CAE9, 0xFFB3E5FC, 0xFFC8E6C9
    };

    /** Android's holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }

    /**
     * Opaque colour from "#RRGGBB"; with 8 hex digits ("#AARRGGBB") the alpha part is dropped.
     */
    public static int rgb(String hex) {
        long value = Long.parseLong(hex.replace("#", ""), 16);
        return 0xFF000000 | (int) (value & 0xFFFFFF);
    }
}
