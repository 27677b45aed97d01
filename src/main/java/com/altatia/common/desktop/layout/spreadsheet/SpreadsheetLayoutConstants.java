/*
 * Shared spreadsheet layout constants: alignment codes, where horizontal and vertical names share
 * values, and negative size markers FILL, PREFERRED and MINIMUM.
 */
package com.altatia.common.desktop.layout.spreadsheet;

public interface SpreadsheetLayoutConstants {

    public static final int LEFT = 0;
    public static final int TOP = 0;
    public static final int CENTER = 1;
    public static final int FULL = 2;
    public static final int BOTTOM = 3;
    public static final int RIGHT = 3;

    public static final double FILL = -1.0;
    public static final double PREFERRED = -2.0;
    public static final double MINIMUM = -3.0;

    /**
     * MIN_ALIGN and MAX_ALIGN bound the alignment codes to the range 0 to 3.
     */
    public static final int MIN_ALIGN = LEFT;
    public static final int MAX_ALIGN = RIGHT;

}
