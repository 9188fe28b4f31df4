package com.android.dazhihui.ui.model.stock;

/**
 * Name/value pairs of the row under the cursor, filled by the bond list data and drawn by the
 * detail drawers; a value's colour stands at the same index in detailColors.
 */
public class DetailDisplayData {
    public String[] names;
    public String[] details;
    public int[] detailColors;
    public int nameColor;

    /** True when there is nothing to draw: no names, or values not filled for every name. */
    public boolean isInvalid() {
        if (names == null || names.length == 0 || details == null || details.length < names.length) {
            return true;
        }
        for (String detail : details) {
            if (detail == null) {
                return true;
            }
        }
        return false;
    }
}
