package com.android.dazhihui.ui.model.stock;

/**
 * A row of the graded-fund list 2991 (分级B): read and shown column by column the way Stock2994Vo
 * reads and shows its graded-fund rows.
 */
public class Stock2991Vo extends Stock2994Vo {
}
