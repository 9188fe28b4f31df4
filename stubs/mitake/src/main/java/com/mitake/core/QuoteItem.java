// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core;

import java.util.ArrayList;

/**
 * One stock's real-time quote as the SDK delivers it; numbers are decimal strings.
 */
public class QuoteItem {

    /** Stock code. */
    public String b;
    /** Latest price, previous close, limit up, limit down, change and change percent. */
    public String j, k, l, m, n, t;
    /** Recent deals: prices, times, volumes and buy/sell flags, one entry per deal. */
    public ArrayList<String> o, p, q, r;
    /** Open, high, low. */
    public String n0, l0, m0;
    /** Volume ratio, P/E, P/B, order ratio, turnover rate, volume, amount. */
    public String u0, D0, f0, p1, r0, p0, t0;
    /** Average price, previous price, outer volume, inner volume. */
    public String v0, w0, x0, y0;
    /** Float shares, total shares, float market value, total market value. */
    public String H0, G0, B0, z0;
    /** Volume, amount, accumulated deal volume, cancelled buy volume and amount, cancelled sell volume and amount. */
    public String A3, B3, C3, D3, E3, F3, G3;
    /** "1" for a stock with voting differences; "1" for a stock not yet profitable. */
    public String M2, N2;
}
