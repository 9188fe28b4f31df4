/*
 * Backs an order-book style display with one row per label and parallel arrays of price text,
 * volume text, numeric volume and price color. clear resets every row to "--" and zero, callers
 * then fill the arrays, and calcVolume derives the sell and buy totals and the largest volume.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.Arrays;

public class RangeDisplayData {
    private static final String EMPTY = "--";
    /**
     * Ten labels: five sell levels from deepest to nearest, then five buy levels. TEN_RANGE
     * follows the same pattern with ten of each.
     */
    public static final String[] FIVE_RANGE = new String[]{"卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五"};
    public static final String[] TEN_RANGE = new String[]{"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
    public boolean decimalStyle;
    public final String[] labels;
    public int maxVolume;
    public final String[] prices;
    public final int[] priceColors;
    /**
     * -1 means no row is selected; clear does not reset it.
     */
    public int selectIndex = -1;
    public int textColor;
    public int totalBuyVolume;
    public int totalSellVolume;
    public final String[] volumes;
    public final int[] volumeValues;

    public RangeDisplayData(String[] labels) {
        this.labels = labels;
        this.prices = new String[labels.length];
        this.volumes = new String[labels.length];
        this.volumeValues = new int[labels.length];
        this.priceColors = new int[labels.length];
    }

    public void calcVolume() {
        int i;
        this.maxVolume = 0;
        this.totalBuyVolume = 0;
        this.totalSellVolume = 0;
        // The first half counts as sell and the second half as buy. With FIVE_RANGE, indices 0–4
        // sum into totalSellVolume and 5–9 into totalBuyVolume; an odd length puts the extra
        // middle row on the buy side.
        int half = this.volumeValues.length / 2;
        for (i = 0; i < half; i++) {
            this.totalSellVolume += this.volumeValues[i];
            this.maxVolume = Math.max(this.maxVolume, this.volumeValues[i]);
        }
        for (i = half; i < this.volumeValues.length; i++) {
            this.totalBuyVolume += this.volumeValues[i];
            this.maxVolume = Math.max(this.maxVolume, this.volumeValues[i]);
        }
    }

    public void clear(int color) {
        this.textColor = color;
        this.decimalStyle = false;
        Arrays.fill(this.priceColors, color);
        Arrays.fill(this.prices, EMPTY);
        Arrays.fill(this.volumes, EMPTY);
        Arrays.fill(this.volumeValues, 0);
    }

    /**
     * An instance built from an empty label array has zero-length arrays and nothing to show.
     */
    public boolean isInvalid() {
        return this.labels.length == 0;
    }
}
