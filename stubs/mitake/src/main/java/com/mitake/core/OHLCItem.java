// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core;

/**
 * One bar of a minute or K-line chart; numbers are decimal strings.
 */
public class OHLCItem {

    /** Date or date-time of the bar. */
    public String b;
    /** Open, high, low, close (the price of a minute bar). */
    public String g, h, i, j;
    /** Volume, average price, amount, time of day, and the chart's extra column. */
    public String k, l, p, q, t;
    /** Volume and amount of a week or month bar, and the K-line volume. */
    public String v, w, y;
}
