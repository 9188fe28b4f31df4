package com.android.dazhihui.ui.model.stock;

/**
 * A row of the graded-fund list 2993 (上市母基): read and shown column by column the way Stock2994Vo
 * reads and shows its graded-fund rows.
 */
public class Stock2993Vo extends Stock2994Vo {
}
