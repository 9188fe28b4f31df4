package com.android.dazhihui.ui.model.stock;

/**
 * A stock record of a 2955 list: the same wire layout as a 3402 record (fixed head, then one field
 * group per set bit of the request's mask), decoded by Stock3402Vo.
 */
public class Stock2955Vo extends Stock3402Vo {
}
