/*
 * Maps a sport mode to a set of three theme colours, read from resources once in the constructor.
 * The primary, secondary and tertiary getters take entries 0, 1 and 2 of the same set. Modes 2 and
 * 3 share one set, and modes 101, 102, 104 and 105 share another. Any other mode gets 0 from every
 * getter.
 */
package com.mivaro.health.running.helper;

import android.content.Context;

import com.mivaro.health.running.R;

/**
 * <p>ClassName: RunColorPalette</p>
 */
public class RunColorPalette {

    /**
     * Each array holds exactly three colours in primary, secondary, tertiary order, which the
     * getters index by position.
     */
    private int[] colorsType1;
    private int[] colorsType23;
    private int[] colorsType4;
    private int[] colorsType5;
    private int[] colorsType101;

    /**
     * Every colour is resolved here once. The context is used only during construction and is not
     * kept.
     */
    public RunColorPalette(Context context) {
        colorsType1=new int[]{
                context.getResources().getColor(R.color.color_7288FF),
                context.getResources().getColor(R.color.color_529FFF),
                context.getResources().getColor(R.color.color_5E83FF)};
        colorsType23=new int[]{
                context.getResources().getColor(R.color.color_6B7BFF),
                context.getResources().getColor(R.color.color_7E7CFF),
                context.getResources().getColor(R.color.color_6470FF)};
        colorsType4=new int[]{
                context.getResources().getColor(R.color.color_F5817D),
                context.getResources().getColor(R.color.color_FDBB98),
                context.getResources().getColor(R.color.color_F57F76)};
        colorsType5=new int[]{
                context.getResources().getColor(R.color.color_FF5D7C),
                context.getResources().getColor(R.color.color_FE7E8C),
                context.getResources().getColor(R.color.color_FE5A75)};
        colorsType101=new int[]{
                context.getResources().getColor(R.color.color_8699FF),
                context.getResources().getColor(R.color.color_62A7FF),
                context.getResources().getColor(R.color.color_7092FF)};
    }

    /**
     * Returns entry 0 of the mode's set. An unknown mode returns 0, which as an ARGB int is fully
     * transparent.
     */
    public int primaryColor(int sportMode) {
        switch (sportMode) {
            case 1:
                return colorsType1[0];
            case 2:
            case 3:
                return colorsType23[0];
            case 4:
                return colorsType4[0];
            case 5:
                return colorsType5[0];
            case 101:
            case 102:
            case 104:
            case 105:
                return colorsType101[0];
            default:
                return 0;
        }
    }

    /**
     * Returns entry 1 of the mode's set, using the same mode grouping and the same 0 fallback as
     * primaryColor.
     */
    public int secondaryColor(int sportMode) {
        switch (sportMode) {
            case 1:
                return colorsType1[1];
            case 2:
            case 3:
                return colorsType23[1];
            case 4:
                return colorsType4[1];
            case 5:
                return colorsType5[1];
            case 101:
            case 102:
            case 104:
            case 105:
                return colorsType101[1];
            default:
                return 0;
        }
    }

    /**
     * Returns entry 2 of the mode's set, using the same mode grouping and the same 0 fallback as
     * the other getters.
     */
    public int tertiaryColor(int sportMode) {
        switch (sportMode) {
            case 1:
                return colorsType1[2];
            case 2:
            case 3:
                return colorsType23[2];
            case 4:
                return colorsType4[2];
            case 5:
                return colorsType5[2];
            case 101:
            case 102:
            case 104:
            case 105:
                return colorsType101[2];
            default:
                return 0;
        }
    }

}
