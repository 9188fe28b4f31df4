// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core;

import java.util.ArrayList;

/**
 * One price level of the order queue.
 */
public class OrderQuantityItem {

    /** Quantities of the single orders queued at this price. */
    public ArrayList<String> g;
}
