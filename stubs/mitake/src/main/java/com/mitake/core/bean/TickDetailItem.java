// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core.bean;

/**
 * A deal of the deal-detail push.
 */
public class TickDetailItem extends BaseTickItem {
}
